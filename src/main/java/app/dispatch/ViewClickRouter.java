/*
 * Lets one listener class stand in for several click handlers. The constructor fixes a view and an
 * action code, and each click then calls a single static holder method, passing the stored view
 * first and the clicked view second.
 */
package app.dispatch;

import android.view.View;

import ink.qingli.qinglireader.pages.bookshelf.holder.BookShelfHeaderVersion2;
import ink.qingli.qinglireader.pages.discover.holder.DiscoverSearchHolder;
import ink.qingli.qinglireader.pages.trends.holder.RelaBookItemHolder;
import ink.qingli.qinglireader.pages.trends.holder.TrendsItemSwitchHolder;
import ink.qingli.qinglireader.pages.trends.holder.TrendsNotLoginHolder;

/**
 * Forwards a click to one of several holder handlers, chosen by {@code action}.
 */
public final class ViewClickRouter implements View.OnClickListener {
    /**
     * Codes 0 to 4 pick a handler. Any other value, negative or above 4, falls to
     * TrendsNotLoginHolder.onLoginClick, so a new handler needs its own case before the default.
     */
    public final int action;
    /**
     * Captured at construction and handed to whichever handler runs, as its first argument.
     */
    public final View view;

    public ViewClickRouter(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                BookShelfHeaderVersion2.navigateToAllTags(this.view, v);
                return;
            case 1:
                BookShelfHeaderVersion2.navigateToLogin(this.view, v);
                return;
            case 2:
                DiscoverSearchHolder.dispatchSearchClick(this.view, v);
                return;
            case 3:
                RelaBookItemHolder.launchBookSearch(this.view, v);
                return;
            case 4:
                TrendsItemSwitchHolder.onPostTrendsClick(this.view, v);
                return;
            default:
                TrendsNotLoginHolder.onLoginClick(this.view, v);
                return;
        }
    }
}
