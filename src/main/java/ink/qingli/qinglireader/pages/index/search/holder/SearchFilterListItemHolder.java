/*
 * Binds one row of a flat filter popup. It shows the option name and mirrors the option's selected
 * flag as the view's selected state. A click on the row passes the bound type and index to the
 * listener, unless the row is already selected.
 */
package ink.qingli.qinglireader.pages.index.search.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.pages.index.search.listener.SearchFilterClickListener;

public class SearchFilterListItemHolder extends RecyclerView.ViewHolder {
    private TextView mFilterText;

    public SearchFilterListItemHolder(@NonNull View itemView) {
        super(itemView);
        mFilterText = itemView.findViewById(R.id.tv_status);
    }

    private void handleItemClick(SearchFilterClickListener searchFilterClickListener, String type, int index, View v) {
        // Choosing the current option again reports nothing.
        if (mFilterText.isSelected()) return;
        if (searchFilterClickListener != null){
            searchFilterClickListener.onFilterClick(type,index);
        }
    }

    public void render(String type,int index, TagFilter tagFilter, final SearchFilterClickListener searchFilterClickListener) {
        if (tagFilter == null) return;
        if (!TextUtils.isEmpty(tagFilter.getName())){
            mFilterText.setText(tagFilter.getName());
        } else {
            // Cleared explicitly because a recycled row would otherwise keep the previous option's
            // text.
            mFilterText.setText("");
        }
        if (tagFilter.isSelected()) {
            mFilterText.setSelected(true);
        } else {
            mFilterText.setSelected(false);
        }
        // The listener goes on the text view's parent so the whole row responds. It is set again
        // on each bind, so type and index always match the option currently shown.
        View parent = (View) mFilterText.getParent();
        parent.setOnClickListener(v -> handleItemClick(searchFilterClickListener,type,index,v));
    }
}
