package ink.qingli.qinglireader.pages.trends;

import android.view.View;

/**
 * One listener class serving two buttons: index 0 closes the page and any other index posts.
 */
public final class AfterWritePostClickListener implements View.OnClickListener {
    public final int index;
    public final TrendsAfterWritePostActivity activity;

    public AfterWritePostClickListener(TrendsAfterWritePostActivity trendsAfterWritePostActivity, int i) {
        this.index = i;
        this.activity = trendsAfterWritePostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        TrendsAfterWritePostActivity trendsAfterWritePostActivity = this.activity;
        // Every index other than 0 falls through to the post action, so an unexpected index still
        // posts.
        switch (i) {
            case 0:
                TrendsAfterWritePostActivity.performCloseClick(trendsAfterWritePostActivity, view);
                return;
            default:
                TrendsAfterWritePostActivity.performPostClick(trendsAfterWritePostActivity, view);
                return;
        }
    }
}
