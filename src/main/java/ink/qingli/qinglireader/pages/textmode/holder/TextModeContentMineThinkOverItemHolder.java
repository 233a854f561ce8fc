/*
 * Binds a reader's-thought row whose text past the fourth laid-out line is copied into a separate
 * overflow view. The constructor records the layout's top margin. render puts that margin back
 * whenever splitTop is false, before the portrait and two-person branches may replace it, so a
 * recycled row does not keep an earlier top gap. The bottom margin is set to 64dp on split and
 * otherwise left untouched.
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
 * 我的想法 第一种直接溢出
 */
public class TextModeContentMineThinkOverItemHolder extends TextModeBaseHolder {
    private TextView mtext;
    private TextView mOverText;
    private TextView mName;
    private SimpleDraweeView mAvatar, mAvatarEmoji;
    /**
     * The top margin the layout gives, which a row without a top split keeps.
     */
    private int mTopMargin;

    public TextModeContentMineThinkOverItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = itemView.findViewById(R.id.mine_content);
        mName = itemView.findViewById(R.id.mine_name);
        mAvatar = itemView.findViewById(R.id.mine_avatar);
        mAvatarEmoji = itemView.findViewById(R.id.mine_avatar_emoji);
        mOverText = itemView.findViewById(R.id.over_text);
        // Read once here, so the inflated view must already carry RecyclerView.LayoutParams for
        // the cast to work.
        mTopMargin = ((RecyclerView.LayoutParams) itemView.getLayoutParams()).topMargin;
    }

    public void render(ContentBack current, int index, ImagesLayout imagesLayout, boolean split, boolean splitTop) {
        mtext.setText(current.getContent());
        // 第四行之后的文字放到溢出区域
        mtext.post(() -> {
            int end;
            if (mtext.getLayout() != null) {
                // More than three lines gives the offset after line index 3. For example, a
                // five-line text puts its fifth line into mOverText.
                end = mtext.getLayout().getLineCount() > 3 ? mtext.getLayout().getLineEnd(3) : current.getContent().length();
            } else {
                // Without a layout, the whole content counts as overflow.
                end = 0;
            }

            // When nothing overflows, mOverText is not written and keeps its prior text.
            if (end < current.getContent().length()) {
                mOverText.setText(current.getContent().substring(end));
            }
        });

        mName.setText(current.getName());
        mAvatar.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(), current.getCharacter()));
        mAvatar.setImageURI(current.getCharacterUrl());
        mAvatarEmoji.setImageURI(current.getEmojiUrl());
        mAvatarEmoji.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(), current.getCharacter()));
        if (split) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(lp);
        }

        // This runs before the branches, so rows without splitTop get the recorded margin and rows
        // with it get 64dp or 180dp below.
        if (!splitTop) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.topMargin = mTopMargin;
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
