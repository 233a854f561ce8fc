/*
 * Builds and coordinates the view holders of one play screen: a background, a character layer and
 * six text content holders, each bound to a child view of the root. The content holders are also
 * collected in an array for callers that need them as a group. Callers switch the visible speaker
 * with the hideWithOut methods, which hide every other content holder. clear, release and
 * setTextSize apply one action across the holders. The text size level given at construction is
 * applied once all holders exist.
 */
package ink.qingli.nativeplay;

import android.view.View;

import ink.qingli.nativeplay.base.BaseComponents;
import ink.qingli.nativeplay.base.BaseContentComponents;
import ink.qingli.nativeplay.bean.PreloadResource;
import ink.qingli.nativeplay.components.BackgroundHolder;
import ink.qingli.nativeplay.components.CharacterHolder;
import ink.qingli.nativeplay.components.ExtraContentHolder;
import ink.qingli.nativeplay.components.MineContentHolder;
import ink.qingli.nativeplay.components.MineThinkContentHolder;
import ink.qingli.nativeplay.components.NarratorContentHolder;
import ink.qingli.nativeplay.components.ThirdContentHolder;
import ink.qingli.nativeplay.components.ThirdThinkContentHolder;

public class PlayLayout extends BaseComponents {

    /**
     * Holds the six content holders in constructor order: extra, mine, mine think, narrator,
     * third, third think. The setters below replace the single fields only, so this array keeps
     * the objects created in the constructor.
     */
    private BaseContentComponents[] baseContentComponents;
    private BackgroundHolder backgroundHolder;
    private CharacterHolder characterHolder;
    private MineContentHolder mineContentHolder;
    private NarratorContentHolder narratorContentHolder;
    private ThirdContentHolder thirdContentHolder;
    private ThirdThinkContentHolder thirdThinkContentHolder;
    private MineThinkContentHolder mineThinkContentHolder;
    private ExtraContentHolder extraContentHolder;

    /**
     * View with id double_tap under the root, exposed through getmTap.
     */
    private View mTap;

    public PlayLayout(View root, int textSize) {
        super(root);
        mTap = root.findViewById(R.id.double_tap);
        backgroundHolder = new BackgroundHolder(root);
        characterHolder = new CharacterHolder(root);
        extraContentHolder = new ExtraContentHolder(root.findViewById(R.id.extra_content_layout));
        mineContentHolder = new MineContentHolder(root.findViewById(R.id
                .mine_content_layout));
        mineThinkContentHolder = new MineThinkContentHolder(root.findViewById(R.id
                .mine_think_content_layout));
        narratorContentHolder = new NarratorContentHolder(root.findViewById(R.id
                .narrator_layout));
        thirdContentHolder = new ThirdContentHolder(root.findViewById(R.id
                .content_layout));
        thirdThinkContentHolder = new ThirdThinkContentHolder(root.findViewById(R.id
                .think_content_layout));

        // Built after every content holder exists, so that no slot in the array is null.
        baseContentComponents = new BaseContentComponents[]{extraContentHolder,
                mineContentHolder, mineThinkContentHolder, narratorContentHolder, thirdContentHolder,
                thirdThinkContentHolder};
        // Runs last because it calls setTextSize on each content holder field; before the
        // assignments above those fields are still null.
        setTextSize(textSize);
    }


    /**
     * Hides the text holders first, then clears the background and the character layer.
     */
    public void clear() {

        hideAllContent();
        backgroundHolder.clear();
        characterHolder.clear();
    }

    /**
     * Resets each content holder's text offset through end() without changing whether it is
     * visible.
     */
    public void endhideAllContent() {

        extraContentHolder.end();
        mineContentHolder.end();
        mineThinkContentHolder.end();
        mineContentHolder.end();
        narratorContentHolder.end();
        thirdContentHolder.end();
        thirdThinkContentHolder.end();
    }

    public BackgroundHolder getBackgroundHolder() {

        return backgroundHolder;
    }

    public CharacterHolder getCharacterHolder() {

        return characterHolder;
    }

    /**
     * Returns the shared content holder array itself, so changes a caller makes to it are seen
     * here.
     */
    public BaseContentComponents[] getDanmakuNumView() {

        return baseContentComponents;
    }

    public ExtraContentHolder getExtraContentHolder() {

        return extraContentHolder;
    }

    public MineContentHolder getMineContentHolder() {

        return mineContentHolder;
    }

    public MineThinkContentHolder getMineThinkContentHolder() {

        return mineThinkContentHolder;
    }

    public NarratorContentHolder getNarratorContentHolder() {

        return narratorContentHolder;
    }

    public ThirdContentHolder getThirdContentHolder() {

        return thirdContentHolder;
    }

    public ThirdThinkContentHolder getThirdThinkContentHolder() {

        return thirdThinkContentHolder;
    }

    public View getmTap() {

        return mTap;
    }

    /**
     * Sets each content holder to GONE and resets its paging offset. The background and character
     * are left untouched.
     */
    public void hideAllContent() {

        extraContentHolder.hide();
        mineContentHolder.hide();
        mineThinkContentHolder.hide();
        mineContentHolder.hide();
        narratorContentHolder.hide();
        thirdContentHolder.hide();
        thirdThinkContentHolder.hide();
    }

    /**
     * Each hideWithOut method hides the other five content holders and leaves the named one as it
     * is; it does not show it.
     */
    public void hideWithOutExtra() {

        narratorContentHolder.hide();
        mineThinkContentHolder.hide();
        mineContentHolder.hide();
        thirdContentHolder.hide();
        thirdThinkContentHolder.hide();
    }

    public void hideWithOutMine() {

        narratorContentHolder.hide();
        mineThinkContentHolder.hide();
        extraContentHolder.hide();
        thirdContentHolder.hide();
        thirdThinkContentHolder.hide();
    }

    public void hideWithOutMineThink() {

        narratorContentHolder.hide();
        mineContentHolder.hide();
        extraContentHolder.hide();
        thirdContentHolder.hide();
        thirdThinkContentHolder.hide();
    }

    public void hideWithOutNarrator() {

        extraContentHolder.hide();
        mineThinkContentHolder.hide();
        mineContentHolder.hide();
        thirdContentHolder.hide();
        thirdThinkContentHolder.hide();
    }

    public void hideWithOutThird() {

        narratorContentHolder.hide();
        mineContentHolder.hide();
        extraContentHolder.hide();
        mineThinkContentHolder.hide();
        thirdThinkContentHolder.hide();
    }

    public void hideWithOutThirdThink() {

        narratorContentHolder.hide();
        mineContentHolder.hide();
        extraContentHolder.hide();
        mineThinkContentHolder.hide();
        thirdContentHolder.hide();
    }

    /**
     * Releases the character and five content holders; extraContentHolder and backgroundHolder are
     * not called here.
     */
    @Override
    public void release() {
        characterHolder.release();
        mineContentHolder.release();
        mineThinkContentHolder.release();
        narratorContentHolder.release();
        thirdContentHolder.release();
        thirdThinkContentHolder.release();
    }

    /**
     * The setters swap one field only; they neither copy text size onto the new holder nor update
     * the grouped array.
     */
    public void setBackgroundHolder(BackgroundHolder backgroundHolder) {

        this.backgroundHolder = backgroundHolder;
    }

    public void setCharacterHolder(CharacterHolder characterHolder) {

        this.characterHolder = characterHolder;
    }

    public void setExtraContentHolder(ExtraContentHolder extraContentHolder) {

        this.extraContentHolder = extraContentHolder;
    }

    public void setMineContentHolder(MineContentHolder mineContentHolder) {

        this.mineContentHolder = mineContentHolder;
    }

    public void setMineThinkContentHolder(MineThinkContentHolder mineThinkContentHolder) {

        this.mineThinkContentHolder = mineThinkContentHolder;
    }

    public void setNarratorContentHolder(NarratorContentHolder narratorContentHolder) {

        this.narratorContentHolder = narratorContentHolder;
    }

    /**
     * Maps a size level to a text size for all six holders: 0 gives 16, 2 gives 20. Any other
     * value, such as 1 or -5, falls to the default of 18.
     */
    @Override
    public void setTextSize(int textSize) {

        switch (textSize) {
            case 0:
                extraContentHolder.setTextSize(16);
                mineContentHolder.setTextSize(16);
                mineThinkContentHolder.setTextSize(16);
                narratorContentHolder.setTextSize(16);
                thirdContentHolder.setTextSize(16);
                thirdThinkContentHolder.setTextSize(16);
                break;
            case 2:
                extraContentHolder.setTextSize(20);
                mineContentHolder.setTextSize(20);
                mineThinkContentHolder.setTextSize(20);
                narratorContentHolder.setTextSize(20);
                thirdContentHolder.setTextSize(20);
                thirdThinkContentHolder.setTextSize(20);
                break;
            default:
                extraContentHolder.setTextSize(18);
                mineContentHolder.setTextSize(18);
                mineThinkContentHolder.setTextSize(18);
                narratorContentHolder.setTextSize(18);
                thirdContentHolder.setTextSize(18);
                thirdThinkContentHolder.setTextSize(18);
                break;
        }

    }

    public void setThirdContentHolder(ThirdContentHolder thirdContentHolder) {

        this.thirdContentHolder = thirdContentHolder;
    }

    public void setThirdThinkContentHolder(ThirdThinkContentHolder thirdThinkContentHolder) {

        this.thirdThinkContentHolder = thirdThinkContentHolder;
    }

    /**
     * Passes the preloaded resources to the character layer, then prepares the background with no
     * arguments.
     */
    public void showVirtual(PreloadResource preloadResource) {
        characterHolder.initVirtual(preloadResource);
        backgroundHolder.initVirtual();
    }

}
