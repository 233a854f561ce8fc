/*
 * Routes a click on the post screen to one of two actions, chosen by the index fixed at
 * construction.
 */
package ink.qingli.qinglireader.pages.trends;

import android.view.View;

public final class TrendsPostClickListener implements View.OnClickListener {
    public final int index;
    public final TrendsPostActivity activity;

    public TrendsPostClickListener(TrendsPostActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                activity.postTrends();
                return;
            // Any index other than 0 clears the tags, so only 0 posts.
            default:
                TrendsPostActivity.onClearTagsClick(activity, view);
                return;
        }
    }
}
