/*
 * Binds text, name, avatar and emoji image using the same margin handling as
 * ComicContentMineThinkItemHolder. It also splits long content so that the main text view keeps
 * the first four laid-out lines while a separate overflow view shows the rest. render sets the
 * text, posts the split onto the main text view's queue so that it reads that view's Layout later,
 * and then binds images and margins. The posted task goes through the static showOverText into
 * updateOverText.
 */
package ink.qingli.qinglireader.pages.comic.holder;

import android.text.Layout;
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

public class ComicContentMineThinkOverItemHolder extends ComicBaseHolder {
    private TextView mtext;
    private TextView mName;
    private SimpleDraweeView mAvatar;
    private SimpleDraweeView mAvatarEmoji;
    private TextView mOverText;

    // The layout's own margins, which a recycled row returns to when it needs no extra space.
    private final int mDefaultTopMargin;
    private final int mDefaultBottomMargin;

    public ComicContentMineThinkOverItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = (TextView) itemView.findViewById(R.id.mine_content);
        mName = (TextView) itemView.findViewById(R.id.mine_name);
        mAvatar = (SimpleDraweeView)itemView.findViewById(R.id.mine_avatar);
        mAvatarEmoji = (SimpleDraweeView)itemView.findViewById(R.id.mine_avatar_emoji);
        mOverText  = (TextView) itemView.findViewById(R.id.over_text);
        RecyclerView.LayoutParams defaultParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        mDefaultTopMargin = defaultParams.topMargin;
        mDefaultBottomMargin = defaultParams.bottomMargin;
    }

    /**
     * Forwards to updateOverText so that the posted lambda can call through a static method.
     */
    public static void showOverText(ComicContentMineThinkOverItemHolder overHolder,ContentBack contentBack){
        overHolder.updateOverText(contentBack);
    }

    // Text past the fourth line of the main text goes into the overflow view.
    private void updateOverText(ContentBack contentBack){
        // With no Layout the index stays 0 and the whole content lands in the overflow view; empty
        // content still yields an empty string.
        int overIndex = 0;
        Layout layout = mtext.getLayout();
        if(layout != null){
            // Line index 3 is the fourth line, so getLineEnd(3) gives the offset right after it.
            // For example, with five lines and the fourth ending at offset 60 of 90 characters,
            // characters 60 to 89 move to the overflow view. Three or fewer lines give the full
            // length and no overflow. The offset is applied to contentBack's string, which matches
            // mtext only because render set that same text.
            overIndex = layout.getLineCount() > 3 ? layout.getLineEnd(3) : contentBack.getContent().length();
        }
        // When the content ends within the first four lines, the overflow view is cleared.
        if(overIndex < contentBack.getContent().length()){
            mOverText.setText(contentBack.getContent().substring(overIndex));
        } else {
            mOverText.setText("");
        }
    }

    public void render(ContentBack content, int index, ImagesLayout movieLayout, boolean hasExtraBottomSpace,boolean isTitle){
        mtext.setText(content.getContent());
        // Deferring to mtext's queue gives the view a chance to lay out the new text before its
        // line positions are read.
        mtext.post(()->showOverText(ComicContentMineThinkOverItemHolder.this,content));
        mName.setText(content.getName());
        mAvatar.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(),content.getCharacter()));
        mAvatar.setImageURI(content.getCharacterUrl());
        mAvatarEmoji.setImageURI(content.getEmojiUrl());
        mAvatarEmoji.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(),content.getCharacter()));
        // Both branches write the bottom margin, so none carries over from a recycled row.
        if (hasExtraBottomSpace) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = mDefaultBottomMargin;
            itemView.setLayoutParams(layoutParams);
        }

        // Non-title rows return to the recorded top margin. Title rows are always overwritten by
        // one of the branches below: dip2px(180) with a non-empty character map and index > 0,
        // dip2px(64) otherwise.
        if (!isTitle) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = mDefaultTopMargin;
            itemView.setLayoutParams(layoutParams);
        }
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
