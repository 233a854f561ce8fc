/*
 * One instance serves both as the SwipeRefreshLayout refresh listener and as an
 * ActionMultiListenterSucc callback, with its fragment and action code fixed in the constructor.
 * onRefresh ignores the action code and always calls handleRefresh.
 */
package ink.qingli.qinglireader.pages.story.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.pages.base.listener.ActionMultiListenterSucc;

/**
 * Forwards refresh and success callbacks to StoryFragment; the action code picks the success handler.
 */
public final class StoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ActionMultiListenterSucc {

    public final int action;
    public final StoryFragment fragment;

    public StoryRefreshListener(StoryFragment target, int action) {
        this.action = action;
        this.fragment = target;
    }

    @Override
    public final void onRefresh() {
        StoryFragment.handleRefresh(fragment);
    }

    @Override
    public final void succ() {
        // Only action 1 selects handleNextPageLoaded; 0 and every other value fall through to
        // handleBannersLoaded, so an unknown code is never rejected.
        switch (action) {
            case 1: StoryFragment.handleNextPageLoaded(fragment); break;
            default: StoryFragment.handleBannersLoaded(fragment); break;
        }
    }
}
