/*
 * Connects a TagFragment to swipe-to-refresh and to the succ callback of a multi-action listener.
 * Refresh runs runInitActionStep whatever the type. The type code affects only succ: 0 runs
 * runGetDataUiStep, and any other value runs runChangeTagOrderStep.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.pages.base.listener.ActionMultiListenterSucc;

public final class TagFragmentListener implements SwipeRefreshLayout.OnRefreshListener, ActionMultiListenterSucc {
    /**
     * Fixed per instance, so a caller that needs both succ behaviours needs one listener for each
     * type.
     */
    public final int type;
    public final TagFragment fragment;

    public TagFragmentListener(TagFragment tagFragment, int type) {
        this.type = type;
        this.fragment = tagFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        TagFragment.runInitActionStep(this.fragment);
    }

    @Override // ink.qingli.qinglireader.pages.base.listener.ActionMultiListenterSucc
    public final void succ() {
        switch (this.type) {
            case 0:
                TagFragment.runGetDataUiStep(this.fragment);
                return;
            default:
                TagFragment.runChangeTagOrderStep(this.fragment);
                return;
        }
    }
}
