/*
 * Renders one row of a tag filter. The filter's first tag goes into a fixed 'all' label, and the
 * remaining tags are inflated into a single-line flow container, each marked selected from its
 * data. Clicks on an unselected tag, and on the fold arrow, are forwarded to the
 * OnFilterClickListener set by the owner; with no listener set, clicks do nothing. Only the row at
 * index 0 can be folded to two lines.
 */
package ink.qingli.qinglireader.pages.discover.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.Filter;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.components.indicator.ArgsClickListener;
import ink.qingli.qinglireader.components.layout.SingleLineFlowLayout;
import ink.qingli.qinglireader.pages.discover.listener.OnFilterClickListener;

import app.dispatch.FilterItemClickListener;
import app.dispatch.TargetClickRouter;

public class FilterHolder extends RecyclerView.ViewHolder {

    private TextView mFlowAll;
    private SingleLineFlowLayout mFlowContainer;
    private ImageView mFold;
    /**
     * May stay null; every handler checks it before calling.
     */
    private OnFilterClickListener onFilterClickListener;
    private LayoutInflater inflater;


    public FilterHolder(@NonNull View itemView) {
        super(itemView);
        mFlowAll = itemView.findViewById(R.id.tag_all);
        mFlowContainer = itemView.findViewById(R.id.tag_container);
        mFold = itemView.findViewById(R.id.unfold);
        inflater = LayoutInflater.from(itemView.getContext());
    }

    public static void dispatchAllClick(FilterHolder holder, int index, TagFilter tag, View v) {
        holder.handleAllClick(index, tag, v);
    }

    public static void dispatchFoldClick(FilterHolder holder, View v) {
        holder.handleFoldClick(v);
    }

    public static void dispatchTagClick(FilterHolder holder, AppCompatTextView tagTv, int index, TagFilter tag, View v) {
        holder.handleTagClick(tagTv, index, tag, v);
    }

    public void render(int index, Filter filter) {

        // Removes the tags from an earlier bind, while the 'all' label is reused and overwritten.
        mFlowContainer.removeAllViews();
        for (int j = 0; j < filter.getData().size(); j++) {
            TagFilter tag = filter.getData().get(j);
            // Element 0 always feeds the 'all' label. A filter with one tag therefore shows an
            // empty container, and an empty list leaves the 'all' label untouched.
            if (j == 0) {
                mFlowAll.setText(tag.getName());
                if (tag.isSelected()) {
                    mFlowAll.setSelected(true);
                } else {
                    mFlowAll.setSelected(false);
                }
                mFlowAll.setOnClickListener(new ArgsClickListener(this,index,tag,6) );
            } else {
                AppCompatTextView tagTv = (AppCompatTextView) inflater.inflate(R.layout.components_tag_filter_item, mFlowContainer, false);
                tagTv.setText(tag.getName());
                if (tag.isSelected()) {
                    tagTv.setSelected(true);
                } else {
                    tagTv.setSelected(false);
                }
                tagTv.setOnClickListener(new FilterItemClickListener(this,tagTv,index,tag,3));
                mFlowContainer.addView(tagTv);
            }
        }
        // An unfolded first row is capped at two lines with the fold arrow shown. Every other
        // case, including a folded first row, allows ten lines and hides the arrow.
        if (index == 0 && !filter.isFold()) {
            mFlowContainer.setMaxLines(2);
            mFold.setVisibility(View.VISIBLE);
            mFold.setOnClickListener(   new TargetClickRouter(21,this));
        } else {
            mFlowContainer.setMaxLines(10);
            mFold.setVisibility(View.GONE);
        }
    }

    private void handleAllClick(int index, TagFilter tag,View v) {
        if (onFilterClickListener != null) {
            // Clicking the tag that is already selected reports nothing to the listener.
            if (mFlowAll.isSelected()) {
                return;
            }
            onFilterClickListener.onTagClick(index, tag);
        }
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    private void handleTagClick(AppCompatTextView tagTv, int index, TagFilter tag, View v) {
        if (onFilterClickListener != null) {
            if (tagTv.isSelected()) {
                return;
            }
            onFilterClickListener.onTagClick(index, tag);
        }

    }

    private void handleFoldClick(View v) {
        if (onFilterClickListener != null) {
            onFilterClickListener.onFoldClick();
        }
    }
}
