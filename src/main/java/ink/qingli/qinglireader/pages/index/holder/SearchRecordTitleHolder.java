/*
 * Builds the search landing header: a button that clears history, a flow of hot-search tags and a
 * flow of past search keywords. render wires the clear button and shows or hides the outer
 * container depending on whether history exists. It then fills the hot flow and the history flow.
 * Each flow is emptied before refilling, and each chip with a usable keyword gets a
 * SearchControlClickListener carrying that keyword; onTitleClick passes a keyword on to
 * searchItem.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.pages.index.listener.SearchControlListener;

import java.util.List;

public class SearchRecordTitleHolder extends RecyclerView.ViewHolder {

    private RelativeLayout mSearchContainer;
    private TextView mSearchButton;
    private FlexboxLayout historySearchFlow;
    private FlexboxLayout hotSearchFlow;

    public SearchRecordTitleHolder(@NonNull View itemView) {
        super(itemView);
        mSearchContainer = (RelativeLayout) itemView.findViewById(R.id.search_default_container);
        mSearchButton = (TextView) itemView.findViewById(R.id.search_default_button);
        hotSearchFlow = (FlexboxLayout) itemView.findViewById(R.id.hot_search_flow);
        historySearchFlow = (FlexboxLayout) itemView.findViewById(R.id.history_search_flow);
    }

    /**
     * Null or empty history hides the flow and keeps its old children. Otherwise the flow is
     * cleared first so a repeated render does not duplicate chips.
     */
    private void showHistory(List<String> historyRecord, SearchControlListener searchControlListener) {
        if (historyRecord == null || historyRecord.isEmpty()) {
            historySearchFlow.setVisibility(View.GONE);
            return;
        }
        historySearchFlow.setVisibility(View.VISIBLE);
        historySearchFlow.removeAllViews();

        // 历史搜索
        for (String item : historyRecord) {
            // Inflating with attachToRoot false uses hotSearchFlow only for layout parameters; the
            // chip itself is added to historySearchFlow below.
            View itemView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.components_search_hot_item, hotSearchFlow, false);
            TextView searchKeyword = (TextView) itemView.findViewById(R.id.search_default_keyword);
            searchKeyword.setText(item);

            // An empty keyword still gets a chip, but no click listener.
            if (!TextUtils.isEmpty(item)) {
                itemView.setOnClickListener(new SearchControlClickListener(searchControlListener, item, 1));
            }

            historySearchFlow.addView(itemView);
        }
    }

    private void showHotSearch(List<TagFilter> hotSearchTag, SearchControlListener searchControlListener) {
        if (hotSearchTag == null || hotSearchTag.isEmpty()) {
            hotSearchFlow.setVisibility(View.GONE);
            return;
        }
        hotSearchFlow.setVisibility(View.VISIBLE);
        hotSearchFlow.removeAllViews();
        for (TagFilter t : hotSearchTag) {
            View itemView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.components_search_hot_item, hotSearchFlow, false);
            TextView searchKeyword = (TextView) itemView.findViewById(R.id.search_default_keyword);
            // The chip shows the tag name, while a click searches with the tag value, which may
            // differ from the name. A show_hot of 1 selects the keyword view, and any other value
            // leaves it unselected.
            searchKeyword.setText(t.getName());
            // 设置自定义属性的颜色
            if (t.getShow_hot() == 1) {
                searchKeyword.setSelected(true);
            } else {
                searchKeyword.setSelected(false);
            }
            if (!TextUtils.isEmpty(t.getValue())) {
                itemView.setOnClickListener(new SearchControlClickListener(searchControlListener, t.getValue(), 1));
            }

            hotSearchFlow.addView(itemView);
        }
    }

    public static void onTitleClick(SearchControlListener searchControlListener, String text, View v) {
        if (searchControlListener == null) {
            return;
        }
        searchControlListener.searchItem(text);
    }

    public void hide() {
        mSearchContainer.setVisibility(View.GONE);
    }

    public void render(SearchControlListener searchControlListener, List<String> historyRecord, List<TagFilter> hotSearchTag) {
        // The clear button only asks the callback to empty history. The flows change only when
        // render is called again with new lists.
        mSearchButton.setOnClickListener(v -> {
            if (searchControlListener == null) {
                return;
            }
            searchControlListener.emptyHistoryRecord();
        });

        // 设置历史搜索
        if (historyRecord == null || historyRecord.isEmpty()) {
            hide();
        } else {
            show();
        }
        // 设置热搜标签
        showHotSearch(hotSearchTag, searchControlListener);
        // 设置历史标签
        showHistory(historyRecord, searchControlListener);
    }

    public void show() {
        mSearchContainer.setVisibility(View.VISIBLE);
    }
}
