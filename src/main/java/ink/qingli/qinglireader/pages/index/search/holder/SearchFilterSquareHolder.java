/*
 * Binds one option cell inside a grid of filter options. It shows the name and mirrors the
 * selected flag. A click forwards type and position to the listener, unless the cell is already
 * selected.
 */
package ink.qingli.qinglireader.pages.index.search.holder;

import android.view.View;
import android.widget.TextView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.index.search.listener.SearchFilterClickListener;

public class SearchFilterSquareHolder extends BaseHolder {


    private TextView mItem;

    public SearchFilterSquareHolder(View view) {
        super(view);
        mItem = view.findViewById(R.id.tv_status);
    }

    public void render(TagFilter filter, String type, int position, SearchFilterClickListener searchFilterClickListener) {
        if (filter == null) return;
        mItem.setText(filter.getName());
        if (filter.isSelected()) {
            mItem.setSelected(true);
        } else {
            mItem.setSelected(false);
        }
        // The click goes on the text view itself, unlike the list row, which uses its parent. The
        // lambda captures the type and position from this bind.
        mItem.setOnClickListener(v -> handleItemClick(searchFilterClickListener, type, position, v));
    }


    private void handleItemClick(SearchFilterClickListener searchFilterClickListener, String type, int index, View v) {
        // An already selected cell ignores clicks, so re-picking the current option does nothing.
        if (mItem.isSelected()) return;
        if (searchFilterClickListener != null) {
            searchFilterClickListener.onFilterClick(type, index);
        }
    }
}
