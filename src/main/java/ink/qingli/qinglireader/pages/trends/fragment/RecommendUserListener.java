/*
 * Applies the recommended-users result to a TrendsIndexTabFragment: the panel is hidden on an
 * error or an empty list, and otherwise it is filled and shown. Both callbacks return early once
 * the activity is gone or finishing, or the fragment is detached.
 */
package ink.qingli.qinglireader.pages.trends.fragment;

import android.view.View;

import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.util.List;

class RecommendUserListener implements ActionListener<List<UserDetail>> {

    final TrendsIndexTabFragment fragment;

    public RecommendUserListener(TrendsIndexTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void Error(String msg) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
        fragment.recommendUserHolder.hide();
    }

    @Override
    public void Succ(List<UserDetail> data) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
        if (data.isEmpty()) {
            fragment.recommendUserHolder.hide();
        } else {
            // Type 0 sends clicks on the panel back to reloadTabs, which rebuilds the fragment's
            // tab pager.
            fragment.recommendUserHolder.render(data, new ViewClickDispatcher(0, this));
            fragment.recommendUserHolder.show();
        }

    }

    void reloadTabs(View v) {
        fragment.setAdapter();
    }
}
