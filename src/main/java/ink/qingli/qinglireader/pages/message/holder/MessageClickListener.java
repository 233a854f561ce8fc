/*
 * Turns a click on a notification row into navigation by mapping a numeric action code, fixed when
 * the listener is built, to one of MessageHolder's open methods. The notification and the clicked
 * view are passed through unchanged. MessageHolder.render builds one of these for each clickable
 * view, so the code chosen there decides which screen opens.
 */
package ink.qingli.qinglireader.pages.message.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.message.NotifyData;

public final class MessageClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 15 each select one holder method; any other value reaches the default branch.
     */
    public final int action;
    /**
     * Each listener holds its own holder and notification, so a recycled row gets new listeners on
     * each bind rather than reusing stale data.
     */
    public final MessageHolder holder;
    public final NotifyData data;

    public MessageClickListener(MessageHolder holder, NotifyData data, int action) {
        this.action = action;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                holder.openUserDetail(data, v);
                break;
            case 1:
                holder.openDanmakuReply(data, v);
                break;
            case 2:
                holder.openItemCommentAlert(data, v);
                break;
            case 3:
                holder.openCommentReply(data, v);
                break;
            case 4:
                holder.openItemCommentReplyNotifyAlias(data, v);
                break;
            case 5:
                holder.openCommentReplyNotify(data, v);
                break;
            case 6:
                holder.openPlayer(data, v);
                break;
            case 7:
                holder.openCharacterDetail(data, v);
                break;
            case 8:
                holder.openUserProfile(data, v);
                break;
            case 9:
                holder.openArticleDetail(data, v);
                break;
            case 10:
                holder.openPlayback(data, v);
                break;
            case 11:
                holder.openTrendsDetail(data, v);
                break;
            case 12:
                holder.openArticleCommentAlert(data, v);
                break;
            case 13:
                holder.openItemCommentNotify(data, v);
                break;
            case 14:
                holder.openItemCommentReply(data, v);
                break;
            case 15:
                holder.openArticleCommentReply(data, v);
                break;
            // Every code outside 0 to 15 lands here; render passes 16 for danmaku replies, which
            // opens the danmaku comment screen just as code 1 does.
            default:
                holder.openDanmakuComment(data, v);
                break;
        }
    }
}
