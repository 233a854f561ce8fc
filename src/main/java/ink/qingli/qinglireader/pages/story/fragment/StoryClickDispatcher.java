package ink.qingli.qinglireader.pages.story.fragment;

import android.view.View;

/**
 * Routes a click to one of the StoryFragment click handlers, chosen by the action code.
 */
public final class StoryClickDispatcher implements View.OnClickListener {

    public final int action;
    public final StoryFragment fragment;

    public StoryClickDispatcher(StoryFragment target, int action) {
        this.action = action;
        this.fragment = target;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 pick their own handler. Every other code, negatives included, goes to the
        // search-bar handler.
        switch (action) {
            case 0: StoryFragment.handleRecentTitleClick(fragment, view); break;
            case 1: StoryFragment.handleSearchClick(fragment, view); break;
            default: StoryFragment.handleSearchBarClick(fragment, view); break;
        }
    }
}
