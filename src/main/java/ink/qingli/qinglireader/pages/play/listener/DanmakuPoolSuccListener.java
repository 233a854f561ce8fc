/*
 * Callback with one no-argument method signalling a danmaku fetch succeeded.
 */
package ink.qingli.qinglireader.pages.play.listener;

public interface DanmakuPoolSuccListener {
    void getDanmakuSucc();
}
