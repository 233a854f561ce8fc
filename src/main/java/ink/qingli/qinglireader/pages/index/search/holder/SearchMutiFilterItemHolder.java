/*
 * Renders one filter group as a popup row: a title, plus a grid with one SearchFilterSquareHolder
 * cell per option. The cells are rebuilt from scratch on every bind. Each cell reports the group's
 * filter type and its own index to the shared listener.
 */
package ink.qingli.qinglireader.pages.index.search.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.Filter;
import ink.qingli.qinglireader.pages.index.search.listener.SearchFilterClickListener;

public class SearchMutiFilterItemHolder extends RecyclerView.ViewHolder {
    private TextView mFilterTitle;
    private GridLayout mGridlayout;
    private LayoutInflater inflater;

    public SearchMutiFilterItemHolder(@NonNull View itemView) {
        super(itemView);
        mFilterTitle = itemView.findViewById(R.id.tv_status);
        mGridlayout = itemView.findViewById(R.id.options);
        inflater = LayoutInflater.from(itemView.getContext());
    }


    public void render(Filter filter, SearchFilterClickListener mSearchFilterClickListener) {
        // A group without options returns early and leaves the row's previous contents in place.
        if (filter == null || filter.getData() == null) return;
        // An empty name keeps whatever title the view already shows.
        if (!TextUtils.isEmpty(filter.getFilter_name())) {
            mFilterTitle.setText(filter.getFilter_name());
        }
        // A recycled row still holds the previous group's cells, so they are removed before new
        // ones are added.
        mGridlayout.removeAllViews();
        for (int i = 0; i < filter.getData().size(); i++) {
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Zero width plus a column weight makes the cells share the row width by weight. The
            // column is the index modulo 3, so five options take columns 0, 1, 2, 0, 1.
            layoutParams.width = 0;
            // 列占比权重
            layoutParams.columnSpec = GridLayout.spec(i % 3, 1.0f);
            View view = inflater.inflate(R.layout.components_item_search_filter_popup_square_item, mGridlayout, false);
            // A fresh holder binds each cell and only its view is kept. Index i is what a click on
            // that cell reports.
            SearchFilterSquareHolder searchFilterSquareHolder = new SearchFilterSquareHolder(view);
            searchFilterSquareHolder.render(filter.getData().get(i), filter.getFilter_type(), i, mSearchFilterClickListener);
            mGridlayout.addView(searchFilterSquareHolder.getItemView(), layoutParams);
        }
    }
}
