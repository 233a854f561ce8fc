/*
 * Callbacks a danmaku list host implements. Each receives the adapter position of the affected
 * item, and deletion also receives the danmaku.
 */
package ink.qingli.qinglireader.pages.danmaku.listener;

import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;

public interface DanmakuControlListener {
    void danmakuLike(int position);
    void danmakuUnLike(int position);
    void danmakuReply(int position);
    void deleteDanmaku(int position, Danmaku danmaku);
}
