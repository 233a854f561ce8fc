/*
 * Shows a paged list of wallet flow records, either top-ups or spending, chosen by the
 * "type_details" argument. onCreateView wires things in order: the paging state and action first,
 * then views and the adapter chain, then listeners, then the first request. Pull-to-refresh and
 * reaching the list bottom both funnel into getData, which asks PaymentAction for one page ("in"
 * or "out"). The success handler filters the page and appends it to fundDetails, the same list
 * object the inner adapter reads. Both handlers keep the PageIndicator, the refresh spinner, the
 * wrapper's last row and the empty view in step.
 */
package ink.qingli.qinglireader.pages.pay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.UserFlow;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import ink.qingli.qinglireader.pages.pay.adapter.ConsumptionDetailsAdapter;
import ink.qingli.qinglireader.utils.pay.PaymentType;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionDetailsFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The outer adapter, which wraps consumptionDetailsAdapter together with mPageIndicator. All
     * notifications go to it, so its positions are the ones that count.
     */
    private BaseListAdapter mBaseListAdapter;
    private ConsumptionDetailsAdapter consumptionDetailsAdapter;
    private PageIndicator mPageIndicator;
    /**
     * The same list object is passed to consumptionDetailsAdapter in setAdapter, so adding here is
     * what makes rows appear.
     */
    private List<UserFlow> fundDetails = new ArrayList<>();
    private Context mContext;
    /**
     * Either "inpour_details" or "consumption_details". Any other value, or no argument at all,
     * makes getData do nothing.
     */
    private String mTypeDetails;
    private PaymentAction mPaymentAction;
    private EmptyPageHolder emptyPageHolder;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consumption_details, container, false);
        // The order matters. initUI's setAdapter needs mPageIndicator from initOther, initAction
        // needs the views from initUI, and render runs last so its callbacks find the adapter in
        // place.
        mContext = view.getContext();
        initOther();
        initUI(view);
        initAction();
        render();
        return view;
    }

    @Override
    public void initOther() {
        mPageIndicator = new PageIndicator();
        if (getArguments() != null) {
            mTypeDetails = getArguments().getString("type_details");
        }
        // Without an activity, mPaymentAction stays null, and both fetch methods then return
        // without a request.
        if (getActivity() == null)return;
        mPaymentAction = new PaymentAction(getActivity());
    }

    @Override
    public void initUI(View view) {
        if (getActivity() == null) return;
        mRecyclerView = view.findViewById(R.id.details_recycle);
        emptyPageHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.no_transaction_data));
        swipeRefreshLayout = view.findViewById(R.id.details_refresh);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        setAdapter();
    }

    @Override
    public void initAction() {
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Loading and end flags gate the bottom trigger, so only one request is in flight
                // and none is sent after an empty page. The page is bumped before getData because
                // the request reads it.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    // The wrapper's last row is rebound once the loading flag is set.
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getData();
                }
            }
        });
    }

    private void setAdapter() {
        consumptionDetailsAdapter = new ConsumptionDetailsAdapter(getActivity());
        consumptionDetailsAdapter.setFlist(fundDetails);
        mBaseListAdapter = new BaseListAdapter(getActivity(), consumptionDetailsAdapter, mPageIndicator);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mBaseListAdapter);
    }

    private void refreshData() {
        // The paging state is cleared and then marked loading before fetching. The success handler
        // treats page 1 as a full replacement of fundDetails.
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData();
    }

    @Override
    public void render() {
        // The first load goes straight to getData without setting the loading flag.
        getData();
    }

    @Override
    public void getData() {
        if (TextUtils.equals(mTypeDetails, "inpour_details")) {
            getInpourDetails();
        } else if (TextUtils.equals(mTypeDetails, "consumption_details")) {
            getConsumptionDetails();
        }
    }

    //充值记录
    private void getInpourDetails() {
        if (mPaymentAction == null) return;
        mPaymentAction.getUserWalletFlow(new ActionListener<List<UserFlow>>() {
            @Override
            public void Succ(List<UserFlow> flist) {
                // A null list only clears the loading flag and spinner. Rows, page and empty view
                // are left as they were.
                if (flist == null) {
                    mPageIndicator.setLoading(false);
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // The end is reached only when the server returns nothing. A page whose rows are
                // all filtered out still lets paging continue.
                if (flist.size() == 0) mPageIndicator.setEnd(true);
                if (mPageIndicator.getPage() == 1) fundDetails.clear();
                // The insert position is taken before appending. For example, a wrapper count of
                // 11 gives len 10, and 5 rows kept out of 8 lead to notifyItemRangeInserted(10,
                // 5).
                int len = mBaseListAdapter.getItemCount() - 1;
                List<UserFlow> mList = new ArrayList<>();
                for (UserFlow userFlow : flist) {
                    // A record is kept only if both its flow source counts as a top-up and its
                    // coin type passes checkCoinType.
                    if (PaymentType.checkInpourType(userFlow.getFlow_source()) && PaymentType.checkCoinType(userFlow.getCoin_type())) {
                        mList.add(userFlow);
                    }
                }
                fundDetails.addAll(mList);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(len, mList.size());
                }
                mPageIndicator.setLoading(false);
                // Rebinds the wrapper's last row now that loading is false.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                swipeRefreshLayout.setRefreshing(false);
                judgeEmpty();
            }

            @Override
            public void Error(String msg) {
                // On failure the loaded rows stay, and the spinner, the loading flag, the page
                // number and the last adapter row are reset.
                swipeRefreshLayout.setRefreshing(false);
                // Only pages above 1 are rolled back. If page 3 fails, the page drops to 2, and
                // the next bottom scroll asks for 3 again.
                if (mPageIndicator.getPage() > 1) mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                judgeEmpty();
            }
        }, "in", mPageIndicator.getPage());
    }

    //消费明细
    private void getConsumptionDetails() {
        if (mPaymentAction == null) return;
        // Mirrors getInpourDetails but requests "out" flows and keeps records that pass
        // checkConsumptionType instead.
        mPaymentAction.getUserWalletFlow(new ActionListener<List<UserFlow>>() {
            @Override
            public void Succ(List<UserFlow> flist) {
                if (flist == null) {
                    mPageIndicator.setLoading(false);
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // Only an empty server page ends paging. A filtered-empty page does not.
                if (flist.size() == 0) mPageIndicator.setEnd(true);
                if (mPageIndicator.getPage() == 1) fundDetails.clear();
                // Captured before appending, so it is the wrapper position where the new rows
                // start.
                int len = mBaseListAdapter.getItemCount() - 1;
                List<UserFlow> mList = new ArrayList<>();
                for (UserFlow userFlow : flist) {
                    if (PaymentType.checkConsumptionType(userFlow.getFlow_source()) && PaymentType.checkCoinType(userFlow.getCoin_type())) {
                        mList.add(userFlow);
                    }
                }
                fundDetails.addAll(mList);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    // Only the kept rows are announced, so the range size is mList.size(), not
                    // flist.size().
                    mBaseListAdapter.notifyItemRangeInserted(len, mList.size());
                }
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                swipeRefreshLayout.setRefreshing(false);
                judgeEmpty();
            }

            @Override
            public void Error(String msg) {
                swipeRefreshLayout.setRefreshing(false);
                // The page is rolled back so the failed page is requested again on the next bottom
                // scroll. Page 1 is never lowered.
                if (mPageIndicator.getPage() > 1) mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                judgeEmpty();
            }
        }, "out", mPageIndicator.getPage());
    }

    private void judgeEmpty() {
        // The empty message shows whenever no rows are loaded, including after a failed first
        // load, and hides as soon as any row exists.
        if (fundDetails == null || fundDetails.size() == 0) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }

}
