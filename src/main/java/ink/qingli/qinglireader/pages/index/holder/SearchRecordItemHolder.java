/*
 * Binds one search keyword row. render writes the keyword and attaches a click listener carrying
 * the callback and keyword, and onRecordClick hands the keyword to the search callback.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.index.listener.SearchControlListener;

public class SearchRecordItemHolder extends RecyclerView.ViewHolder {

    private LinearLayout mSearchItem;
    private TextView mSearchKeyword;

    public SearchRecordItemHolder(@NonNull View itemView) {
        super(itemView);
        mSearchItem = (LinearLayout) itemView.findViewById(R.id.search_default_item);
        mSearchKeyword = (TextView) itemView.findViewById(R.id.search_default_keyword);
    }

    /**
     * An empty or null keyword returns before binding, so a reused row keeps its earlier text and
     * listener.
     */
    public void render(String keyword, SearchControlListener searchControlListener) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        mSearchKeyword.setText(keyword);
        mSearchItem.setOnClickListener(new SearchControlClickListener(searchControlListener, keyword, 0));
    }

    /**
     * A null callback makes the click do nothing.
     */
    public static void onRecordClick(SearchControlListener searchControlListener, String keyword, View v) {
        if (searchControlListener != null) {
            searchControlListener.searchItem(keyword);
        }
    }
}
