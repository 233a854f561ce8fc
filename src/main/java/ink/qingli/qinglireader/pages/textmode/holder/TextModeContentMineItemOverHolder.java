/*
 * Binds one row of the reader's own speech. It sets the content, name, avatar and emoji images,
 * then copies whatever follows the fourth laid-out line into the overflow view. That overflow
 * split is posted, so it runs after the rest of render has set the name, images and margins.
 * Margins are written only when a flag asks for it: a 64dp bottom margin for split, and for
 * splitTop a top margin whose size depends on whether the images layout holds characters and on
 * index.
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
 * 我的发言 第一种直接溢出
 */
public class TextModeContentMineItemOverHolder extends TextModeBaseHolder {
    private TextView mtext;
    private TextView mOverText;
    private TextView mName;
    private SimpleDraweeView mAvatar, mAvatarEmoji;

    public TextModeContentMineItemOverHolder(@NonNull View itemView) {
        super(itemView);
        mtext = itemView.findViewById(R.id.mine_content);
        mName = itemView.findViewById(R.id.mine_name);
        mAvatar = itemView.findViewById(R.id.mine_avatar);
        mAvatarEmoji = itemView.findViewById(R.id.mine_avatar_emoji);
        mOverText = itemView.findViewById(R.id.over_text);
    }

    public void render(ContentBack current, int index, ImagesLayout imagesLayout, boolean split, boolean splitTop) {
        mtext.setText(current.getContent());
        // 第四行之后的文字放到溢出区域
        mtext.post(() -> {
            // Runs after mtext has been laid out, because getLayout() can be null until then. It
            // reads the text mtext holds then, which a later bind may have replaced.
            String content = mtext.getText().toString();
            int end;
            if (mtext.getLayout() != null) {
                // Lines count from 0, so getLineEnd(3) is the offset just past the fourth line. In
                // a six-line text the last two lines become overflow; four lines or fewer give the
                // full length and no overflow.
                end = mtext.getLayout().getLineCount() > 3 ? mtext.getLayout().getLineEnd(3) : content.length();
            } else {
                // With no layout yet, end is 0, so the whole content is copied to mOverText. An
                // empty content compares 0 with 0 and clears it instead.
                end = 0;
            }

            // Content that fits in four lines clears mOverText.
            if (end < content.length()) {
                mOverText.setText(content.substring(end));
            } else {
                mOverText.setText("");
            }
        });

        mName.setText(current.getName());
        mAvatar.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(), current.getCharacter()));
        mAvatar.setImageURI(current.getCharacterUrl());
        mAvatarEmoji.setImageURI(current.getEmojiUrl());
        mAvatarEmoji.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(), current.getCharacter()));
        if (split) {
            // The cast expects itemView to sit in a RecyclerView, so that its params are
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
