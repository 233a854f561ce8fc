package ink.qingli.qinglireader.pages.trends.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.trends.listener.TrendsListener;

/**
 * action 0 sends follow. Every other value, including the 1 used for the comment area, sends comment.
 * Both handlers ignore a null listener.
 */
public final class TrendsListenerClickListener implements View.OnClickListener {
    public final int action;

    public final TrendsListener listener;
    public final int position;

    public TrendsListenerClickListener(TrendsListener listener, int position, int action) {
        this.action = action;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TrendsItemHolder.onFollowClick(this.listener, this.position, view);
                return;
            default:
                TrendsItemHolder.onCommentClick(this.listener, this.position, view);
                return;
        }
    }
}
