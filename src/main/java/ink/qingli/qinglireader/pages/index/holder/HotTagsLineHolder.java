/*
 * Renders a row of clickable tag chips inside a container that callers can hide or show as a
 * whole. render clears the chip layout and inflates one item per tag, labelled with the tag name.
 * A click routes by tag type, either to a tag search or to a tag page by id.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

import java.util.List;

public class HotTagsLineHolder extends RecyclerView.ViewHolder {
    private LinearLayout mCardContainer;
    private LinearLayout mCardItemLayout;

    public HotTagsLineHolder(@NonNull View itemView) {
        super(itemView);
        mCardContainer = itemView.findViewById(R.id.parent_container);
        mCardItemLayout = itemView.findViewById(R.id.hot_tags_container);
    }

    /**
     * mList must be non-null because it is iterated directly; an empty list leaves the chip row
     * empty.
     */
    public void render(List<Tag> mList, boolean removePadding) {
        if (itemView.getContext() == null) {
            return;
        }

        // Padding is only ever zeroed here, so once a bind removes it, later binds of this holder
        // keep zero padding.
        if (removePadding) {
            mCardContainer.setPadding(0, 0, 0, 0);
        }

        // Clearing first keeps a rebind from appending a second set of chips after the old ones.
        mCardItemLayout.removeAllViews();

        for (Tag tag : mList) {
            View tagItemView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.components_index_hot_tags_card_item, mCardItemLayout, false);
            TextView title = tagItemView.findViewById(R.id.tag_item);
            tagItemView.setTag(tag.getTag_name());
            title.setText(tag.getTag_name());
            tagItemView.setOnClickListener(v -> {
                // Same routing rule as the "more" link: type 4 opens a search by name, any other
                // type opens the tag page by id.
                if (tag.getTag_type() == 4) {
                    SpRouter.goSearchTag(itemView.getContext(), 1, tag.getTag_name());
                } else {
                    SpRouter.goTagId(itemView.getContext(), tag.getTag_id(), tag.getTag_name());
                }
            });
            mCardItemLayout.addView(tagItemView);
        }
    }

    public void hide() {
        mCardContainer.setVisibility(View.GONE);   
    }

    public void show() {
        mCardContainer.setVisibility(View.VISIBLE);
    }
}
