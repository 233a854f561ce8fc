/*
 * Relays broadcasts to a FollowReceiverListener according to their action. A "follow" action
 * passes the article id, follow state and comment count, and a "comment" action passes only the
 * article id.
 */
package ink.qingli.qinglireader.pages.base.receiever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ink.qingli.qinglireader.base.recevier.listener.FollowReceiverListener;

public class FollowItemBroadcastReceiver extends BroadcastReceiver {

    private FollowReceiverListener followListener;

    public FollowItemBroadcastReceiver (FollowReceiverListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals accepts a null action, so an intent without an action matches neither
        // branch and is ignored.
        if (TextUtils.equals(intent.getAction(), "follow")) {
            String articleId = intent.getStringExtra("article_id");
            int followState = intent.getIntExtra("follow_state", -1);
            long commentCount = intent.getLongExtra("comment_count", -1);
            // The last argument tells the two actions apart: -1 for follow and 1 for comment.
            // Missing int or long extras arrive as -1.
            followListener.succ(articleId, followState, commentCount, -1);
        } else if (TextUtils.equals(intent.getAction(), "comment")) {
            String articleId = intent.getStringExtra("article_id");
            followListener.succ(articleId, -1, -1, 1);
        }
    }
}
