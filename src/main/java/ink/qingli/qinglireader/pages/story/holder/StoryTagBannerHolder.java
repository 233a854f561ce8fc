/*
 * Fills a fixed three-slot top-tags banner, each slot being a cover image and a name found by id
 * in the constructor. render walks the list but uses only the first three tags, and it makes each
 * slot's parent view clickable through a ViewClickDispatcher with code 23 that carries that tag.
 * bindTagClick routes the clicked tag through SpRouter.
 */
package ink.qingli.qinglireader.pages.story.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;

import java.util.List;

public class StoryTagBannerHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView[] covers;
    private TextView[] names;

    public StoryTagBannerHolder(@NonNull View itemView) {
        super(itemView);
        covers = new SimpleDraweeView[3];
        covers[0] = itemView.findViewById(R.id.top_one_cover);
        covers[1] = itemView.findViewById(R.id.top_two_cover);
        covers[2] = itemView.findViewById(R.id.top_three_cover);

        names = new TextView[3];
        names[0] = itemView.findViewById(R.id.top_one_name);
        names[1] = itemView.findViewById(R.id.top_two_name);
        names[2] = itemView.findViewById(R.id.top_three_name);
    }

    public void render(List<Tag> tagList) {
        for (int i = 0; i < tagList.size(); i++) {
            // Tags past index 2 are ignored. With fewer than three tags, the remaining slots keep
            // their previous cover, name and listener.
            if (i < 3) {
                Tag tag = tagList.get(i);
                // A missing cover or an empty name skips only that view; the slot's click listener
                // is still set.
                if (tag.getTag_cover() != null) {
                    covers[i].setImageURI(tagList.get(i).getTag_cover().getUrl());
                }
                if (!TextUtils.isEmpty(tag.getTag_name())) {
                    names[i].setText(tag.getTag_name());
                }
                ((View) covers[i].getParent()).setOnClickListener(new ViewClickDispatcher(23, this, tag));
            }
        }
    }

    public static void bindTagClick(StoryTagBannerHolder target, Tag tag, View v) {
        // Type 4 opens the tag search with the value 1; other types go to goTagId with the id and
        // name, whereas StoryCardHolder passes 2 and uses goStoryTag.
        if (tag.getTag_type() == 4) {
            SpRouter.goSearchTag(target.itemView.getContext(), 1, tag.getTag_name());
        } else {
            SpRouter.goTagId(target.itemView.getContext(), tag.getTag_id(), tag.getTag_name());
        }
    }
}
