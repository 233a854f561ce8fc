/*
 * Renders one tag cell in the store grid and handles its click. The cover shows only when fallback
 * is off, the position is below 4 and the category has a cover; otherwise a spacer takes its
 * place. A click opens the all-tags page when the name equals the localized 'all' string, or else
 * the tag filter page followed by a go_category event.
 */
package ink.qingli.qinglireader.pages.discover.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagCategory;
import ink.qingli.qinglireader.api.bean.discover.TagLib;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;

import java.util.List;
import java.util.Properties;

public class StoreTagItemHolder extends BaseHolder {

    private SimpleDraweeView mCover;
    private View mSpace;
    private TextView mName;


    public StoreTagItemHolder(@NonNull View itemView) {
        super(itemView);
        mName = itemView.findViewById(R.id.tag_name);
        mCover = itemView.findViewById(R.id.book_cover);
        mSpace = itemView.findViewById(R.id.cover_space);
    }

    public static void dispatchItemClick(StoreTagItemHolder holder, TagCategory category, List<TagLib> tagList, String libId, View v) {
        holder.onItemClick(category, tagList, libId, v);
    }

    public void render(int position, TagCategory category, String libId, List<TagLib> list,boolean fallback) {
        if (!TextUtils.isEmpty(category.getName())) {
            mName.setText(category.getName());
        }
        // Example: position 5, which is the 'all' cell, or any position of 4 or more, gets the
        // spacer even when a cover URL exists.
        if (fallback || position >= 4) {
            mCover.setVisibility(View.GONE);
            mSpace.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(category.getCover())) {
                mCover.setVisibility(View.VISIBLE);
                mCover.setImageURI(category.getCover());
                mSpace.setVisibility(View.GONE);
            } else {
                mCover.setVisibility(View.GONE);
                mSpace.setVisibility(View.VISIBLE);
            }
        }
        // The listener carries the full library list so that any cell can open the all-tags page.
        itemView.setOnClickListener(new StoreTagClickListener(5,this,category,list,libId));
    }

    private void onItemClick(TagCategory category, List<TagLib> tagList,String libId, View v) {
        // Detection is by display name, so a real tag whose name matches R.string.all also opens
        // the all-tags page.
        if (TextUtils.equals(category.getName(), itemView.getContext().getString(R.string.all))) {

            //点击全部分类
            SpRouter.goAllTags(itemView.getContext(),tagList);
        } else {
            SpRouter.goTagFilter(itemView.getContext(), category.getName(), libId, category.getCategory_id());
            statsGoCategory(category.getName());
        }
    }

    private void statsGoCategory(String category) {
        Properties properties = HolderUtils.propertiesOf("tag", category);
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "go_category");
    }
}
