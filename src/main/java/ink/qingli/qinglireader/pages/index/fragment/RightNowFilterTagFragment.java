/*
 * TagFragment variant that shows a single feed. getData loads the detail for the fixed id "562"
 * through DetailAction and makes that Feed the only entry in the shared flist. On success it hides
 * the header holder at adapter position 4, refreshes the adapter, and hides the skeleton and
 * banner placeholders. On error only the skeleton is hidden. Pull-to-refresh only stops the
 * spinner and loads nothing again.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.index.holder.RecommendTagHeaderHolder;

public class RightNowFilterTagFragment extends TagFragment {

    @Override
    public void getData() {
        // DetailAction needs a live activity, so nothing is requested while the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }

        DetailAction detailAction = new DetailAction(getActivity());

        detailAction.getDetail(new ActionListener<Feed>() {
            @Override
            public void Error(String msg) {
                skeletonHolder.hide();
            }

            @Override
            public void Succ(Feed o) {
                // Clearing first keeps flist at exactly one entry however many times the load
                // succeeds.
                flist.clear();
                flist.add(o);

                hideOrder();

                if (mBaseListAdapter != null) {
                    mBaseListAdapter.notifyDataSetChanged();
                }

                skeletonHolder.hide();

                bannerHolder.hide();
            }
        }, "562");
    }

    private void hideOrder() {
        // findViewHolderForAdapterPosition returns null when position 4 is not laid out. The
        // instanceof check then fails, so nothing is hidden in that case.
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(4);

        if (viewHolder instanceof RecommendTagHeaderHolder) {
            ((RecommendTagHeaderHolder) viewHolder).hide();
        }
    }

    @Override
    public void initAction() {
        // Refresh does not reload anything; it only ends the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> stopRefreshing());
    }

    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public RightNowFilterTagFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_filter_index, container, false);

        // The UI must exist before initAction attaches its listener to swipeRefreshLayout, and
        // both must be in place before fetchData starts loading.
        initOther();
        initUI(view);
        initAction();
        fetchData();

        return view;
    }
}
