/*
 * On click, passes the stored search listener, text and clicked view either to the record item
 * handler or to the title handler.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.index.listener.SearchControlListener;

// Forwards a click on a search record to the handler chosen by type.
public final class SearchControlClickListener implements View.OnClickListener {
    public final int type;
    public final SearchControlListener searchControlListener;
    public final String text;

    public SearchControlClickListener(SearchControlListener searchControlListener, String text, int type) {
        this.type = type;
        this.searchControlListener = searchControlListener;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 means a record row; any other value is treated as the title row.
        switch (this.type) {
            case 0:
                SearchRecordItemHolder.onRecordClick(this.searchControlListener, this.text, view);
                return;
            default:
                SearchRecordTitleHolder.onTitleClick(this.searchControlListener, this.text, view);
                return;
        }
    }
}
