/*
 * Shared string constants naming order types, show, hide and move actions, character states and
 * sizes, depth and screen positions, all as lowercase words.
 */
package ink.qingli.nativeplay.base;

public interface OrderConstance {

    String SENCE_TYPE ="sence";
    String CHARACTER_TYPE ="character";
    String CONTENT_TYPE="content";
    String DEPTH="depth";
    String SHOW="show";
    String THIRD="third";
    String HIDE="hide";
    String MOVE="move";
    String STATE="state";
    String NARRATOR="narrator";
    String EXTRA="extra";
    String EMOJI="emoji";
    String TINY="tiny";
    String MINI="mini";
    String SPEAK="speak";
    String FRONT="front";
    String BACK="back";
    String LEFT="left";
    String RIGHT="right";
    String CENTER="center";

}
