/*
 * Binds a content entry's text, name, avatar and emoji image into a row and sets its margins, with
 * no overflow splitting. Instead of restoring both margins up front, render writes the bottom
 * margin in both branches (dip2px(64) or the recorded default). It restores the top margin only
 * for non-title rows, because a title row always gets a new top margin further down. The defaults
 * are read from the row's LayoutParams in the constructor, so the item view must already carry
 * RecyclerView.LayoutParams then.
 */
package ink.qingli.qinglireader.pages.comic.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.nativeplay.playback.ImagesLayout;
import ink.qingli.nativeplay.utils.image.AvatarScaleType;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class ComicContentMineThinkItemHolder extends ComicBaseHolder {
    private TextView mtext;
    private TextView mName;
    private SimpleDraweeView mAvatar;
    private SimpleDraweeView mAvatarEmoji;

    // The layout's own margins, which a recycled row returns to when it needs no extra space.
    private final int mDefaultTopMargin;
    private final int mDefaultBottomMargin;

    public ComicContentMineThinkItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = (TextView) itemView.findViewById(R.id.mine_content);
        mName = (TextView) itemView.findViewById(R.id.mine_name);
        mAvatar = (SimpleDraweeView)itemView.findViewById(R.id.mine_avatar);
        mAvatarEmoji = (SimpleDraweeView)itemView.findViewById(R.id.mine_avatar_emoji);
        RecyclerView.LayoutParams defaultParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        mDefaultTopMargin = defaultParams.topMargin;
        mDefaultBottomMargin = defaultParams.bottomMargin;
    }

    public void render(ContentBack content, int index, ImagesLayout movieLayout, boolean hasExtraBottomSpace,boolean isTitle){
        mtext.setText(content.getContent());
        mName.setText(content.getName());
        mAvatar.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(),content.getCharacter()));
        mAvatar.setImageURI(content.getCharacterUrl());
        mAvatarEmoji.setImageURI(content.getEmojiUrl());
        mAvatarEmoji.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(),content.getCharacter()));
        // Writing the bottom margin in both branches keeps a recycled holder from holding on to
        // the extra dip2px(64) of a previous row.
        if (hasExtraBottomSpace) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = mDefaultBottomMargin;
            itemView.setLayoutParams(layoutParams);
        }
        // Title rows skip this reset because every path of the check below assigns them a top
        // margin, so only non-title rows would otherwise keep a stale one.
        if (!isTitle) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = mDefaultTopMargin;
            itemView.setLayoutParams(layoutParams);
        }

        // The title top margin is dip2px(64) when the character map is null or empty, dip2px(180)
        // when it has entries and index > 0, and dip2px(64) when it has entries and index is 0. A
        // title row at index 0 of a layout with three characters therefore gets dip2px(64).
        if (movieLayout.getCharacterMap() == null || movieLayout.getCharacterMap().keySet().size() <= 0){
            if (isTitle) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.topMargin = UIUtils.dip2px(64, itemView.getContext());
                itemView.setLayoutParams(layoutParams);
            }
        }else {
            if (index > 0) {
                if (isTitle) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    layoutParams.topMargin = UIUtils.dip2px(180, itemView.getContext());
                    itemView.setLayoutParams(layoutParams);
                }
            } else {
                if (isTitle) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    layoutParams.topMargin = UIUtils.dip2px(64, itemView.getContext());
                    itemView.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
