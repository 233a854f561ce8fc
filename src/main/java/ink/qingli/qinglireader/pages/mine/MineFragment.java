/*
 * Drives the "mine" tab: a pull-to-refresh list that, for a logged-in user, shows the wallet
 * balance, user profile and phone-bind state fetched from remote actions. getData builds a
 * SimpleMultiListener with a count of 2, and the balance and user-detail paths each report to it
 * with multiSucc(1). Its callback redraws the whole list and stops the spinner. The bind result
 * instead redraws list position 1 directly. isChangeBalance separates standalone balance reloads
 * (changeBalance, or onResume after setUpdateSign) from full refreshes. Message counts that arrive
 * before the adapters exist are buffered and applied by notifyCount at the end of onCreateView.
 */
package ink.qingli.qinglireader.pages.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.applog.tracker.Tracker;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.bind.Bind;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.api.bean.userinfo.UserChangedInfo;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.bind.action.BindAction;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.mine.action.MineAction;
import ink.qingli.qinglireader.pages.mine.adapter.MineListAdapter;
import ink.qingli.qinglireader.pages.pay.helper.PersonalBalanceHelper;
import ink.qingli.qinglireader.pages.pay.listener.PaymentResultListener;

public class MineFragment extends BaseBottomFragment {
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public PageIndicator mPageIndicator;
    public BaseListAdapter mBaseListAdapter;

    public MineListAdapter mMineListAdapter;
    /**
     * Starts non-null so changeUserDetail can edit fields before any fetch has replaced it.
     */
    public UserDetail cUserDetail = new UserDetail();

    public BindAction mBindAction;
    public MineAction mineAction;
    public PersonalBalanceHelper personalBalanceHelper;
    public EmptyPageHolder emptyPageHolder;

    /**
     * True while a standalone balance reload is in flight; the balance callbacks read and clear it
     * to decide whether to redraw item 1 or report to simpleMultiListener.
     */
    public boolean isChangeBalance = false;

    /**
     * Buffered counts, held only when setMessageCount runs before mMineListAdapter exists; reset
     * to 0 once handed to the adapter.
     */
    public int messageCount;
    public int pCount;

    /**
     * Set when a count update could not redraw because mBaseListAdapter was still null.
     */
    public boolean isNeedNotify = false;
    /**
     * Set by setUpdateSign and consumed on the next onResume.
     */
    public boolean isUpdateBalance = false;

    /**
     * Null until the first getData; every callback checks for null before reporting to it.
     */
    public SimpleMultiListener simpleMultiListener;

    // 登录按钮点击的入口
    public static void onViewClicked(MineFragment fragment, View buttonView) {
        // Logs the click before the activity check, so it is recorded even when the fragment is
        // detached and no navigation happens.
        Tracker.onClick(buttonView);
        if (fragment.getActivity() == null) {
            return;
        }
        SpRouter.goPhoneLogin(fragment.getActivity());
    }

    @Override
    public String getmTabName() {
        return "mine";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mine, container, false);

        // Order matters: initOther creates the actions and balance helper that getData uses, and
        // initUI creates the empty holder and adapters that render touches. notifyCount runs last
        // so buffered counts reach the new adapter.
        initOther();
        initUI(view);
        initAction();
        render();
        notifyCount();

        return view;
    }

    @Override
    public void getData() {
        // A fresh listener replaces the previous one on each refresh. Its callback posts to the UI
        // thread before touching the adapter and the spinner.
        simpleMultiListener = new SimpleMultiListener(2, () -> {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                if (mBaseListAdapter != null) {
                    mBaseListAdapter.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(false);
            });
        });
        getBalance();
        getUserDetail();
        // The bind request is not one of the two counted results; it redraws item 1 on its own.
        getPhoneBind();
    }

    @Override
    public void initAction() {
        // When logged out, a pull stops the spinner at once instead of fetching.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (SessionStore.getInstance().isLogin(getActivity())) {
                getData();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void initOther() {
        // Created before the activity check, so it exists even when the actions and helper below
        // are skipped.
        mPageIndicator = new PageIndicator();
        if (getActivity() == null) {
            return;
        }
        mineAction = new MineAction(getActivity());
        mBindAction = new BindAction(getActivity());
        personalBalanceHelper = new PersonalBalanceHelper(getActivity(), new PaymentResultListener() {
            @Override
            public void setBalance(UserWallet userWallet) {
                // A null wallet is ignored by initUserWallet, but the flag handling below still
                // runs. For example, after changeBalance sets the flag, only item 1 is redrawn and
                // the multi-listener is left untouched.
                initUserWallet(userWallet);
                if (isChangeBalance) {
                    isChangeBalance = false;
                    if (mBaseListAdapter != null) {
                        mBaseListAdapter.notifyItemChanged(1);
                    }
                } else {
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                }
            }

            @Override
            public void Succ() {

            }

            @Override
            public void Error() {

            }

            @Override
            public void getBalanceFail(String errorMsg) {
                // A failed balance request from a full refresh still counts as finished, so the
                // refresh spinner can stop.
                boolean standalone = isChangeBalance;
                // The flag is captured into standalone before being cleared, so the branch below
                // still knows which path the request came from. If the activity is gone or
                // finishing, neither the listener report nor the toast happens.
                isChangeBalance = false;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (!standalone && simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void getPaymentFail(String message) {

            }

            @Override
            public void setPayment(ChapterPayment payment) {

            }
        });
    }

    @Override
    public void initUI(View view) {
        emptyPageHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.no_login));
        emptyPageHolder.setWarnMessage(getString(R.string.no_login_message));
        // The button's click is handled by ActionClickRouter, which is given this fragment.
        emptyPageHolder.setButton(getString(R.string.login_immediately), new ActionClickRouter(7, this));

        mRecyclerView = view.findViewById(R.id.mine_recycler);
        swipeRefreshLayout = view.findViewById(R.id.mine_refresh);

        if (getActivity() != null) {
            swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.theme_color));
        }

        // The recycler's parent is padded by the status bar height so the content starts below the
        // bar.
        View line = (View) mRecyclerView.getParent();
        line.setPadding(0, getStatusBarHeight(), 0, 0);

        setAdapter();
    }

    private void setAdapter() {
        if (getActivity() != null) {
            mMineListAdapter = new MineListAdapter(getActivity());
            // All redraws in this class go through the wrapping mBaseListAdapter. Position 1 is
            // the item refreshed after profile, balance or bind changes.
            mBaseListAdapter = new BaseListAdapter(getActivity(), mMineListAdapter, mPageIndicator);
            mBaseListAdapter.setTopColor(getActivity().getResources().getColor(R.color.sp_white));

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(mBaseListAdapter);
        }
    }

    @Override
    public void changeUserDetail(UserChangedInfo userChangedInfo) {
        // An empty avatar keeps the current one, while the other fields are overwritten even when
        // empty. This assumes onCreateView already created mMineListAdapter.
        if (!TextUtils.isEmpty(userChangedInfo.getUser_avatar())) {
            cUserDetail.setAvatar(userChangedInfo.getUser_avatar());
        }
        cUserDetail.setSelf_intro(userChangedInfo.getUser_self_intro());
        cUserDetail.setSex(userChangedInfo.getUser_sex());
        cUserDetail.setUser_name(userChangedInfo.getUser_name());
        mMineListAdapter.setUserDetail(cUserDetail);
        mBaseListAdapter.notifyItemChanged(1);
    }

    @Override
    public void changeBalance() {
        // The flag is set before the request so the success or failure callback takes the
        // standalone path.
        isChangeBalance = true;
        if (personalBalanceHelper != null) {
            personalBalanceHelper.getBalance();
        }
    }

    @Override
    public void login() {
        if (getActivity() == null) {
            return;
        }
        // Unlike render, this shows the empty holder when logged out.
        if (!SessionStore.getInstance().isLogin(getActivity())) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
            getData();
        }
    }

    @Override
    public void render() {
        if (getActivity() == null) {
            return;
        }
        // When logged out, this only redraws the list and stops the spinner; no request is made.
        if (!SessionStore.getInstance().isLogin(getActivity())) {
            emptyPageHolder.hide();
            mBaseListAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            emptyPageHolder.hide();
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only the balance, as a standalone update, so the list is not refreshed in full.
        if (isUpdateBalance) {
            isUpdateBalance = false;
            isChangeBalance = true;
            if (personalBalanceHelper != null) {
                personalBalanceHelper.getBalance();
            }
        }
    }

    private void getUserDetail() {
        if (mineAction == null) {
            return;
        }

        mineAction.getUserDetail(new ActionListener<UserDetail>() {
            @Override
            public void Succ(UserDetail userDetail) {
                // A null detail still counts as finished, and the previous cUserDetail is kept.
                if (userDetail == null) {
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }
                cUserDetail = userDetail;
                mMineListAdapter.setUserDetail(userDetail);
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }

            @Override
            public void Error(String errorMsg) {
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
                // Also stops the spinner directly, in addition to reporting to the listener.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getPhoneBind() {
        if (getActivity() == null) {
            return;
        }

        // Only a stored value of 0 triggers the network check. Any other value marks the phone as
        // bound without asking the server.
        if (LocalStorge.getInstance("config").getInt(getActivity(), "bindphonewarn") == 0) {
            if (SessionStore.getInstance().isLogin(getActivity())) {
                mBindAction.getBindInfo(new ActionListener<Bind>() {
                    @Override
                    public void Succ(Bind bind) {
                        // A missing Bind or a null mobile both count as not bound.
                        if (bind == null) {
                            mMineListAdapter.setNotphoneBind(true);
                        } else {
                            if (bind.getMobile() != null) {
                                mMineListAdapter.setNotphoneBind(false);
                            } else {
                                mMineListAdapter.setNotphoneBind(true);
                            }
                        }
                        if (mBaseListAdapter != null) {
                            mBaseListAdapter.notifyItemChanged(1);
                        }
                    }

                    @Override
                    public void Error(String err) {

                    }
                });
            }
        } else {
            mMineListAdapter.setNotphoneBind(false);
            if (mBaseListAdapter != null) {
                mBaseListAdapter.notifyItemChanged(1);
            }
        }
    }

    private void initUserWallet(UserWallet userWallet) {
        if (userWallet == null) {
            return;
        }
        mMineListAdapter.setUserWallet(userWallet);
    }

    private void getBalance() {
        // The helper is null when the activity was absent in initOther. Reporting anyway lets the
        // refresh listener still reach its count.
        if (personalBalanceHelper == null) {
            if (simpleMultiListener != null) {
                simpleMultiListener.multiSucc(1);
            }

            return;
        }
        personalBalanceHelper.getBalance();
    }

    /**
     * Example: setMessageCount(3, 1) before onCreateView stores 3 and 1 and sets isNeedNotify.
     * notifyCount later hands them to the adapter and redraws.
     */
    public void setMessageCount(int messageCount, int pCount) {
        if (mMineListAdapter != null) {
            mMineListAdapter.setCount(messageCount, pCount);
            this.messageCount = 0;
            this.pCount = 0;
        } else {
            this.messageCount = messageCount;
            this.pCount = pCount;
        }
        if (mBaseListAdapter != null) {
            mBaseListAdapter.notifyDataSetChanged();
        } else {
            isNeedNotify = true;
        }
    }

    private void notifyCount() {
        // Buffered counts are applied only when messageCount is positive, so a pending pCount with
        // messageCount 0 stays unapplied.
        if (messageCount > 0) {
            if (mMineListAdapter != null) {
                mMineListAdapter.setCount(messageCount, pCount);
                messageCount = 0;
                pCount = 0;
            }
        }
        if (isNeedNotify) {
            if (mBaseListAdapter != null) {
                mBaseListAdapter.notifyDataSetChanged();
                messageCount = 0;
                pCount = 0;
                isNeedNotify = false;
            }
        }
    }

    @Override
    public void setUpdateSign() {
        isUpdateBalance = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (personalBalanceHelper != null) {
            // Releases the balance helper when the fragment is destroyed.
            personalBalanceHelper.destory();
        }
    }
}
