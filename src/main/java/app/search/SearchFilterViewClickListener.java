/*
 * Turns a click into one static SearchFilterHolder call, chosen by a code fixed at construction,
 * with the holder and clicked view as arguments.
 */
package app.search;

import android.view.View;

import ink.qingli.qinglireader.pages.index.search.holder.SearchFilterHolder;

/**
 * Forwards a click on a search filter view to the holder handler chosen by {@code action}.
 */
public final class SearchFilterViewClickListener implements View.OnClickListener {
    public final int action;
    public final SearchFilterHolder holder;

    public SearchFilterViewClickListener(SearchFilterHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // 0 goes to onSortClick and 1 to onCategoryClick, and any other value falls to
        // onFilterClick. This mapping differs from the popup listener's codes.
        switch (this.action) {
            case 0:
                SearchFilterHolder.onSortClick(this.holder, v);
                return;
            case 1:
                SearchFilterHolder.onCategoryClick(this.holder, v);
                return;
            default:
                SearchFilterHolder.onFilterClick(this.holder, v);
                return;
        }
    }
}
