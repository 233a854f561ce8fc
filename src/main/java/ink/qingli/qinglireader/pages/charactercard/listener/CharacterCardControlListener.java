/*
 * Declares two callbacks for character-card controls: delete by an int type and import by an int
 * id.
 */
package ink.qingli.qinglireader.pages.charactercard.listener;

/**
 * 角色卡控制事件监听
 */
public interface CharacterCardControlListener {

    /**
     * 删除角色卡
     */
    void delete(int type);

    void importCharacter(int id);

}
