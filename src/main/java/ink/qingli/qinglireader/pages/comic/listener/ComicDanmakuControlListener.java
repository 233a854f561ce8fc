/*
 * Callback contract for danmaku actions on a comic: opening a position's comments with reply and
 * count callbacks, sending a draft, and updating a count.
 */
package ink.qingli.qinglireader.pages.comic.listener;

import ink.qingli.qinglireader.pages.play.listener.DanmakuChangeCountListener;
import ink.qingli.qinglireader.pages.play.listener.DanmakuReplyListener;

import java.util.List;

public interface ComicDanmakuControlListener {
    void onClick(String position, List<String> danmakuList, String id, DanmakuReplyListener replyListener, DanmakuChangeCountListener changeListener, String authId);
    void send(String draft, String id, int position);
    void changeCount(String id, int count, int position);
}
