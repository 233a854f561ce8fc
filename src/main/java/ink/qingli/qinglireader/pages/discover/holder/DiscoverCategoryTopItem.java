/*
 * Renders a highlighted category cell whose background colors come from its cover image. render
 * sets the title and the click listener at once, then downloads the cover. On success, the Palette
 * dominant color (default_color when there is none) is brightness-adjusted into two colors for a
 * left-to-right rounded gradient, and the cover views and background are updated through
 * runOnUiThread. mBoundCategory records the latest binding so that a late download result for an
 * earlier category is dropped. A click records a go_category event and then opens the tag filter
 * page.
 */
package ink.qingli.qinglireader.pages.discover.holder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagCategory;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoBitmapListener;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoImageDownloader;
import ink.qingli.qinglireader.utils.color.SameColorSelector;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.Properties;

import app.dispatch.EmojiClickListener;

public class DiscoverCategoryTopItem extends RecyclerView.ViewHolder {


    private TextView mTitle;
    private SimpleDraweeView mCover;
    private View mBackground;
    private SimpleDraweeView mBackgroundIv;
    /**
     * Holds the last category passed to render; the download callback compares it by identity to
     * tell whether the holder was rebound.
     */
    private TagCategory mBoundCategory;


    public DiscoverCategoryTopItem(@NonNull View itemView) {
        super(itemView);
        mBackground = itemView.findViewById(R.id.category_back);
        mBackgroundIv = itemView.findViewById(R.id.category_back_iv);
        mTitle = itemView.findViewById(R.id.tag_name);
        mCover = itemView.findViewById(R.id.tag_cover);
    }

    public static void dispatchCategoryClick(DiscoverCategoryTopItem item, TagCategory category, String libId, View v) {
        item.openCategory(category, libId, v);
    }

    public void render(TagCategory category, String libId) {
        mBoundCategory = category;

        FresscoImageDownloader.getInstance().downLoadImage(category.getCover(), new FresscoBitmapListener() {
            // On failure nothing changes, so the cover views keep whatever they showed before.
            @Override
            public void Fail() {

            }

            @Override
            public void Succ(Bitmap bitmap) {
                // Color extraction runs in the callback itself; only the view updates are posted
                // through runOnUiThread.
                Palette palette =  Palette.from(bitmap).generate();
                int lightMutedColor = SameColorSelector.colorAutoBrightness( palette.getDominantColor(itemView.getResources().getColor(R.color.default_color)));
                int lightVibrantColor = SameColorSelector.colorBrightness(lightMutedColor);
                ((Activity)itemView.getContext()).runOnUiThread(()->{
                    // A recycled holder may have been rebound while the image loaded; in that case
                    // the colors and images for the old category are discarded.
                    if (mBoundCategory != category) {
                        return;
                    }
                    // The cover images are set only after a successful download, so the image and
                    // the gradient appear together.
                    mCover.setImageURI(category.getCover());
                    mBackgroundIv.setImageURI(category.getCover());
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[]{
                                    lightVibrantColor,    //背景渐进色
                                    lightMutedColor
                            });
                    gradientDrawable.setCornerRadius(UIUtils.dip2px(6, itemView.getContext()));
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    mBackground.setBackground(gradientDrawable);
                });
            }
        });

        if (!TextUtils.isEmpty(category.getName())) {
            mTitle.setText(category.getName());
        }
        itemView.setOnClickListener(new EmojiClickListener(this,category,libId,7));
    }

    private void openCategory(TagCategory category, String libId, View v ) {
        statsGoCategory(category.getName());
        SpRouter.goTagFilter(itemView.getContext(), category.getName(), libId, category.getCategory_id());
    }

    private void statsGoCategory(String category) {
        Properties properties = HolderUtils.propertiesOf("tag", category);
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "go_category");
    }


}
