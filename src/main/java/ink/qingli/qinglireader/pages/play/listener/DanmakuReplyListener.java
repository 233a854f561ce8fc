/*
 * Callback that sends danmaku text or shows the danmaku list.
 */
package ink.qingli.qinglireader.pages.play.listener;

public interface DanmakuReplyListener {
    void sendDanmaku(String content);

    void showDanmakuList();
}
