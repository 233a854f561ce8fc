/*
 * Shows a bottom sheet where the user picks a tip option from a three-column grid, sets a quantity
 * from 1 to 99 and spends golden coins on an article. On each resume or render, getData loads the
 * options and wallet balance through ArticleAction, and setTappingInfo fills the grid, preselects
 * the first option and shows the balance. The selected option's coin type and unit price are
 * checked against the balance in onFeedTapping. If they pass, doTapping sends the tip; if not, a
 * recharge dialog opens. Each result shows an overlay for one second and is then passed to the
 * TippingListener, and success also closes the sheet.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.ariticle.TappingData;
import ink.qingli.qinglireader.api.bean.ariticle.TappingInfo;
import ink.qingli.qinglireader.api.bean.pay.WalletData;
import ink.qingli.qinglireader.api.constances.PayConstances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.UserReadModeContent;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.detail.action.ArticleAction;
import ink.qingli.qinglireader.pages.detail.adapter.TappingItemAdapter;
import ink.qingli.qinglireader.pages.detail.decoration.TappingDecoration;
import ink.qingli.qinglireader.pages.detail.listener.TappingSelectListener;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TippingBottomFragment extends BaseBottomDialogFragment implements TappingSelectListener {

    private RecyclerView mRecycle;
    private TextView mGolden;
    private View mGoFans, mMinus, mPlus, mFeed;
    private TextView mCount;
    private List<TappingInfo> tappingInfoList = new ArrayList<>();
    private TappingItemAdapter tappingItemAdapter;
    private String article_id;
    private String amount_type;
    /**
     * Quantity of the selected option, kept between 1 and 99 by the plus and minus handlers; it
     * starts at 1 to match the "one" text set in initUI.
     */
    private int count = 1;
    private int coin_type;
    /**
     * Unit price of the selected option, so the total cost is count * coin_amount; for example, 3
     * units at 20 coins cost 60.
     */
    private long coin_amount;
    /**
     * Balance from the wallet entry whose coin type is 1; it stays 0 until data arrives.
     */
    private long golden_remain;
    /**
     * Set while a tip request or its success overlay is pending; doTapping checks it.
     */
    boolean isTapping;
    private TappingData tappingData;

    private ArticleAction articleAction;
    TippingListener tippingListener;

    private String from;

    /**
     * Result overlays, each shown for one second before the result is handled.
     */
    View mFeedSucc, mFeedFail;


    /**
     * Built on the first shortfall and reused for later ones.
     */
    private QingliGeneralDialogManager qingliGeneralDialogManager;
    private DialogConfirmListener dialogConfirmListener;

    private void doTapping() {
        // Repeated taps on the feed button while a request is in flight, or while its success
        // shows before the sheet closes, are ignored. A failed tip clears the flag at once, so it
        // can be retried.
        if (isTapping) {
            return;
        }
        isTapping = true;
        // Sends the article id together with the selected option's amount_type and the quantity.
        this.articleAction.doTapping(new ActionListener<Sugar>() {
            @Override
            public void Error(String message) {
                isTapping = false;
                mFeedFail.setVisibility(View.VISIBLE);
                // just wait 1s
                mFeedFail.postDelayed(()-> onTappingFailed(), 1000);
            }

            @Override
            public void Succ(Sugar data) {
                // just wait 1s and show action result then can dismiss this bottom sheet dialog
                stats();
                mFeedSucc.setVisibility(View.VISIBLE);
                mFeedSucc.postDelayed(() -> onTappingSucceeded(data), 1000);
            }
        }, article_id, amount_type, count);
    }

    private void hideGoFansRank() {
        mGoFans.setVisibility(View.GONE);
    }

    /**
     * Hides the failure overlay and notifies the listener, but leaves the sheet open so the user
     * can try again.
     */
    void onTappingFailed() {
        mFeedFail.setVisibility(View.GONE);
        if (tippingListener != null) {
            tippingListener.tappingFail();
        }
    }

    /**
     * isTapping is cleared only here, after the one-second overlay, so the feed button stays
     * blocked until the sheet is dismissed.
     */
    private void onTappingSucceeded(Sugar data) {
        isTapping = false;
        mFeedSucc.setVisibility(View.GONE);
        if (tippingListener != null) {
            tippingListener.tappingSucc(data);
        }
        dismiss();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_present, container, false);
        // initOther must run first, because initUI reads from to decide whether to hide the
        // fans-rank entry; initAction needs the views that initUI finds.
        initOther();
        initUI(root);
        initAction();
        return root;
    }

    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }
        articleAction = new ArticleAction(getActivity());
        if (getArguments() != null) {
            article_id = getArguments().getString("article_id");
            from = getArguments().getString("from");
        }

    }


    /**
     * At the cap of 99 the count stays the same, but the text is still rewritten.
     */
    void increaseCount(View view) {
        if (count < 99) {
            count ++;
        }
        mCount.setText(String.valueOf(count));

    }

    void decreaseCount(View view) {
        if (count > 1) {
            count --;
        }
        mCount.setText(String.valueOf(count));
    }

    /**
     * Hands the navigation to the listener, if one is set, and closes the sheet either way.
     */
    void goToFansRank(View view) {
        if (tippingListener != null) {
            tippingListener.goFansRank();
        }
        dismiss();
    }

    void onFeedTapping(View view) {
        if (getActivity() == null) {
            return;
        }
        if (coin_type != 1) {
            //only golden coins can be used for tipping
            Toast.makeText(this.getActivity(), getString(R.string.not_support_coin_type), Toast.LENGTH_SHORT).show();
            return;
        }

        // int count times long coin_amount is computed in long arithmetic. Example: balance 50,
        // count 3, price 20 gives 60 > 50, so the recharge dialog opens.
        if (golden_remain >= count * coin_amount) {
            doTapping();
        } else {
            //not enough golden, ask to recharge
            showConfirmDialog();
        }
    }

    private void setTappingInfo(TappingData data) {
        this.tappingData = data;

        // Replaces the list rather than appending, since getData runs again on every resume.
        tappingInfoList.clear();
        if (data.getData() != null) {
            tappingInfoList.addAll(data.getData());
        }
        if (data.getData() != null && !data.getData().isEmpty()) {
            TappingInfo tappingInfo = data.getData().get(0);
            tappingInfo.setSelected(true);
            // Routes the first option through selected(), so its coin type, price and amount type
            // become the current choice and its highlight is set.
            selected(0, tappingInfo.getCoin_type(), tappingInfo.getCoin_amount(), tappingInfo.getAmount_type());
        }
        // Shows 0 first; each wallet entry with coin type 1 then overwrites both the balance and
        // the text, so the last such entry wins.
        mGolden.setText(String.format(getString(R.string.remain_golden), "0"));
        if (data.getWallet_data() != null) {
            for (int i = 0; i < data.getWallet_data().size(); i++) {
                WalletData walletData = data.getWallet_data().get(i);
                if (walletData != null) {
                    if (walletData.getCoin_type() == 1) {
                        golden_remain = walletData.getCoin_sum();
                        mGolden.setText(String.format(getString(R.string.remain_golden), String.valueOf(golden_remain)));
                    }
                }
            }
        } else {
            // With no wallet data, the balance kept from an earlier load is shown.
            mGolden.setText(String.format(getString(R.string.remain_golden), String.valueOf(golden_remain)));
        }
        tappingItemAdapter.notifyDataSetChanged();
    }

    private void showConfirmDialog() {
        if (getActivity() == null) {
            return;
        }
        // The confirm listener and dialog are created together, once, and reused on later
        // shortfalls.
        if (qingliGeneralDialogManager == null) {
            dialogConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    // Opens the recharge page, tagged with "tipping" as its source; giving up does
                    // nothing.
                    SpRouter.goInpourDetails(getActivity(), "tipping", PayConstances.GO_DEPOSIT);
                }

                @Override
                public void giveUp() {

                }
            };

            qingliGeneralDialogManager = new QingliGeneralDialogManager(getActivity(), getActivity().getString(R.string.tender_warn),
                    getActivity().getString(R.string.not_enough_golden),
                    getActivity().getString(R.string.go_charge),getActivity().getString(R.string.no), dialogConfirmListener);
        }
        qingliGeneralDialogManager.dialogShow();
    }

    final void stats() {
        if (getActivity() == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Defaults: a missing uid is sent as "-1" and a missing article id as "is_null"; from is
        // added only when present.
        String userId = SessionStore.getInstance().getSession(getActivity()).getUid();
        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        map.put("uid", userId);
        String articleId = article_id;
        if (TextUtils.isEmpty(articleId)) {
            articleId = "is_null";
        }
        map.put("article_id", articleId);
        if (!TextUtils.isEmpty(from)) {
            map.put("from", from);
        }
        // Read mode 1 is reported as bangumi, and any other value as comic.
        if (UserReadModeContent.getInstance().getMode(getActivity()) == 1) {
            map.put("mode", "bangumi");
        } else {
            map.put("mode", "comic");
        }
        // Total coins spent, for example 20 * 3 = 60.
        map.put("charge_num", coin_amount * count);
        SendStatsWrapper.trackCustomKVEvent(getActivity(),"tipping", CommonProperties.getCommonProperties(getActivity(), map));
    }

    @Override
    public void initUI(View root) {
        if (getActivity() == null) {
            return;
        }
        mRecycle = root.findViewById(R.id.present_recycle);
        mGolden = root.findViewById(R.id.golden_count);
        mGoFans = root.findViewById(R.id.go_fans);
        mPlus = root.findViewById(R.id.amount_plus);
        mMinus = root.findViewById(R.id.amount_minus);
        mCount = root.findViewById(R.id.tapping_amount);
        mFeed = root.findViewById(R.id.feed_btn);
        mFeedSucc = root.findViewById(R.id.feed_succ);
        mFeedFail = root.findViewById(R.id.feed_fail);

        mCount.setText(getText(R.string.one));
        // Three columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
        mRecycle.setLayoutManager(manager);

        mRecycle.addItemDecoration(new TappingDecoration());
        tappingItemAdapter = new TappingItemAdapter(getActivity(), tappingInfoList, this);
        mRecycle.setAdapter(tappingItemAdapter);
        // Sheets opened from play, the end page or the bookshelf hide the fans-rank entry; all
        // three comparisons are evaluated.
        if (TextUtils.equals(from, "from_play") | TextUtils.equals(from, "from_END") | TextUtils.equals(from, "from_bookshelf")) {
            hideGoFansRank();
        }
    }


    @Override
    public void initAction() {
        if (getActivity() == null) {
            return;
        }
        mPlus.setOnClickListener(this::increaseCount);
        mMinus.setOnClickListener(this::decreaseCount);
        mGoFans.setOnClickListener(this::goToFansRank);
        mFeed.setOnClickListener(this::onFeedTapping);
    }

    public void setTippingListener(TippingListener listener) {
            this.tippingListener = listener;
    }

    @Override
    public void getData() {
        // articleAction is null if initOther returned early without an activity.
        if (articleAction == null) {
            return;
        }
        articleAction.getTappingInfo(new ActionListener<TappingData>() {
            @Override
            public void Error(String message) {

            }

            @Override
            public void Succ(TappingData data) {
                // Results that arrive after the activity is gone or finishing are dropped, so no
                // views of a closing screen are touched.
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().isFinishing()) {
                    return;
                }
                setTappingInfo(data);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void render() {
        getData();
    }

    @Override
    public void selected(int position, int coin_type, long coin_amount, String amount_type) {
        // The values are stored even when position is out of range; only the highlight depends on
        // a valid position.
        this.coin_type = coin_type;
        this.amount_type = amount_type;
        this.coin_amount = coin_amount;
        if (position >= 0 && position < tappingInfoList.size()) {
            // Clears every flag before setting one, so exactly one item is marked.
            for (TappingInfo tappingInfo: tappingInfoList) {
                tappingInfo.setSelected(false);
            }
            tappingInfoList.get(position).setSelected(true);
        }
        if (this.tappingItemAdapter != null) {
            tappingItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // A destroyed manager cannot run transactions, so the sheet is not shown.
        if (manager.isDestroyed()) {
            return;
        }
        try {
            // Removes any earlier add of this instance before showing it again. An exception from
            // either step is printed and swallowed, so the sheet may simply not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
