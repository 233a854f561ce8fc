/*
 * Routes a click to the private letter activity: action 0 calls onReplyClick, and every other
 * action value calls onSendClick, passing the clicked view through.
 */
package ink.qingli.qinglireader.pages.letter;

import android.view.View;

public final class PrivateLetterClickListener implements View.OnClickListener {
    public final int action;
    public final PrivateLetterActivity activity;

    public PrivateLetterClickListener(PrivateLetterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.onReplyClick(v);
                return;
            default:
                activity.onSendClick(v);
                return;
        }
    }
}
