/*
 * Renders one discover category cell with a name, a cover image and a rounded brown background. On
 * click it records a go_category event and then opens the tag filter page for that category within
 * the given library. The click listener is built with this holder, the category and the library
 * id, and dispatchCategoryClick is the static entry that reaches the private openCategory.
 */
package ink.qingli.qinglireader.pages.discover.holder;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagCategory;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.Properties;

import app.dispatch.EmojiClickListener;

public class DiscoverCategoryItem  extends RecyclerView.ViewHolder {

    private TextView mTitle;
    private SimpleDraweeView mCover;
    private View mBackground;


    public DiscoverCategoryItem(@NonNull View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.tag_name);
        mCover = itemView.findViewById(R.id.tag_cover);
        mBackground = itemView.findViewById(R.id.category_back);
    }

    public static void dispatchCategoryClick(DiscoverCategoryItem item, TagCategory category, String libId, View v) {
        item.openCategory(category, libId, v);
    }

    public void render(TagCategory category, String libId) {
        // An empty cover or name leaves the view's previous content, which on a recycled holder
        // comes from an earlier bound category.
        if (!TextUtils.isEmpty(category.getCover())) {
            mCover.setImageURI(category.getCover());
        }
        if (!TextUtils.isEmpty(category.getName())) {
            mTitle.setText(category.getName());
        }

        itemView.setOnClickListener(new EmojiClickListener(this,category,libId,6));

        // Both gradient stops use the same color, so the result is a flat fill; the drawable is
        // what supplies the 6 dp rounded corners, converted to pixels.
        int color = itemView.getResources().getColor(R.color.category_brown);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        color,    //背景渐进色
                        color
                });
        gradientDrawable.setCornerRadius(UIUtils.dip2px(6, itemView.getContext()));
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mBackground.setBackground(gradientDrawable);
    }

    private void openCategory(TagCategory category, String libId, View v ) {
        // The event is tracked before navigating, with the category name as its tag property.
        statsGoCategory(category.getName());
        SpRouter.goTagFilter(itemView.getContext(), category.getName(), libId, category.getCategory_id());
    }

    private void statsGoCategory(String category) {
        Properties properties = HolderUtils.propertiesOf("tag", category);
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "go_category");
    }
}
