package ink.qingli.qinglireader.pages.trends;

import android.view.View;

/**
 * Index 0 posts and every other index clears the tags. The activity is kept for as long as the
 * listener lives.
 */
public final class TrendsPostClickListener implements View.OnClickListener {
    public final int index;
    public final TrendsPostActivity activity;

    public TrendsPostClickListener(TrendsPostActivity trendsPostActivity, int i) {
        this.index = i;
        this.activity = trendsPostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        TrendsPostActivity trendsPostActivity = this.activity;
        switch (i) {
            case 0:
                trendsPostActivity.postTrends();
                return;
            default:
                TrendsPostActivity.onClearTagsClick(trendsPostActivity, view);
                return;
        }
    }
}
