/*
 * Defines callbacks for danmaku in text mode, keyed by paragraph id: a tap passes on the
 * paragraph's danmaku list with reply and count listeners, and other calls report count changes
 * and send new danmaku.
 */
package ink.qingli.qinglireader.pages.textmode.listener;

import ink.qingli.qinglireader.pages.play.listener.DanmakuChangeCountListener;
import ink.qingli.qinglireader.pages.play.listener.DanmakuReplyListener;

import java.util.List;

public interface TextModeDanmakuControlListener {
    //点击触发的事件
    void onClick(String paragraphId, List<String> danmakuList, String extra, DanmakuReplyListener replyListener, DanmakuChangeCountListener danmakuChangeCountListener, String extra2);

    //弹幕计数
    void changeCount(String paragraphId,int count,int mode);

    //发送弹幕
    void send(String paragraphId, String danmaku, int position);
}
