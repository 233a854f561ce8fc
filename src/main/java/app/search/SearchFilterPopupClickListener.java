/*
 * Turns a filter-pick callback into one static SearchFilterHolder call. The call receives the
 * stored holder and popup along with the picked type and position.
 */
package app.search;

import android.widget.PopupWindow;

import ink.qingli.qinglireader.pages.index.search.holder.SearchFilterHolder;
import ink.qingli.qinglireader.pages.index.search.listener.SearchFilterClickListener;

/**
 * Forwards a pick in a filter popup to the holder handler chosen by {@code action}.
 */
public final class SearchFilterPopupClickListener implements SearchFilterClickListener {
    /**
     * 0 selects onCategoryPicked and 1 onFilterPicked. Every other value, negative or above 1,
     * reaches onSortPicked, so a new code needs a case before the default.
     */
    public final int action;
    public final SearchFilterHolder holder;
    /**
     * Passed on so the chosen handler gets the popup the pick came from.
     */
    public final PopupWindow window;

    public SearchFilterPopupClickListener(SearchFilterHolder holder, PopupWindow window, int action) {
        this.action = action;
        this.holder = holder;
        this.window = window;
    }

    @Override
    public final void onFilterClick(String type, int position) {
        switch (this.action) {
            case 0:
                SearchFilterHolder.onCategoryPicked(this.holder, this.window, type, position);
                return;
            case 1:
                SearchFilterHolder.onFilterPicked(this.holder, this.window, type, position);
                return;
            default:
                SearchFilterHolder.onSortPicked(this.holder, this.window, type, position);
                return;
        }
    }
}
