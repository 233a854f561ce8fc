/*
 * Binds a tag header holder, its text and a follow listener to a view, and on click forwards all
 * three plus the clicked view to one of the holder's two static follow control handlers.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.index.listener.FollowControlListener;

// Forwards a click on the tag header to the handler chosen by type.
public final class RecommendTagClickListener implements View.OnClickListener {
    public final int type;
    public final RecommendTagHeaderHolder holder;
    public final String text;
    public final FollowControlListener followControlListener;

    public RecommendTagClickListener(RecommendTagHeaderHolder holder, String text, FollowControlListener followControlListener, int type) {
        this.type = type;
        this.holder = holder;
        this.text = text;
        this.followControlListener = followControlListener;
    }

    @Override
    public final void onClick(View view) {
        // Only type 0 reaches the first handler; every other value, not just 1, reaches the
        // second.
        switch (this.type) {
            case 0:
                RecommendTagHeaderHolder.onFirstFollowControlClick(this.holder, this.text, this.followControlListener, view);
                return;
            default:
                RecommendTagHeaderHolder.onSecondFollowControlClick(this.holder, this.text, this.followControlListener, view);
                return;
        }
    }
}
