/*
 * Turns a click on one part of a trends row into a call on that row's holder. The holder, the
 * entry and the action code are fixed when the listener is built. TrendsItemHolder.render builds a
 * fresh instance for each view on every bind. The `view` argument is passed through to the handler
 * untouched.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.trends.Trends;

/**
 * One listener class serves several views of `TrendsItemHolder`, told apart by action. Codes 0–5 map
 * below. Any other value, including the 6 used by checkExpandable, expands the content.
 */
public final class TrendsItemClickListener implements View.OnClickListener {
    public final int action;

    /**
     * Each handler gets this entry, so a click acts on the item that was bound when the listener
     * was created.
     */
    public final Trends trends;
    public final TrendsItemHolder holder;

    /**
     * The argument order differs from the other click listeners here: holder first and action
     * last.
     */
    public TrendsItemClickListener(TrendsItemHolder holder, Trends trends, int action) {
        this.action = action;
        this.holder = holder;
        this.trends = trends;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                holder.openTrendsTag(trends, view);
                return;
            case 1:
                holder.openAuthorFromAvatar(trends, view);
                return;
            case 2:
                holder.openAuthorFromName(trends, view);
                return;
            case 3:
                holder.openTrendsDetail(trends, view);
                return;
            case 4:
                holder.openTrendsDetailFromContent(trends, view);
                return;
            case 5:
                holder.onMoreReplyClick(trends, view);
                return;
            default:
                holder.expandContent(trends, view);
                return;
        }
    }
}
