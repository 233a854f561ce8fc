/*
 * Success callbacks for character actions, each given the affected Character: fold, cancel fold,
 * top and cancel top. A last callback reports the fold state as a boolean.
 */
package ink.qingli.qinglireader.pages.post.listener;

import ink.qingli.qinglireader.api.bean.character.Character;

public interface TopCharacterListener {

    /**
     * 折叠台词.
     */
    public void foldCharacterSucc(Character ch);

    /**
     * 取消折叠台词.
     */
    public void cancelFoldCharacterSucc(Character ch);

    public void cancelTopCharacterSucc(Character ch);

    public void TopCharacterSucc(Character ch);

    public void foldStats(boolean isFold);
}
