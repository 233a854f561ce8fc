/*
 * Routes two callbacks into one IndexFragment: a swipe-to-refresh gesture calls
 * IndexFragment.runInitAction, and the succ callback of a multi-action listener calls
 * IndexFragment.runGetDataOnUi, each with the fragment held here.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.pages.base.listener.ActionMultiListenterSucc;

public final class IndexFragmentListener implements SwipeRefreshLayout.OnRefreshListener, ActionMultiListenterSucc {
    public final IndexFragment fragment;

    public IndexFragmentListener(IndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        IndexFragment.runInitAction(this.fragment);
    }

    @Override // ink.qingli.qinglireader.pages.base.listener.ActionMultiListenterSucc
    public final void succ() {
        IndexFragment.runGetDataOnUi(this.fragment);
    }
}
