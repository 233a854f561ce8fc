/*
 * Callback with a single no-argument method for danmaku deletion.
 */
package ink.qingli.qinglireader.pages.play.listener;

public interface DanmakuDeleteListener {
    void deleteDanmaku();
}
