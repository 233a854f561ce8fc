/*
 * Keeps a sort listener and an action code for one of the two sort tabs. Each click is forwarded
 * to a static handler in TrendsItemSwitchHolder, and that handler sends the matching key to
 * onSwitch. render builds one instance per tab on every bind.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.trends.listener.TrendsSortListener;

/**
 * action 0 switches to hot. Any other value switches to update. The handlers ignore a null listener.
 */
public final class TrendsSortClickListener implements View.OnClickListener {
    public final int action;

    public final TrendsSortListener listener;

    public TrendsSortClickListener(TrendsSortListener listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TrendsItemSwitchHolder.onHotSortClick(this.listener, view);
                return;
            default:
                TrendsItemSwitchHolder.onUpdateSortClick(this.listener, view);
                return;
        }
    }
}
