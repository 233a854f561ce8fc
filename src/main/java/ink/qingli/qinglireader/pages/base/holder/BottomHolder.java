/*
 * RecyclerView footer holder that shows a loading or end message, using the state reported by a
 * PageIndicator.
 */
package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class BottomHolder extends RecyclerView.ViewHolder {

    private TextView loading;

    public BottomHolder(@NonNull View itemView) {
        super(itemView);
        loading = itemView.findViewById(R.id.bottom_loading);
    }

    public void setEnd(PageIndicator pageIndicator) {
        setEnd(pageIndicator, 0);
    }
    /**
     * While the indicator is loading, now_loading is shown; otherwise the end string is shown. Top
     * padding is 16dp, converted to pixels for the current screen, and buttomSpace is used
     * directly as the bottom padding in pixels.
     */
    public void setEnd(PageIndicator pageIndicator, int buttomSpace) {
        if (!pageIndicator.isLoading()) {
            if (pageIndicator.isEnd()) {
                loading.setText(itemView.getContext().getString(R.string.end));
            }else {
                loading.setText(itemView.getContext().getString(R.string.end));
            }
        }else {
            loading.setText(itemView.getContext().getString(R.string.now_loading));
        }
        // Padding is set on every call, so a reused footer picks up the current buttomSpace.
        loading.setPadding(0, UIUtils.dip2px(16, itemView.getContext()),0, buttomSpace);
    }
}
