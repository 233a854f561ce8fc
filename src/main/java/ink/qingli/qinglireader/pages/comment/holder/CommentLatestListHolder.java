/*
 * Header holder for the latest-comments section that shows or hides a recommendation strip and
 * keeps a pair of sort tabs, recent and hot, with one selected. render sets the strip and the tab
 * state from the current sort and binds a SortClickListener to each tab. A tap comes back through
 * the static dispatch methods to a private handler, which flips the tabs and reports the new sort
 * key to the TrendsSortListener.
 */
package ink.qingli.qinglireader.pages.comment.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.detail.holder.TagRecommendHolder;
import ink.qingli.qinglireader.pages.trends.listener.TrendsSortListener;

import java.util.List;

public class CommentLatestListHolder extends RecyclerView.ViewHolder {
    private View mLatestComments;

    private View mAuthorholder;
    private TagRecommendHolder authorRecommendHolder;

    private View mRecent;
    private View mHot;

    public CommentLatestListHolder(@Nullable View itemView) {
        super(itemView);

        mLatestComments = itemView.findViewById(R.id.latest_comments);

        mAuthorholder = itemView.findViewById(R.id.holder_container);
        authorRecommendHolder = new TagRecommendHolder(mAuthorholder);
        mRecent = itemView.findViewById(R.id.most_recent);
        mHot = itemView.findViewById(R.id.most_hot);
    }

    /**
     * These static entry points let SortClickListener reach the private click handlers.
     */
    public static void dispatchRecentClick(CommentLatestListHolder holder, TrendsSortListener sortListener, View view) {
        holder.onRecentClick(sortListener, view);
    }

    public static void dispatchHotClick(CommentLatestListHolder holder, TrendsSortListener sortListener, View view) {
        holder.onHotClick(sortListener, view);
    }

    public void hide() {
        mLatestComments.setVisibility(View.GONE);
    }

    public void render(List<Feed> recommendFeeds, String sort, TrendsSortListener sortListener) {
        // A null or empty list hides the recommendation area instead of rendering it.
        if (recommendFeeds == null || recommendFeeds.isEmpty()) {
            mAuthorholder.setVisibility(View.GONE);
        } else {
            mAuthorholder.setVisibility(View.VISIBLE);
            authorRecommendHolder.render(recommendFeeds, "", "comment_guess");
        }

        // Only "update" selects the recent tab; any other value, null included, selects hot.
        if (TextUtils.equals(sort, "update")) {
            mRecent.setSelected(true);
            mHot.setSelected(false);
        } else {
            mHot.setSelected(true);
            mRecent.setSelected(false);
        }


        // Index 0 routes to the recent handler and 1 to the hot handler; new listeners are bound
        // on every render.
        mRecent.setOnClickListener(new SortClickListener(CommentLatestListHolder.this, sortListener, 0));
        mHot.setOnClickListener(new SortClickListener(CommentLatestListHolder.this, sortListener, 1));
    }

    public void show() {
        mLatestComments.setVisibility(View.VISIBLE);
    }

    private void onRecentClick(TrendsSortListener sortListener, View view) {
        if (mRecent.isSelected()) return; // 避免重复点击
        // The recent tab was not selected, so toggling both tabs leaves exactly one of them
        // selected before the new key is reported.
        mRecent.setSelected(!mRecent.isSelected());
        mHot.setSelected(!mHot.isSelected());
        if (sortListener != null) {
            sortListener.onSwitch("update");
        }
    }

    private void onHotClick(TrendsSortListener sortListener, View view) {
        if (mHot.isSelected()) return; // 避免重复点击
        mHot.setSelected(!mHot.isSelected());
        mRecent.setSelected(!mRecent.isSelected());
        if (sortListener != null) {
            sortListener.onSwitch("hot");
        }
    }
}
