/*
 * Binds one comic panel inside a RecyclerView. render first sets the top and bottom split images,
 * then renderBack loads the background and the character portraits, and last it installs a new
 * vertical layout manager and a ComicContentAdapter for the panel's inner content list. Each
 * character slot is matched to the item's character map by the slot's tag. Speaking characters are
 * drawn opaque with a white tint and the others are dimmed. A check posted after layout can cap a
 * tall character container and show a divider. show, hide and getVisiable all act on the
 * item_container view.
 */
package ink.qingli.qinglireader.pages.comic.holder;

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
import ink.qingli.nativeplay.utils.image.ComicThirdScaleType;
import ink.qingli.nativeplay.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.components.recycleview.VerticalCantScrollLinearLayoutManager;
import ink.qingli.qinglireader.pages.comic.adapter.ComicContentAdapter;
import ink.qingli.qinglireader.pages.comic.listener.ComicDanmakuControlListener;

import java.util.Map;

public class ComicItemHolder extends RecyclerView.ViewHolder{

    private static final int cHeight = 1920;
    private RecyclerView mContent;
    private SimpleDraweeView mBackground;
    private FrameLayout mContainer;

    private ImageView mSplitTop;
    private ImageView mSplitBottom;

    private View characterSplit;

    /**
     * Set to true only by the posted measurement in renderBack and cleared at the start of each
     * bind.
     */
    private boolean split;

    /**
     * These are the container's params from construction, kept so each bind can restore the
     * original size after an earlier bind on this recycled view capped it.
     */
    private ViewGroup.LayoutParams mContainerParams;

    public ComicItemHolder(@NonNull View itemView) {
        super(itemView);
        mBackground = itemView.findViewById(R.id.comic_background);
        mContainer = itemView.findViewById(R.id.character_container);
        mContainerParams = mContainer.getLayoutParams();

        mContent = itemView.findViewById(R.id.content);
        mSplitTop = itemView.findViewById(R.id.split_top);
        mSplitBottom = itemView.findViewById(R.id.split_bottom);
        characterSplit = itemView.findViewById(R.id.character_split);
    }

    private void renderBack(PlayBackMultiItem item){
        // Converts a 1080-pixel-wide design to the real screen. For example, a 720-pixel screen
        // gives 0.667, which turns the 1632 and 1536 thresholds below into about 1088 and 1024
        // pixels.
        final float times = (float) ScreenUtil.getScreenWidth(itemView.getContext()) / 1080;

        // Cleared on every bind; the posted measurement below shows the divider again when needed.
        split = false;
        if(split){
            characterSplit.setVisibility(View.VISIBLE);
        }else{
            characterSplit.setVisibility(View.GONE);
        }

        if(item.getImagesLayout() != null){

            mBackground.setImageURI(item.getImagesLayout().getBackgroundUrl());

            if(item.getImagesLayout().getCharacterMap() != null){
                final Map<String, CharacterBack> characterMap = item.getImagesLayout().getCharacterMap();

                if(!characterMap.keySet().isEmpty()){

                    mContainer.setVisibility(View.VISIBLE);

                    // Restoring the minimum height and the saved params undoes any cap that the
                    // posted check applied during an earlier bind.
                    mContainer.setMinimumHeight(768);
                    mContainer.setLayoutParams(mContainerParams);

                    // Only FrameLayout children count as character slots. Each slot must hold the
                    // portrait at index 0 and the emoji at index 1, or the casts below fail.
                    for(int i = 0; i < mContainer.getChildCount(); i ++){
                        if(mContainer.getChildAt(i) instanceof FrameLayout){
                            final FrameLayout container = (FrameLayout) mContainer.getChildAt(i);
                            final SimpleDraweeView child = (SimpleDraweeView) container.getChildAt(0);
                            final SimpleDraweeView emoji = (SimpleDraweeView) container.getChildAt(1);

                            // The slot's tag is the key into the character map. A slot with no
                            // entry is blanked and set back to full opacity with a white tint, so
                            // portraits from a recycled bind do not linger.
                            final CharacterBack characterBack = characterMap.get((String) container.getTag());
                            if(characterBack != null){
                                // Characters who are not speaking get 80% opacity and the default
                                // tint multiplied over both images, which dims them against the
                                // speaker.
                                if(!characterBack.isSpeak()){
                                    container.setAlpha(0.8f);
                                    emoji.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint), PorterDuff.Mode.MULTIPLY);
                                    child.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint), PorterDuff.Mode.MULTIPLY);
                                }else{
                                    container.setAlpha(1f);
                                    emoji.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
                                    child.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
                                }
                                emoji.setImageURI(characterBack.getEmoji_url());
                                child.setImageURI(characterBack.getUrl());

                                // Each image gets its own scale type instance, built from the
                                // character and its speaking state.
                                emoji.getHierarchy().setActualImageScaleType(new ComicThirdScaleType(itemView.getContext(), characterBack.getCharacter(), characterBack.isSpeak()));
                                child.getHierarchy().setActualImageScaleType(new ComicThirdScaleType(itemView.getContext(), characterBack.getCharacter(), characterBack.isSpeak()));
                            }else{
                                container.setAlpha(1f);
                                child.setImageURI("");
                                emoji.setImageURI("");
                                child.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
                                emoji.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
                            }
                        }
                    }

                    // The check runs once the posted task executes, after the current layout pass.
                    // If the container has reached 1632 design pixels, its height is capped at
                    // 1536 and the divider is shown.
                    mContainer.post(() -> {
                        if(mContainer.getMeasuredHeight() >= 1632.0 * times){
                            split = true;
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (1536.0 * times));
                            mContainer.setLayoutParams(params);

                            characterSplit.setVisibility(View.VISIBLE);
                        }
                    });
                }else{
                    // An empty map gets the same treatment as a missing map: the container is
                    // hidden and every slot is cleared.
                    mContainer.setVisibility(View.GONE);
                    resetContainer(mContainer);
                }
            }else{
                mContainer.setVisibility(View.GONE);
                resetContainer(mContainer);
            }
        }else{
            // With no images layout, the background is also blanked, so the previous item's image
            // is not kept.
            mBackground.setImageURI("");
            mContainer.setVisibility(View.GONE);
            resetContainer(mContainer);
        }
    }
    
    /**
     * Puts every slot back to the same state used for an unmatched character: no images, full
     * opacity and a white tint.
     */
    private void resetContainer(FrameLayout unit){
        for(int i = 0; i < unit.getChildCount(); i ++){
            if(unit.getChildAt(i) instanceof FrameLayout){
                final FrameLayout container = (FrameLayout) unit.getChildAt(i);
                final SimpleDraweeView child = (SimpleDraweeView) container.getChildAt(0);
                final SimpleDraweeView emoji = (SimpleDraweeView) container.getChildAt(1);
                child.setImageURI("");
                emoji.setImageURI("");
                container.setAlpha(1f);
                child.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
                emoji.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.default_tint_white), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Returns true only when the view is VISIBLE, so INVISIBLE and GONE both read as hidden.
     */
    public boolean getVisiable(){
        return itemView.findViewById(R.id.item_container).getVisibility() == View.VISIBLE;
    }

    public void hide(){
        itemView.findViewById(R.id.item_container).setVisibility(View.GONE);
    }

    public void show(){
        itemView.findViewById(R.id.item_container).setVisibility(View.VISIBLE);
    }

    public void render(PlayBackMultiItem item,
                       int lastSplit,
                       boolean hideTop,
                       boolean hideParent,
                       Map<String, DanmakuPool> danmakuPreview,
                       int danmakuHide,
                       ComicDanmakuControlListener listener){

        // hideTop wins over hideParent. When hideTop is true, hideParent is ignored and the bottom
        // split keeps whatever visibility it had from an earlier bind.
        if(hideTop){
            mSplitTop.setVisibility(View.GONE);
        }else if(hideParent){
            mSplitBottom.setVisibility(View.GONE);
        }else{
            mSplitTop.setVisibility(View.VISIBLE);
            mSplitBottom.setVisibility(View.VISIBLE);
        }

        // A splitDir of 1 selects the single-style bottom image and any other value selects the
        // double-style one. lastSplit picks the top image by the same rule.
        if(item.getSplitDir() == 1){
            mSplitBottom.setImageResource(R.mipmap.comic_split_one_bottom);
        }else{
            mSplitBottom.setImageResource(R.mipmap.comic_split_two_bottom);
        }

        if(lastSplit == 1){
            mSplitTop.setImageResource(R.mipmap.comic_split_one_top);
        }else{
            mSplitTop.setImageResource(R.mipmap.comic_split_two_top);
        }

        renderBack(item);
        // A new layout manager and adapter are made on every bind, replacing whatever the previous
        // item left behind.
        VerticalCantScrollLinearLayoutManager vs = new VerticalCantScrollLinearLayoutManager(itemView.getContext());
        mContent.setLayoutManager(vs);

        // The danmaku preview map, the hide flag and the listener pass straight through to the
        // content adapter.
        ComicContentAdapter adapter = new ComicContentAdapter(item.getContents(), item.getImagesLayout(), itemView.getContext(), danmakuHide, danmakuPreview, listener);
        mContent.setAdapter(adapter);
    }

}
