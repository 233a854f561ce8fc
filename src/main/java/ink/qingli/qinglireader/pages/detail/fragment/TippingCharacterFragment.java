/*
 * Bottom dialog for feeding a character with gold or silver coins. onCreateView runs initOther,
 * initUI, initAction and then render, which loads gift tiers and wallet balances; the two-page
 * pager is built only after that load succeeds. Each page is a TippingInnerItemsFragment that
 * reports its chosen tier back through selected, which stores the amount type and price per coin
 * kind. A feed click checks the current coin kind's balance against count times price, then either
 * sends the request or offers a top-up. The result goes to tippingListener, and the dialog closes.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.ariticle.TappingData;
import ink.qingli.qinglireader.api.bean.ariticle.TappingDataWrapper;
import ink.qingli.qinglireader.api.bean.pay.WalletData;
import ink.qingli.qinglireader.api.constances.PayConstances;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.detail.action.ArticleAction;
import ink.qingli.qinglireader.pages.detail.action.ArticleCharacterAction;
import ink.qingli.qinglireader.pages.detail.listener.TappingSelectListener;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.pages.pay.fragment.RecommendTicketFragment;

/**
 * 投食
 */
public class TippingCharacterFragment extends BaseBottomDialogFragment implements TappingSelectListener {

    private TextView mGolden;
    private TextView mSliver;
    private TextView mCount;
    private TextView mFeed;
    private View mMinus;
    private View mPlus;
    private ViewPager2 mViewPager;
    private TabLayout mTabLayout;

    /**
     * Tier data for the gold page (coin_type 1) and the silver page (coin_type 2); each stays null
     * if the response has no entry of that kind, and is handed to its page as the "data" argument.
     */
    private TappingData mGoldData;
    private TappingData mSliveData;

    // 当前数目- 默认为1
    private int count = 1;
    // 当前选择类型 - coin_type
    private int coin_type;
    // CoinAmountType - 金币选择范围
    private String golden_amount_type;
    // CoinAmountValue - 金币金额
    private long golden_coin_amount;
    // CoinAmountType - 银币选择范围
    private String sliver_amount_type;
    // CoinAmountValue - 银币金额
    private long sliver_coin_amount;

    // 是否正在请求投食
    private boolean isTapping;

    // Data models
    private ArticleAction articleAction;
    private ArticleCharacterAction articleCharacterAction; // 投食

    /**
     * Balances filled from the wallet part of the load response; they stay 0 until a matching
     * wallet entry arrives.
     */
    private long golden_remain;
    private long sliver_remain;

    // dialog - 点击回调
    private TippingListener tippingListener;

    /**
     * Both ids come from the "article_id" and "character_tip_id" arguments in initOther, stay null
     * when there are no arguments, and are sent unchanged with the feed request.
     */
    private String article_id, character_tip_id; // 文章 id

    private DialogConfirmListener dialogConfirmListener;

    /**
     * Loads the gift tiers and the wallet balances. The tab pager is only built after a successful
     * load, so on error the message is shown and the dialog is closed.
     */
    @Override
    public void getData() {
        // initOther creates this action only when an activity is attached, so without one nothing
        // is loaded.
        if (articleAction == null) {
            return;
        }
        articleAction.getTappingCharacterInfo(new ActionListener<TappingDataWrapper>() {

            @Override
            public void Error(String errMsg) {
                // The callback can arrive after the host activity has gone; in that case both the
                // toast and the dismiss are skipped.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity().getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }

            @Override
            public void Succ(TappingDataWrapper data) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Building the pager needs the loaded tier data, so it happens here rather
                    // than in initUI.
                    setTappingInfo(data);
                    setAdapter();
                }
            }
        });
    }

    /**
     * 执行投食:
     * coin_type 为 1 时，使用金币档位，否则使用银币档位
     */
    private void doTapping() {
        // 如果正在 请求-双击锁
        if (isTapping) {
            return;
        }
        // The flag is cleared in both callbacks, so a second click while a request is in flight is
        // dropped.
        isTapping = true;
        // The amount type sent is the gold tier's when coin_type is 1 and the silver tier's
        // otherwise; for example, count 3 on the silver tab sends sliver_amount_type with 3.
        articleCharacterAction.doTapping(new ActionListener<Sugar>() {
            @Override
            public void Error(String errMsg) {
                isTapping = false;
                // 反馈失败的Toast
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.feed_fail), Toast.LENGTH_SHORT).show();
                }

                if (tippingListener != null) {
                    tippingListener.tappingFail();
                }
                dismiss();
            }

            @Override
            public void Succ(Sugar data) {
                isTapping = false;
                // 反馈成功的Toast
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.point_sec_succ), Toast.LENGTH_SHORT).show();
                }

                if (tippingListener != null) {
                    tippingListener.tappingSucc(data);
                }
                // Both outcomes notify tippingListener and then close the dialog, even when the
                // activity check skipped the toast.
                dismiss();
            }
        }, article_id, character_tip_id, coin_type == 1 ? golden_amount_type : sliver_amount_type, count);
    }

    @Override
    public void initAction() {
        if (getActivity() == null) {
            return;
        }

        // The silver and golden area listeners (types 0 and 1) are set in initUI; types 2, 3 and 4
        // map to plus, minus and feed.
        mPlus.setOnClickListener(new CharacterClickListener(this, 2));
        mMinus.setOnClickListener(new CharacterClickListener(this, 3));
        mFeed.setOnClickListener(new CharacterClickListener(this, 4));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the gold page and any other position the silver page, matching the
                // page order in setAdapter; coin_type changes only here.
                if (tab.getPosition() == 0) {
                    coin_type = 1;
                } else {
                    coin_type = 2;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }
        // These actions must exist before render calls getData and before a feed click calls
        // doTapping, so onCreateView calls this method first.
        articleAction = new ArticleAction(getActivity());
        articleCharacterAction = new ArticleCharacterAction(getActivity());

        if (getArguments() != null) {
            article_id = getArguments().getString("article_id");
            character_tip_id = getArguments().getString("character_tip_id");
        }
    }

    @Override
    public void initUI(View rootView) {
        if (getActivity() == null) {
            return;
        }
        mViewPager = rootView.findViewById(R.id.viewpager);
        mTabLayout = rootView.findViewById(R.id.tab_layout);


        mGolden = rootView.findViewById(R.id.gold_remain);
        mSliver = rootView.findViewById(R.id.sliver_remain);
        mPlus = rootView.findViewById(R.id.amount_plus);
        mMinus = rootView.findViewById(R.id.amount_minus);
        mCount = rootView.findViewById(R.id.tapping_amount);
        mFeed = rootView.findViewById(R.id.article_vote_btn);

        // Shows the starting count of 1 to match the field's default.
        mCount.setText(getText(R.string.one));

        rootView.findViewById(R.id.sliver_area).setOnClickListener(new CharacterClickListener(this, 0));
        rootView.findViewById(R.id.golden_area).setOnClickListener(new CharacterClickListener(this, 1));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_tipping_character, container, false);
        // Order matters: initAction needs the views found in initUI, and render needs the action
        // created in initOther.
        initOther();
        initUI(rootView);
        initAction();
        render();
        return rootView;
    }

    @Override
    public void render() {
        getData();
    }

    /**
     * 点击加号
     */
    private void handlePlusClick(View v) {
        // 99上限
        if (count < 99) {
            // The count stays within 1 to 99: plus stops at 99, minus stops at 1, and the label is
            // rewritten either way.
            count++;
        }
        mCount.setText(String.valueOf(count));
    }

    /**
     * 点击减号
     */
    private void handleMinusClick(View v) {
        // Minus never goes below 1, so a request always carries a count of at least 1.
        if (count > 1) {
            count--;
        }
        mCount.setText(String.valueOf(count));
    }

    /**
     * 点击投食
     */
    private void handleFeedClick(View v) {
        if (getActivity() == null) {
            return;
        }

        // The cost is count times the selected tier's per-unit amount; for example, count 3 with
        // an amount of 10 needs a balance of at least 30, or the top-up prompt appears. If
        // coin_type is neither 1 nor 2, the click does nothing.
        if (coin_type == 1) { // 若为金币
            if (golden_remain >= count * golden_coin_amount) {
                doTapping();
            } else {
                showConfirmDialog(getString(R.string.not_enough_golden), getString(R.string.go_charge));
            }
        } else if (coin_type == 2) { // 若为银币
            if (sliver_remain >= count * sliver_coin_amount) {
                doTapping();
            } else {
                showConfirmDialog(getString(R.string.not_enough_sliver), getString(R.string.go_get));
            }
        }
    }

    private void handleWalletAreaClick(View v) {
        // Both area clicks close this dialog before opening the wallet page or the deposit page.
        dismiss();
        SpRouter.goUserWallet(getActivity(), null, RecommendTicketFragment.GO_SLIVER_CHARGE_WALLET);
    }

    private void handleGoldenAreaClick(View v) {
        dismiss();
        SpRouter.goInpourDetails(getActivity(), "tipping", PayConstances.GO_DEPOSIT);
    }

    /**
     * 设置 tab 文案
     */
    private void handleTabText(TabLayout.Tab tab, int position) {
        // Position 0 gets the present label and every other position the package label.
        if (position == 0) {
            tab.setText(getString(R.string.present)); // 赠送
        } else {
            tab.setText(getString(R.string.package_bag)); // 背包
        }
    }

    /**
     * 设定 ViewPager 的 adapter
     */
    private void setAdapter() {
        FragmentStateAdapter mAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Bundle bundle = new Bundle();
                if (position == 0) {
                    // Page 0 gets the gold tiers and page 1 the silver tiers, read when the page
                    // is created; each page reports its selections straight to this fragment's
                    // selected method.
                    bundle.putParcelable("data", mGoldData);
                } else {
                    bundle.putParcelable("data", mSliveData);
                }
                TippingInnerItemsFragment fragment = new TippingInnerItemsFragment();
                fragment.setTappingSelectListener(TippingCharacterFragment.this);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getItemCount() {
                // Exactly two pages, matching the two tab labels in handleTabText.
                return 2;
            }
        };
        mViewPager.setAdapter(mAdapter);
        // The mediator makes one tab per page and labels it through TabConfigurationListener,
        // which calls setTabText; the type code passed is not used for tab text.
        new TabLayoutMediator(mTabLayout, mViewPager, new TabConfigurationListener(3, this)).attach();
    }

    /**
     * 设定接口数据
     */
    private void setTappingInfo(TappingDataWrapper data) {
        // If several entries share a coin type, the last one wins; entries of other coin types are
        // ignored.
        for (TappingData d : data.getType_data()) {
            if (d.getCoin_type() == 1) {
                mGoldData = d; // 金币数据
            } else if (d.getCoin_type() == 2) {
                mSliveData = d; // 银币数据
            }
        }
        if (data.getWallet_data() != null) {
            // Wallet data is optional; null entries are skipped, and a coin kind that never
            // appears keeps its previous balance and label.
            for (int i = 0; i < data.getWallet_data().size(); i++) {
                WalletData mData = data.getWallet_data().get(i);
                if (mData == null) {
                    continue;
                }
                if (mData.getCoin_type() == 1) { // 可用的金币
                    golden_remain = mData.getCoin_sum();
                    mGolden.setText(String.valueOf(golden_remain));
                }
                if (mData.getCoin_type() == 2) { // 可用的银币
                    sliver_remain = mData.getCoin_sum();
                    mSliver.setText(String.valueOf(sliver_remain));
                }
            }
        }
    }

    private void showConfirmDialog(String content, String options) {
        if (getActivity() == null) {
            return;
        }
        // Created on the first low-balance prompt and reused after that; it reads coin_type when
        // confirmed, not when created, so it follows the tab selected at that moment.
        if (dialogConfirmListener == null) {
            dialogConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    // Gold leads to the deposit page and silver to the wallet page, the same
                    // targets as the golden and silver area clicks.
                    if(coin_type == 1) {
                        // 去充值
                        dismiss();
                        SpRouter.goInpourDetails(getActivity(), "tipping", PayConstances.GO_DEPOSIT);
                    } else {
                        // 去赚币
                        dismiss();
                        SpRouter.goUserWallet(getActivity(), null, RecommendTicketFragment.GO_SLIVER_CHARGE_WALLET);
                    }
                }


                @Override
                public void giveUp() {
                }
            };
        }


        QingliGeneralDialogManager qingliGeneralDialogManager = new QingliGeneralDialogManager(
                getActivity(), getString(R.string.tender_warn),
                content, options, getString(R.string.no),
                dialogConfirmListener);
        qingliGeneralDialogManager.dialogShow();
    }

    /**
     * 设置 tab 文案
     */
    public static void setTabText(TippingCharacterFragment fragmentInstance, TabLayout.Tab tab, int position) {
        // These static wrappers are how TabConfigurationListener and CharacterClickListener reach
        // the private handlers of a given instance.
        fragmentInstance.handleTabText(tab, position);
    }

    /**
     * 钱包按钮点击
     */
    public static void onWalletAreaClick(TippingCharacterFragment fragmentInstance, View v) {
        fragmentInstance.handleWalletAreaClick(v);
    }

    /**
     * 金币按钮点击
     */
    public static void onGoldenAreaClick(TippingCharacterFragment fragmentInstance, View v) {
        fragmentInstance.handleGoldenAreaClick(v);
    }

    /**
     * 点击自加
     */
    public static void onPlusClick(TippingCharacterFragment fragmentInstance, View v) {
        fragmentInstance.handlePlusClick(v);
    }

    /**
     *点击自减
     */
    public static void onMinusClick(TippingCharacterFragment fragmentInstance, View v) {
        fragmentInstance.handleMinusClick(v);
    }

    /**
     * 点击投食
     */
    public static void onFeedClick(TippingCharacterFragment fragmentInstance, View v) {
        fragmentInstance.handleFeedClick(v);
    }

    @Override
    public void selected(int position, int coinType, long coinAmount, String coinAmountType) {
        // Called by a page for its default tier and for each clicked tier; a coinType other than 1
        // or 2 is ignored. Prices are stored per coin kind, so switching tabs keeps the other
        // tab's choice.
        if (coinType == 1) { // 金币
            golden_amount_type = coinAmountType;
            golden_coin_amount = coinAmount;
        } else if (coinType == 2) { // 银币
            sliver_amount_type = coinAmountType;
            sliver_coin_amount = coinAmount;
        }
    }

    public void setTippingListener(TippingListener tippingListener) {
        // If this is never set, feed results are only shown as toasts, and the dialog still
        // closes.
        this.tippingListener = tippingListener;
    }
}
