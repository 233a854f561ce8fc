/*
 * Holds everything FilterHolder.dispatchTagClick needs for one filter tag: the tag's text view,
 * its position and its TagFilter. It passes them on, with the clicked view, when the click
 * arrives.
 */
package app.dispatch;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.pages.discover.holder.FilterHolder;

/**
 * Forwards a click on a filter tag to the filter holder; action 3 is the tag click.
 */
public final class FilterItemClickListener implements View.OnClickListener {
    public final FilterHolder holder;
    public final AppCompatTextView tagTv;
    public final int index;
    public final TagFilter tag;
    public final int action;

    public FilterItemClickListener(FilterHolder holder, AppCompatTextView tagTv, int index, TagFilter tag, int action) {
        this.holder = holder;
        this.tagTv = tagTv;
        this.index = index;
        this.tag = tag;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // With any action other than 3 the click does nothing.
        if (action == 3) {
            FilterHolder.dispatchTagClick(holder, tagTv, index, tag, v);
        }
    }
}
