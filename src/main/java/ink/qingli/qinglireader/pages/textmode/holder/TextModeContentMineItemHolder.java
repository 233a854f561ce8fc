/*
 * Binds a line spoken by the user's own character. It shows the text and the name, and loads an
 * avatar image plus an emoji overlay through Fresco SimpleDraweeView. Both images use an
 * AvatarScaleType built from the content's character. Top spacing depends on the ImagesLayout
 * character map and on the line's position: 180dp when there are characters and pos is above zero,
 * and 64dp otherwise, applied only when needTopSpace is set.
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

public class TextModeContentMineItemHolder extends TextModeBaseHolder {
    private TextView mtext;
    private TextView mName;
    private SimpleDraweeView mAvatar;
    private SimpleDraweeView mAvatarEmoji;

    public TextModeContentMineItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = itemView.findViewById(R.id.mine_content);
        mName = itemView.findViewById(R.id.mine_name);
        mAvatar = itemView.findViewById(R.id.mine_avatar);
        mAvatarEmoji = itemView.findViewById(R.id.mine_avatar_emoji);
    }


    /**
     * 渲染content数据
     *
     * @param content        当前楼梯的内容
     * @param imageMapLayout 图片layout
     */
    public void render(ContentBack content, int pos, ImagesLayout imageMapLayout, boolean needBottomSpace, boolean needTopSpace) {
        mtext.setText(content.getContent());
        mName.setText(content.getName());
        // Both images use a scale type built from the same character, so the emoji overlay lines
        // up with the avatar it sits on.
        mAvatar.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(), content.getCharacter()));
        mAvatar.setImageURI(content.getCharacterUrl());
        mAvatarEmoji.setImageURI(content.getEmojiUrl());
        mAvatarEmoji.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(), content.getCharacter()));
        // The 64dp bottom margin does not depend on position or on the character map.
        if (needBottomSpace) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(layoutParams);
        }
        // imageMapLayout must not be null, because it is read before any check. A null character
        // map is treated the same as an empty one.
        if (imageMapLayout.getCharacterMap() != null && imageMapLayout.getCharacterMap().keySet().size() > 0) {
            // A character map with entries and pos 0 or below gives 64dp. For example, pos 0 gives
            // 64dp and pos 3 gives 180dp. Both apply only when needTopSpace is true.
            if (pos <= 0) {
                if (needTopSpace) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    layoutParams.topMargin = UIUtils.dip2px(64, itemView.getContext());
                    itemView.setLayoutParams(layoutParams);
                }
            } else {
                if (needTopSpace) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    layoutParams.topMargin = UIUtils.dip2px(180, itemView.getContext());
                    itemView.setLayoutParams(layoutParams);
                }
            }
        } else {
            // With no characters mapped, every position gets the plain 64dp top margin when
            // needTopSpace is true.
            if (needTopSpace) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.topMargin = UIUtils.dip2px(64, itemView.getContext());
                itemView.setLayoutParams(layoutParams);
            }
        }
    }
}
