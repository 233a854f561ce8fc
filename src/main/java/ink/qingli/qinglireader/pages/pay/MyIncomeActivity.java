/*
 * Shows the user's income screen: a total earnings figure above a paged list of earning entries,
 * filtered to diamond earnings. onCreate creates the PaymentAction and PageIndicator before the
 * views, then render fetches the total and the current page together. The PageIndicator's page,
 * loading and end flags are shared by the pull-to-refresh handler, the bottom-scroll handler and
 * the network callbacks. flist is the one list shared with UserIncomeAdapter, wrapped by
 * BaseListAdapter, so each change to it is followed by a notify call. Pull-to-refresh goes through
 * resetAndLoad, which clears the indicator and reloads.
 */
package ink.qingli.qinglireader.pages.pay;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.UserEarnings;
import ink.qingli.qinglireader.api.bean.pay.UserEarningsFlow;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.tool.BigDecimalUtils;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import ink.qingli.qinglireader.pages.pay.adapter.UserIncomeAdapter;
import ink.qingli.qinglireader.utils.format.PaymentFormat;
import ink.qingli.qinglireader.utils.pay.PaymentType;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeActivity extends BaseActionBarActivity {
    private PageIndicator mPageIndicator;
    private PaymentAction mPaymentAction;

    private RecyclerView mRecyclerView;
    private BaseListAdapter mBaseListAdapter;

    /**
     * Handed to UserIncomeAdapter by reference in setAdapter, so it is only cleared and appended
     * in place, never reassigned.
     */
    private List<UserEarningsFlow> flist = new ArrayList<>();
    private TextView mIncomeNum;
    private UserIncomeAdapter mUserIncomeAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyPageHolder emptyPageHolder;

    public static void reloadFromStart(MyIncomeActivity activity) {
        activity.resetAndLoad();
    }

    /**
     * Requests whatever page mPageIndicator currently holds, so callers set the page and loading
     * flag first; on success page 1 replaces the list and later pages append to it.
     */
    private void getIncomeDetails() {
        if (mPaymentAction == null) {
            return;
        }
        mPaymentAction.getUserEarningsFlowList(new ActionListener<List<UserEarningsFlow>>() {
            @Override
            public void Succ(List<UserEarningsFlow> data) {
                // A null response only clears the loading flag and the refresh spinner, leaving
                // the list and end flag as they were.
                if (data == null) {
                    mPageIndicator.setLoading(false);
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // The end test uses the unfiltered response, so a page whose entries are all
                // filtered out below still lets scrolling ask for the next page.
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                if (mPageIndicator.getPage() == 1) {
                    flist.clear();
                }
                // Read before flist grows: with 11 adapter items, new rows are inserted starting
                // at position 10.
                int position = mBaseListAdapter.getItemCount() - 1;
                List<UserEarningsFlow> userPurchaseFlowList = new ArrayList<>();
                // keep only diamond-denominated earning entries
                for (UserEarningsFlow tmp : data) {
                    // An entry is kept only when both its flow source and its coin type pass.
                    if (PaymentType.checkEarningType(tmp.getFlow_source()) && PaymentType.checkDiamondType(tmp.getCoin_type())) {
                        userPurchaseFlowList.add(tmp);
                    }
                }
                flist.addAll(userPurchaseFlowList);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    // The inserted range uses the filtered count, not data.size(), to match what
                    // was actually added to flist.
                    mBaseListAdapter.notifyItemRangeInserted(position, userPurchaseFlowList.size());
                }
                mPageIndicator.setLoading(false);
                // Rebinds the last row after loading is cleared so it reflects the finished state.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                swipeRefreshLayout.setRefreshing(false);
                judgeEmpty();
            }

            @Override
            public void Error(String message) {
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the increment made in onBottom so the next scroll retries the same page;
                // page 1 is never decremented.
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                judgeEmpty();
            }
        }, mPageIndicator.getPage());
    }

    private void getTotalIncomeData() {
        if (mPaymentAction == null) {
            return;
        }
        mPaymentAction.getUserEarningsInfo(new ActionListener<UserEarnings>() {
            @Override
            public void Succ(UserEarnings data) {
                if (data == null) {
                    return;
                }
                // A zero sum shows "0" directly; otherwise the sum is divided by 100 at two
                // decimals, so 12345 is formatted from 123.45.
                if (data.getCoin_sum() == 0) {
                    mIncomeNum.setText("0");
                } else {
                    mIncomeNum.setText(PaymentFormat.diamondFormat(BigDecimalUtils.div(String.valueOf(data.getCoin_sum()), "100", 2)));
                }
            }

            // On failure the previous total stays on screen.
            @Override
            public void Error(String message) {

            }
        });
    }

    /**
     * Runs after every list response, so a failed or empty first load shows the empty message.
     */
    private void judgeEmpty() {
        if (flist == null || flist.size() == 0) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }

    private void resetAndLoad() {
        mPageIndicator.clear();
        // Marking loading before fetching stops onBottom from starting a second request during the
        // reload.
        mPageIndicator.setLoading(true);
        getData();
    }

    private void setAdapter() {
        mUserIncomeAdapter = new UserIncomeAdapter(this);
        mUserIncomeAdapter.setFlist(flist);
        // The wrapper receives the same PageIndicator, so its loading and end flags drive what the
        // wrapper shows.
        mBaseListAdapter = new BaseListAdapter(this, mUserIncomeAdapter, mPageIndicator);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mBaseListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        initActionBar();
        // initOther must run before initUI, because setAdapter passes mPageIndicator, and render
        // needs the views from initUI for its callbacks.
        initOther();
        initUI();
        initAction();
        render();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.my_income));
        }
    }

    @Override
    public void initOther() {
        mPaymentAction = new PaymentAction(this);
        mPageIndicator = new PageIndicator();
    }

    @Override
    public void initUI() {
        mIncomeNum = findViewById(R.id.my_income_num);
        mRecyclerView = findViewById(R.id.details_recycle);
        emptyPageHolder = new EmptyPageHolder(findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.no_transaction_data));
        swipeRefreshLayout = findViewById(R.id.details_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        setAdapter();
    }

    @Override
    public void initAction() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFromStart(MyIncomeActivity.this);
            }
        });

        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Blocks overlapping requests and any request once the end has been reached.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    // The page moves forward before the fetch; the Error callback moves it back if
                    // the request fails.
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getIncomeDetails();
                }
            }
        });
    }

    @Override
    public void render() {
        getData();
    }

    /**
     * Fetches the total and the list independently; neither callback waits on the other.
     */
    @Override
    public void getData() {
        getTotalIncomeData();
        getIncomeDetails();
    }
}
