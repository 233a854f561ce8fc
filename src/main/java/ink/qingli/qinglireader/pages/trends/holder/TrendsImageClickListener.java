package ink.qingli.qinglireader.pages.trends.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.trends.Trends;

/**
 * The app's own click listener; action 2 forwards a click on a trends row's image grid to the
 * row's image handler.
 */
public final class TrendsImageClickListener implements View.OnClickListener {
    public final TrendsItemHolder holder;
    public final boolean preview;
    public final Trends data;
    public final int action;

    public TrendsImageClickListener(TrendsItemHolder holder, boolean preview, Trends data, int action) {
        this.holder = holder;
        this.preview = preview;
        this.data = data;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        if (action == 2) {
            holder.onImageClick(preview, data, v);
        }
    }
}
