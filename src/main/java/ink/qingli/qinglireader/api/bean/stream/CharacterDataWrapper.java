/*
 * Pairs a character with an integer shot and orders wrappers by shot from highest to lowest, so
 * sorting a list of them puts the largest shot first.
 */
package ink.qingli.qinglireader.api.bean.stream;

import ink.qingli.qinglireader.api.bean.character.Character;

/**
 * 数据包装类，按 shot 倒序比较
 */
public class CharacterDataWrapper implements Comparable<CharacterDataWrapper> {

    private Character character;
    private int shot;

    public Character getCharacter() {
        return character;
    }

    public int getShot() {
        return shot;
    }

    public void setCharacter(Character character) {
        this.character = character;
    }

    public void setShot(int shot) {
        this.shot = shot;
    }

    @Override
    public int compareTo(CharacterDataWrapper o) {
        // Subtracting this shot from the other's gives descending order; for shots 5 and 2,
        // comparing 2 against 5 gives 5-2 = 3, so 5 sorts first.
        return o.getShot() - this.getShot();
    }
}
