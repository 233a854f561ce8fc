/*
 * Shows a bottom-sheet dialog where the reader spends silver coins on recommendation tickets for
 * an article. onCreateView runs setup in a fixed order: it reads the article from the arguments,
 * builds six count buttons, wires the click listeners, and then loads the per-ticket price and the
 * wallet balance. When that load succeeds, the first count is selected automatically. After that,
 * amount, price, amount_type and balance decide what the vote button does. If the balance covers
 * the cost, the vote goes through ArticleAction and the dialog closes on either outcome; otherwise
 * a prompt offers to open the wallet to recharge.
 */
package ink.qingli.qinglireader.pages.pay.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.ariticle.TappingData;
import ink.qingli.qinglireader.api.bean.ariticle.TappingInfo;
import ink.qingli.qinglireader.api.bean.pay.WalletData;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.detail.action.ArticleAction;
import ink.qingli.qinglireader.pages.detail.listener.RecticketListener;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.HashMap;

/**
 * 给文章投推荐票的弹框
 */

public class RecommendTicketFragment extends BaseBottomDialogFragment {
    private DialogConfirmListener dialogConfirmListener;
    private ArticleDetail articleDetail;
    private ArticleAction articleAction;
    /**
     * Request code used to open the wallet, both from the wallet link and from the confirm action
     * of the low-balance prompt.
     */
    public static final int GO_SLIVER_CHARGE_WALLET = 1531;

    private RecticketListener recticketListener;
    private TextView mTitle;
    private View mClose;
    private LinearLayout mCountSelector;
    /**
     * Ticket count currently selected; it stays 0 until a count button is chosen, and 0 blocks
     * voting.
     */
    private int amount;
    private View mGoWallet;
    private TextView mCoinCount;
    private TextView mVote;
    /**
     * Silver cost of one ticket, taken from the first entry of the loaded ticket info.
     */
    private int price;
    /**
     * Stays null until ticket info loads; together with amount it gates onVoteClick.
     */
    private String amount_type;
    /**
     * Silver held, taken from the wallet entry with coin type 2; it stays 0 if no such entry
     * arrives.
     */
    private long balance;

    private QingliGeneralDialogManager qingliGeneralDialogManager;

    // Entry points used by the click listener classes
    public static void dispatchSendTicket(RecommendTicketFragment fragment, View view) {
        fragment.onVoteClick(view);
    }

    public static void dispatchCountSelected(RecommendTicketFragment fragment, View child, View view) {
        fragment.onCountSelected(child, view);
    }

    public static void dispatchGoWallet(RecommendTicketFragment fragment, View view) {
        fragment.onGoWalletClick(view);
    }

    public static void dispatchDismiss(RecommendTicketFragment fragment, View view) {
        fragment.onCloseClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recommend_ticket_version_2, container, false);
        // initOther must run first because initUI reads articleDetail for the title. initAction
        // needs the count buttons that initUI creates. getData comes last because its callback
        // clicks the first button, which needs its listener attached.
        initOther();
        initUI(rootView);
        initAction();
        getData();
        return rootView;
    }

    @Override
    public void initOther() {
        // Without an activity, articleAction stays null and getData then skips the load.
        if (getActivity() == null) {
            return;
        }
        articleAction = new ArticleAction(getActivity());
        if (getArguments() != null) {
            articleDetail = getArguments().getParcelable("article_detail");
        }
    }

    @Override
    public void initUI(View rootView) {
        mTitle = rootView.findViewById(R.id.detail_title);
        mClose = rootView.findViewById(R.id.icon_close);
        mCoinCount = rootView.findViewById(R.id.sliver_remain);
        mVote = rootView.findViewById(R.id.article_vote_btn);
        mGoWallet = rootView.findViewById(R.id.sliver_get);
        mCountSelector = rootView.findViewById(R.id.ticket_container);


        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mCountSelector.removeAllViews();
        // Each button stores its ticket count as an Integer tag, which is read back both when
        // selecting and when pricing.
        for (int value : new int[]{1, 3, 5, 10, 20, 30}) {
            View view = inflater.inflate(R.layout.components_ticket_item, mCountSelector, false);
            view.setTag(value);
            ((TextView) view.findViewById(R.id.ticket_num)).setText(String.valueOf(value));
            mCountSelector.addView(view);
        }
        if (articleDetail != null) {
            mTitle.setText(String.format(getString(R.string.give_ticket), articleDetail.getTitle()));
        }

    }


    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (manager.isDestroyed()) {
            return;
        }
        try {
            // Any earlier add of this same instance is removed before showing it again; if either
            // step throws, the error is printed and the dialog is not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAction() {
        mGoWallet.setOnClickListener(new RecommendTicketClickListener(this, 0));
        mClose.setOnClickListener(new RecommendTicketClickListener(this, 1));
        for (int i = 0; i < mCountSelector.getChildCount(); ++i) {
            View child = mCountSelector.getChildAt(i);
            child.setOnClickListener(new ViewClickDispatcher(4, this, child));
        }
        mVote.setOnClickListener(new RecommendTicketClickListener(this, 2));
    }

    private void onVoteClick(View view) {
        // Nothing happens until ticket info has loaded and a count is selected.
        if (amount_type == null || amount == 0) {
            return;
        }
        // Example: with price 10 and amount 5, the balance must be at least 50; otherwise the
        // recharge prompt opens instead.
        if (balance >= price * amount) {
            stats();
            // The dialog closes on both success and error, and the listener, if one is set,
            // receives either the count sent or the failure.
            articleAction.doTapping(new ActionListener<Sugar>() {
                @Override
                public void Succ(Sugar data) {
                    dismiss();
                    if (recticketListener != null) {
                        recticketListener.recommendSucc(amount);
                    }
                }

                @Override
                public void Error(String errorMsg) {
                    dismiss();
                    if (recticketListener != null) {
                        recticketListener.recommendFail();
                    }
                }
            }, articleDetail.getArticle_id(), amount_type, amount);
        } else {
            showDialog();
        }
    }


    public void setRecticketListener(RecticketListener listener) {
        recticketListener = listener;
    }


    private void cancelAll() {
        for (int i = 0; i < mCountSelector.getChildCount(); ++i) {
            mCountSelector.getChildAt(i).setSelected(false);
        }
    }

    private void onCountSelected(View child, View view) {
        // Tapping the button that is already selected changes nothing.
        if (child.isSelected()) {
            return;
        }

        // Every button is cleared first so that exactly one stays selected.
        cancelAll();
        child.setSelected(true);
        amount = (int) child.getTag();
    }


    private void onCloseClick(View view) {
        dismiss();
    }

    private void onGoWalletClick(View view) {
        dismiss();
        // The dialog is dismissed before the wallet opens, with GO_SLIVER_CHARGE_WALLET as the
        // request code.
        SpRouter.goUserWallet(getActivity(), null, GO_SLIVER_CHARGE_WALLET);
    }


    @Override
    public void getData() {
        if (articleAction == null) {
            return;
        }

        articleAction.getRecTicketInfo(new SimpleActionListener<TappingData>() {
            @Override
            public void Succ(TappingData data) {
                // The result can arrive after the dialog or activity is gone, and in that case the
                // views are left alone.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                setRecTicketInfo(data);
                // Clicking the first button selects a count of 1 by default.
                if (mCountSelector.getChildCount() > 0) {
                    mCountSelector.getChildAt(0).performClick();
                }
            }
        });
    }

    private void setRecTicketInfo(TappingData data) {
        // Only the first ticket info entry is used; a missing or empty list leaves price at 0 and
        // amount_type null, which keeps voting disabled.
        if (data.getData() != null && !data.getData().isEmpty()) {
            TappingInfo info = data.getData().get(0);
            price = info.getCoin_amount();
            amount_type = info.getAmount_type();

            for (int i = 0; i < mCountSelector.getChildCount(); ++i) {
                View child = mCountSelector.getChildAt(i);
                int count = (int) child.getTag();
                // This local variable shadows the price field, which is why the next line uses
                // this.price; with a price of 10, the 3-ticket button shows 30.
                TextView price = child.findViewById(R.id.ticket_price);
                int totalPrice = this.price * count;
                price.setText(String.format(getString(R.string.silver_unit), String.valueOf(totalPrice)));
            }
        }
        if (data.getWallet_data() != null) {
            for (int i = 0; i < data.getWallet_data().size(); i++) {
                WalletData walletData = data.getWallet_data().get(i);
                // Only coin type 2 counts as silver. If several such entries exist, the last one
                // wins; if none exists, the label and balance are left unchanged.
                if (walletData != null && walletData.getCoin_type() == 2) {
                    long sliverNum = walletData.getCoin_sum();
                    balance = sliverNum;
                    mCoinCount.setText(String.format(getString(R.string.remain_sliver), String.valueOf(sliverNum)));
                }
            }
        } else {
            // With no wallet data the label shows 0, but balance keeps whatever value it already
            // had.
            mCoinCount.setText(String.format(getString(R.string.remain_sliver), "0"));
        }
    }


    private void showDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The prompt is built once and reused whenever the balance falls short again.
        if (qingliGeneralDialogManager == null) {
            dialogConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    dismiss();
                    SpRouter.goUserWallet(getActivity(), null, GO_SLIVER_CHARGE_WALLET);

                }

                @Override
                public void giveUp() {

                }
            };
            qingliGeneralDialogManager = new QingliGeneralDialogManager(getActivity(), getString(R.string.coin_is_not_enough)
                    , getString(R.string.coin_is_not_enough_warn), getString(R.string.charge_now), getString(R.string.think_again)
                    , dialogConfirmListener);
        }
        qingliGeneralDialogManager.dialogShow();
    }

    private void stats() {
        if (getActivity() == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        String uid = SessionStore.getInstance().getSession(getActivity()).getUid();
        // An empty uid is reported as -1.
        map.put("uid", TextUtils.isEmpty(uid) ? "-1" : uid);
        map.put("article_id", articleDetail != null ? articleDetail.getArticle_id() : "is_null");
        map.put("charge_num", amount);
        SendStatsWrapper.trackCustomKVEvent(getActivity(), "recticket", CommonProperties.getCommonProperties(getActivity(), map));
    }
}
