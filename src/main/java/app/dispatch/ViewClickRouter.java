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
     * Set once in the constructor, so a router instance always forwards to the same handler.
     */
    public final int action;
    public final View view;

    public ViewClickRouter(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        View target = this.view;
        // Any action outside 0 to 4, including negative values, falls to the default and reaches
        // TrendsNotLoginHolder.onLoginClick. A new action needs its own case above the default.
        switch (action) {
            case 0:
                BookShelfHeaderVersion2.navigateToAllTags(target, v);
                return;
            case 1:
                BookShelfHeaderVersion2.navigateToLogin(target, v);
                return;
            case 2:
                DiscoverSearchHolder.dispatchSearchClick(target, v);
                return;
            case 3:
                RelaBookItemHolder.launchBookSearch(target, v);
                return;
            case 4:
                TrendsItemSwitchHolder.onPostTrendsClick(target, v);
                return;
            default:
                TrendsNotLoginHolder.onLoginClick(target, v);
                return;
        }
    }
}
