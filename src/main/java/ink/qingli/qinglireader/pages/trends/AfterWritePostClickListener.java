/*
 * Routes a click to one of two static handlers on TrendsAfterWritePostActivity, chosen by the
 * index fixed at construction, and passes each handler the activity and the clicked view.
 */
package ink.qingli.qinglireader.pages.trends;

import android.view.View;

public final class AfterWritePostClickListener implements View.OnClickListener {
    public final int index;
    public final TrendsAfterWritePostActivity activity;

    public AfterWritePostClickListener(TrendsAfterWritePostActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                TrendsAfterWritePostActivity.performCloseClick(activity, view);
                return;
            // Any index other than 0 goes to performPostClick, so only 0 closes.
            default:
                TrendsAfterWritePostActivity.performPostClick(activity, view);
                return;
        }
    }
}
