/*
 * On a "refresh_red_dot" broadcast, fetches notification counts through MessageAction. The
 * launcher badge then shows the subscription count, or is reset when that count is zero. The
 * listener receives the sum of six counters together with the message count alone. Fetch errors
 * are ignored.
 */
package ink.qingli.qinglireader.base.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.NotifyCount;
import ink.qingli.qinglireader.base.push.BadgeUtils;
import ink.qingli.qinglireader.base.recevier.listener.RedDotListener;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.message.action.MessageAction;

public class RedDotReceiver extends BroadcastReceiver {
    /**
     * Replaced on each broadcast, so it always holds the action of the latest request.
     */
    private MessageAction messageAction;
    private RedDotListener redDotListener;

    public RedDotReceiver(RedDotListener redDotListener) {
        this.redDotListener = redDotListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "refresh_red_dot")) {
            if (redDotListener == null) {
                return;
            }
            // Created only after the listener check, so no request is made when there is no one to
            // notify.
            messageAction = new MessageAction(context);
            messageAction.getNotiyCount(new ActionListener<NotifyCount>() {
                @Override
                public void Succ(NotifyCount notifyCount) {
                    // For example, a subscribe count of 3 sets the badge to 3 and calls subscribe.
                    // A count of 0 resets the badge and skips subscribe.
                    if (notifyCount.getSubscribe_count() > 0) {
                        BadgeUtils.setBadgeCount(context,notifyCount.getSubscribe_count(), R.mipmap.ic_launcher);
                        redDotListener.subscribe();
                    }else {
                        BadgeUtils.resetBadgeCount(context,R.mipmap.ic_launcher);
                    }
                    // message is called only when some counter is positive. For example, announce
                    // 1, like 2, message 4 and the rest 0 give message(7, 4).
                    if (notifyCount.getAnnounce_count() > 0 || notifyCount.getSubscribe_count() > 0 ||
                            notifyCount.getComment_reply_count() > 0 || notifyCount.getLike_count() > 0 ||
                            notifyCount.getMessage_count() > 0 || notifyCount.getTipping_count() > 0) {
                        int count = notifyCount.getAnnounce_count() + notifyCount.getSubscribe_count() +
                                notifyCount.getComment_reply_count() + notifyCount.getLike_count() +
                                notifyCount.getMessage_count() + notifyCount.getTipping_count();
                        redDotListener.message(count, notifyCount.getMessage_count());
                    }
                }

                @Override
                public void Error(String errMsg) {

                }
            });

        }
    }
}
