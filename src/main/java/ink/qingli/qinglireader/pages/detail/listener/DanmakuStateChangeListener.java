/*
 * Single callback that passes a changed danmaku trans value as an int.
 */
package ink.qingli.qinglireader.pages.detail.listener;

public interface DanmakuStateChangeListener {
    void changeTrans(int trans);
}
