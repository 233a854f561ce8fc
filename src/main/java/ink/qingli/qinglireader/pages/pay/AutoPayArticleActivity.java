/*
 * Shows the user's list of articles with automatic payment settings and lets each row turn it on
 * or off. onCreate runs initActionBar, initOther, initUI, initAction and render in that order.
 * initOther has to come before initUI, because setAdapter hands mPageIndicator to BaseListAdapter,
 * and before render, because getData needs mPaymentAction. The list flist is shared by the adapter
 * and the network callbacks: loads refill it in place, and toggle callbacks change one entry and
 * notify the wrapping adapter.
 */
package ink.qingli.qinglireader.pages.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.AutoPayArticle;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import ink.qingli.qinglireader.pages.setting.adapter.AutoRenewAdapter;
import ink.qingli.qinglireader.pages.setting.listener.AutoPayArticleControlListener;

import java.util.ArrayList;
import java.util.List;

public class AutoPayArticleActivity extends BaseActionBarActivity implements AutoPayArticleControlListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyPageHolder emptyPageHolder;
    private PaymentAction mPaymentAction;
    private PageIndicator mPageIndicator;
    /**
     * The same list instance is given to AutoRenewAdapter, so it is cleared and refilled rather
     * than reassigned; that way the adapter always reads current data.
     */
    private List<AutoPayArticle> flist = new ArrayList<>();
    private AutoRenewAdapter autoRenewAdapter;
    private BaseListAdapter mBaseListAdapter;
    /**
     * Runs after every load finishes, on error too. A failed refresh leaves any earlier items in
     * place, so the empty page appears only if nothing was ever loaded.
     */
    private void judgeEmpty() {
        if (flist == null || flist.size() == 0) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }

    private void setAdapter() {
        autoRenewAdapter = new AutoRenewAdapter(this, flist);
        autoRenewAdapter.setAutoPayArticleControlListener(this);
        mBaseListAdapter = new BaseListAdapter(this, autoRenewAdapter, mPageIndicator);
        mRecyclerView.setAdapter(mBaseListAdapter);
        // Turning off change animations makes notifyItemChanged redraw a toggled row in place,
        // with no cross-fade.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void getData() {
        // Returns without effect if called before initOther has created the action.
        if (mPaymentAction == null) {
            return;
        }
        mPaymentAction.getUserArticleAutopayList(new ActionListener<List<AutoPayArticle>>() {
            @Override
            public void Error(String message) {
                swipeRefreshLayout.setRefreshing(false);
                judgeEmpty();
            }

            @Override
            public void Succ(List<AutoPayArticle> list) {
                // A null result keeps the previous contents; it only stops the spinner and
                // rechecks the empty state.
                if (list == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    judgeEmpty();
                    return;
                }
                flist.clear();
                flist.addAll(list);
                // The notification goes to the wrapper adapter, because the RecyclerView holds
                // mBaseListAdapter, not the inner AutoRenewAdapter.
                mBaseListAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                judgeEmpty();
            }
        });
    }

    @Override
    public void initAction() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh fetches only when the session is logged in; otherwise it just
                // clears the spinner. The first load from render has no such check.
                if (SessionStore.getInstance().isLogin(AutoPayArticleActivity.this)) {
                    getData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.my_subscribe));
        }
    }

    @Override
    public void initOther() {
        mPaymentAction = new PaymentAction(this);
        mPageIndicator = new PageIndicator();
    }

    @Override
    public void initUI() {
        mRecyclerView = findViewById(R.id.auto_renew_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyPageHolder = new EmptyPageHolder(findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        swipeRefreshLayout = findViewById(R.id.auto_renew_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        setAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_renew);
        initActionBar();
        initOther();
        initUI();
        initAction();
        render();
    }

    @Override
    public void render() {
        getData();
    }

    @Override
    public void setUserArticleAutopay(int index) {
        if (mPaymentAction == null) {
            return;
        }
        // Skips the request for an index outside the list, a null entry, or an entry without an
        // article id.
        if (index >= 0 && index < flist.size() && flist.get(index) != null && !TextUtils.isEmpty(flist.get(index).getArticle_id())) {
            // Error leaves the local flag unchanged, so the row keeps showing its old state.
            mPaymentAction.setUserArticleAutopay(new ActionListener<String>() {
                @Override
                public void Error(String message) {

                }

                @Override
                public void Succ(String data) {
                    // The local flag is set to 1 on success instead of reloading the list. The
                    // list index goes through getChildIndex before the row is notified.
                    flist.get(index).setAuto_pay(1);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(index));
                }
            }, flist.get(index).getArticle_id());
        }
    }

    @Override
    public void unsetUserArticleAutopay(int index) {
        if (mPaymentAction == null) {
            return;
        }
        if (index >= 0 && index < flist.size() && flist.get(index) != null && !TextUtils.isEmpty(flist.get(index).getArticle_id())) {
            mPaymentAction.unsetUserArticleAutopay(new ActionListener<String>() {
                @Override
                public void Error(String message) {

                }

                @Override
                public void Succ(String data) {
                    // Mirrors the enable path: on success the flag is set to 0 and only that row
                    // is redrawn.
                    flist.get(index).setAuto_pay(0);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(index));
                }
            }, flist.get(index).getArticle_id());
        }
    }
}
