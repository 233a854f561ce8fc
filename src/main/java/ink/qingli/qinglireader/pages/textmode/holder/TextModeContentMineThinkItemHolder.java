/*
 * Binds one row of the reader's own thought: text, name, avatar and emoji images, with the speech
 * row's margin rules but no overflow split. split adds a 64dp bottom margin. splitTop sets the top
 * margin to 180dp when the images layout has characters and index is above 0, and to 64dp
 * otherwise. When a flag is false, the matching margin is left as it is.
 */
package ink.qingli.qinglireader.pages.textmode.holder;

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

/**
 * 我的想法
 */
public class TextModeContentMineThinkItemHolder extends TextModeBaseHolder {
    private TextView mtext;
    private TextView mName;
    private SimpleDraweeView mAvatar, mAvatarEmoji;


    public TextModeContentMineThinkItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = itemView.findViewById(R.id.mine_content);
        mName = itemView.findViewById(R.id.mine_name);
        mAvatar = itemView.findViewById(R.id.mine_avatar);
        mAvatarEmoji = itemView.findViewById(R.id.mine_avatar_emoji);
    }

    public void render(ContentBack current, int index, ImagesLayout imagesLayout, boolean split, boolean splitTop) {
        mtext.setText(current.getContent());

        mName.setText(current.getName());
        // Avatar and emoji get scale types built from the same inputs, the context and
        // current.getCharacter().
        mAvatar.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(), current.getCharacter()));
        mAvatar.setImageURI(current.getCharacterUrl());
        mAvatarEmoji.setImageURI(current.getEmojiUrl());
        mAvatarEmoji.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(), current.getCharacter()));
        if (split) {
            // dip2px turns 64dp into pixels for the display density; the cast needs
            // RecyclerView.LayoutParams.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(lp);
        }

        //渲染的是立绘
        if (imagesLayout.getCharacterMap() != null && imagesLayout.getCharacterMap().keySet().size() > 0) {
            if (index > 0) {
                if (splitTop) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    lp.topMargin = UIUtils.dip2px(180, itemView.getContext());
                    itemView.setLayoutParams(lp);
                }
            } else {
                if (splitTop) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    lp.topMargin = UIUtils.dip2px(64, itemView.getContext());
                    itemView.setLayoutParams(lp);
                }
            }
        } else {//渲染的是双人
            if (splitTop) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                lp.topMargin = UIUtils.dip2px(64, itemView.getContext());
                itemView.setLayoutParams(lp);
            }
        }
    }
}
