/*
 * Single callback a host implements to react to danmaku being switched on.
 */
package ink.qingli.qinglireader.pages.danmaku.listener;

public interface DanmakuSwitchListener {
    void danmakuSwitchOn();
}
