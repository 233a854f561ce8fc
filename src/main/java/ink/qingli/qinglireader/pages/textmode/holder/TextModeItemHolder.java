/*
 * Renders one scene item: render picks the top and bottom edge images, renderBack fills the
 * background and character portraits, and a fresh TextModeContentAdapter fills the inner list with
 * data's contents. Portraits live in fixed FrameLayout slots inside mContainer, each tagged with a
 * key into the character map. After the slots are set, a posted check measures mContainer; if it
 * is too tall for the screen width, the check caps its height and shows characterSplit. The split
 * field and saved container params carry that state between renderBack and the posted check.
 */
package ink.qingli.qinglireader.pages.textmode.holder;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.nativeplay.playback.CharacterBack;
import ink.qingli.nativeplay.playback.PlayBackMultiItem;
import ink.qingli.nativeplay.utils.image.TextModeThirdScaleType;
import ink.qingli.nativeplay.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.components.recycleview.VerticalCantScrollLinearLayoutManager;
import ink.qingli.qinglireader.pages.textmode.adapter.TextModeContentAdapter;
import ink.qingli.qinglireader.pages.textmode.listener.TextModeDanmakuControlListener;

import java.util.Map;

public class TextModeItemHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mBackground;
    private RecyclerView mContent;
    private FrameLayout mContainer;
    private ImageView mSplitTop, mSplitBottom;
    private View characterSplit;
    /**
     * Saved at construction so that each bind can drop a height cap set for an earlier item.
     */
    private ViewGroup.LayoutParams mContainerParams;
    /**
     * Used in the cap 1920 × 0.8 × widthRate, which gives 1536px on a 1080-wide screen and 1024px
     * on a 720-wide one.
     */
    private static final int cHeight = 1920;

    public TextModeItemHolder(@NonNull View itemView) {
        super(itemView);
        mBackground = itemView.findViewById(R.id.text_mode_background);
        mContainer = itemView.findViewById(R.id.character_container);
        mContent = itemView.findViewById(R.id.content);
        mSplitTop = itemView.findViewById(R.id.split_top);
        mSplitBottom = itemView.findViewById(R.id.split_bottom);
        characterSplit = itemView.findViewById(R.id.character_split);
        mContainerParams = mContainer.getLayoutParams();
    }

    /**
     * A null images layout skips the background and every slot, so they keep what the previous
     * bind drew.
     */
    private void renderBack(PlayBackMultiItem data2) {

        // Scales a 1080-pixel-wide design to the screen; for example, a 1440-wide screen gives
        // 1.333.
        float widthRate = ScreenUtil.getScreenWidth(itemView.getContext()) / 1080.0f;

        // split and the container height are cleared here; the posted measurement for data2
        // sets them again.
        split = false;
        // Restoring the saved params removes any cap from the previous item, so the posted check
        // does not measure an old cap.
        mContainer.setLayoutParams(mContainerParams);
        // split was just cleared, so this hides characterSplit; the posted check may show it
        // again.
        if (split) {
            characterSplit.setVisibility(View.VISIBLE);
        } else {
            characterSplit.setVisibility(View.GONE);
        }


        Map<String, CharacterBack> characterMap;

        if (data2.getImagesLayout() != null) {
            mBackground.setImageURI(data2.getImagesLayout().getBackgroundUrl());

            if (data2.getImagesLayout().getCharacterMap() != null) {
                characterMap = data2.getImagesLayout().getCharacterMap();

                if (!characterMap.keySet().isEmpty()) {
                    mContainer.setVisibility(View.VISIBLE);
                    //给第一次使用一个初始高度
                    mContainer.setMinimumHeight(768);
                    for (int i = 0; i < mContainer.getChildCount(); i++) {
                        if (mContainer.getChildAt(i) instanceof FrameLayout) {
                            FrameLayout characterContainer = (FrameLayout) mContainer.getChildAt(i);

                            SimpleDraweeView characterMask = (SimpleDraweeView) characterContainer.getChildAt(0);
                            SimpleDraweeView characterUrl = (SimpleDraweeView) characterContainer.getChildAt(1);

                            // Each slot's tag is its key. Child 0 takes the character's url and
                            // child 1 its emoji url.
                            CharacterBack characterBack = characterMap.get((String) characterContainer.getTag());
                            if (characterBack != null) {
                                // Characters not speaking get 0.8 alpha and the default_tint
                                // multiply filter; the speaker gets full alpha and
                                // default_tint_white.
                                if (!characterBack.isSpeak()) {
                                    characterContainer.setAlpha(0.8f);
                                    characterUrl.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint), PorterDuff.Mode.MULTIPLY);
                                    characterMask.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint), PorterDuff.Mode.MULTIPLY);
                                } else {
                                    characterContainer.setAlpha(1.0f);
                                    characterUrl.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
                                    characterMask.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
                                }

                                characterUrl.setImageURI(characterBack.getEmoji_url());
                                characterMask.setImageURI(characterBack.getUrl());

                                characterUrl.getHierarchy().setActualImageScaleType(new TextModeThirdScaleType(itemView.getContext(), characterBack.getCharacter(), characterBack.isSpeak()));
                                characterMask.getHierarchy().setActualImageScaleType(new TextModeThirdScaleType(itemView.getContext(), characterBack.getCharacter(), characterBack.isSpeak()));
                            } else {
                                characterContainer.setAlpha(1.0f);
                                characterMask.setImageURI("");
                                characterUrl.setImageURI("");
                                characterMask.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
                                characterUrl.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
                            }
                        }
                    }
                    // 立绘区域过高时限制高度并显示分割
                    mContainer.post(() -> {
                        if (mContainer.getMeasuredHeight() >= 1632.0 * widthRate) {
                            split = true;
                            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (cHeight * 0.8 * widthRate));
                            mContainer.setLayoutParams(lp2);
                            characterSplit.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    mContainer.setVisibility(View.GONE);
                    // Without characters, the container is hidden and every slot cleared, so no
                    // earlier portrait remains.
                    resetContainer(mContainer);
                }
            } else {
                mContainer.setVisibility(View.GONE);
                resetContainer(mContainer);
            }
        }
    }

    /**
     * Set to true only by the posted check and cleared at the start of renderBack.
     */
    private boolean split;

    /**
     * Clears the image URIs and resets alpha and filter on each FrameLayout slot of the given
     * container; the parameter shares the field's name.
     */
    private void resetContainer(FrameLayout mContainer) {
        FrameLayout characterContainer;
        SimpleDraweeView characterMask;
        SimpleDraweeView characterUrl;

        for (int i = 0; i < mContainer.getChildCount(); i++) {
            if (mContainer.getChildAt(i) instanceof FrameLayout) {
                characterContainer = (FrameLayout) mContainer.getChildAt(i);

                characterMask = (SimpleDraweeView) characterContainer.getChildAt(0);
                characterUrl = (SimpleDraweeView) characterContainer.getChildAt(1);

                characterMask.setImageURI("");
                characterUrl.setImageURI("");
                characterContainer.setAlpha(1.0f);
                characterMask.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
                characterUrl.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * type and data.getSplitDir() choose between the "one" and "two" edge images. adapteType,
     * dataMap and listener pass unchanged to the inner adapter.
     */
    public void render(PlayBackMultiItem data, int type, boolean top, boolean bottom, Map<String, DanmakuPool> dataMap, int adapteType, TextModeDanmakuControlListener listener) {
        // Each flag hides its own split; when both flags are true both splits are hidden.
        if (top) {
            mSplitTop.setVisibility(View.GONE);
            mSplitBottom.setVisibility(bottom ? View.GONE : View.VISIBLE);
        } else if (bottom) {
            mSplitTop.setVisibility(View.VISIBLE);
            mSplitBottom.setVisibility(View.GONE);
        } else {
            mSplitTop.setVisibility(View.VISIBLE);
            mSplitBottom.setVisibility(View.VISIBLE);
        }
        // Only a split direction of 1 picks the "one" bottom image, and only type 1 picks the
        // "one" top image; any other value picks "two".
        if (data.getSplitDir() == 1) {
            mSplitBottom.setImageResource(R.mipmap.text_mode_split_one_bottom);
        } else {
            mSplitBottom.setImageResource(R.mipmap.text_mode_split_two_bottom);
        }

        if (type == 1) {
            mSplitTop.setImageResource(R.mipmap.text_mode_split_one_top);
        } else {
            mSplitTop.setImageResource(R.mipmap.text_mode_split_two_top);
        }

        renderBack(data);

        // A new manager and adapter are made on every bind, so the inner list is rebuilt from
        // data.getContents() each time.
        final VerticalCantScrollLinearLayoutManager manager = new VerticalCantScrollLinearLayoutManager(itemView.getContext());
        mContent.setLayoutManager(manager);
        final TextModeContentAdapter adapter = new TextModeContentAdapter(data.getContents(), data.getImagesLayout(), itemView.getContext(), adapteType, dataMap, listener);
        mContent.setAdapter(adapter);
    }

    /**
     * True only when item_container is VISIBLE; hide uses GONE, so a hidden item also takes no
     * space.
     */
    public boolean getVisiable() {
        return itemView.findViewById(R.id.item_container).getVisibility() == View.VISIBLE;
    }

    public void hide() {
        itemView.findViewById(R.id.item_container).setVisibility(View.GONE);
    }

    public void show() {
        itemView.findViewById(R.id.item_container).setVisibility(View.VISIBLE);
    }
}
