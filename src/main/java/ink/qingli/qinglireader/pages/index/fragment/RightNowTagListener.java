/*
 * Connects a RightNowTagFragment to swipe-to-refresh and to the succ callback of a multi-action
 * listener. The type code chooses the refresh path: 1 calls reloadMt, and any other value calls
 * reloadIndex. succ calls postOnUiThread whatever the type.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.pages.base.listener.ActionMultiListenterSucc;

public final class RightNowTagListener implements SwipeRefreshLayout.OnRefreshListener, ActionMultiListenterSucc {
    /**
     * Read only by onRefresh; succ ignores it.
     */
    public final int type;
    public final RightNowTagFragment fragment;

    public RightNowTagListener(RightNowTagFragment rightNowTagFragment, int type) {
        this.type = type;
        this.fragment = rightNowTagFragment;
    }

    @Override
    public final void onRefresh() {
        switch (this.type) {
            case 1:
                RightNowTagFragment.reloadMt(this.fragment);
                return;
            default:
                RightNowTagFragment.reloadIndex(this.fragment);
                return;
        }
    }

    @Override
    public final void succ() {
        RightNowTagFragment.postOnUiThread(this.fragment);
    }
}
