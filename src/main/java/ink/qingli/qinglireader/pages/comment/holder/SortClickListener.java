/*
 * Click listener for the two sort tabs. It forwards a tap, chosen by index, to the matching
 * CommentLatestListHolder handler, along with the holder and sort listener it was built with.
 */
package ink.qingli.qinglireader.pages.comment.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.trends.listener.TrendsSortListener;

public final class SortClickListener implements View.OnClickListener {

    public final int index;

    public final CommentLatestListHolder holder;

    public final TrendsSortListener listener;

    public SortClickListener(CommentLatestListHolder holder,TrendsSortListener listener,int index){
        this.index = index;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view){
        // Index 0 means the recent tab; any other value is treated as the hot tab.
        switch (this.index) {
            case 0:
                CommentLatestListHolder.dispatchRecentClick(this.holder, this.listener, view);
                return;
            default:
                CommentLatestListHolder.dispatchHotClick(this.holder, this.listener, view);
        }
    }
}
