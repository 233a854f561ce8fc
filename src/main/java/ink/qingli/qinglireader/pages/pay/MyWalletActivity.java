/*
 * Shows the user's gold and silver coin balances and today's remaining free-silver chances, and
 * lets the user top up, open the records and auto-subscribe screens, or watch a reward video to
 * earn silver. onCreate reads any wallet handed in, registers the bind-phone receiver, binds
 * views, builds the helpers and wires clicks, then draws the wallet or asks PersonalBalanceHelper
 * for one; every loaded balance lands in initBalance through setBalance. The reward flow runs
 * loadAd, then getPangolinInfo, RewardVideoHelper.showAd, onRewardResult, getBalance and finally
 * initBalance. The showAd flag set in loadAd is what makes that last initBalance open the success
 * screen.
 */
package ink.qingli.qinglireader.pages.pay;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.internal.FlowLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.action.BindPhoneListener;
import ink.qingli.qinglireader.api.bean.index.ExtraConfig;
import ink.qingli.qinglireader.api.bean.pay.BonusInfo;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.api.bean.pay.PangolinInfo;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.api.bean.pay.WalletData;
import ink.qingli.qinglireader.api.constances.PayConstances;
import ink.qingli.qinglireader.base.recevier.BindPhoneReceiver;
import ink.qingli.qinglireader.pages.advertisement.helper.RewardVideoHelper;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import ink.qingli.qinglireader.pages.pay.helper.PersonalBalanceHelper;
import ink.qingli.qinglireader.pages.pay.listener.PaymentResultListener;
import ink.qingli.qinglireader.utils.format.PaymentFormat;
import ink.qingli.qinglireader.utils.system.MetaInfoUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @description: 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    // 银币上限
    public static final int SILVER_LIMIT = 3000;

    // 余额
    private PersonalBalanceHelper personalBalanceHelper;

    // 穿山甲激励视频
    private RewardVideoHelper rewardVideoHelper;

    // payment 请求
    private PaymentAction paymentAction;

    // 本地广播绑定手机号
    private BindPhoneListener bindPhoneListener;
    /**
     * Built around bindPhoneListener, registered for the "bind_phone" action in initOther and
     * unregistered in onDestroy.
     */
    private BindPhoneReceiver bindPhoneReceiver;

    // 弹框管理
    private QingliGeneralDialogManager qingliGeneralDialogManager;

    private RelativeLayout mInpourRecord;// 充值记录
    private RelativeLayout mConsumptionRecord;// 消费记录
    private RelativeLayout mAutoSubscribe;// 自动订阅
    private TextView mGoldCoin;// 金币数
    private TextView mInpourBtn;// 充值按钮
    private TextView mGetFreeBtn;// 领取按钮
    private TextView mGoldBonusInfo;// 金币活动信息

    /**
     * Holds one inflated icon per remaining chance; renderFreeChances rebuilds it on each balance
     * load.
     */
    private FlowLayout mFreeChances;// 剩余次数图标
    private TextView mSilverCoin;// 银币数
    private TextView mSilverLimit;// 银币数上限
    private TextView mResidueChances; // 剩余次数
    private SwipeRefreshLayout swipeRefreshLayout;

    private View mProgress;

    /**
     * Remaining free-silver chances for today, read from the wallet extra; it also sets the icon
     * count in renderFreeChances and is passed to the success screen.
     */
    private int vResidueChances;
    private long vSilverCoin;// 银币
    /**
     * Silver sum seen by the previous initBalance call; it starts at 0, so the first load counts
     * the whole balance as gained.
     */
    private long vLastSilverCoin;// 上次余额
    /**
     * Silver gained since the last load, e.g. a previous sum of 120 and a new sum of 150 give 30;
     * it is shown on the success screen after a reward video.
     */
    private long vUpSilverCoin;// 银币
    private long vGoldCoin;// 金币
    /**
     * Daily silver maximum from the server, used only as display text; the check in loadAd
     * compares against SILVER_LIMIT instead.
     */
    private int vSilverLimit;

    /**
     * Set when loadAd asks for ad parameters and consumed by the next initBalance, or cleared on
     * any failure path; it marks the next balance refresh as the outcome of a reward video.
     */
    private boolean showAd;

    private UserWallet mUserWallet;

    /**
     * The order matters: initOther must read the intent wallet before render checks it, initUI
     * must bind views before initAction and initBalance use them, and initHelper must run before
     * render, because getBalance returns early while the helper is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet);
        initActionBar();
        initOther();
        initUI();
        initHelper();
        initAction();
        render();
    }

    /**
     * Releases both helpers and removes the receiver registered in initOther, so no broadcast
     * reaches a destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (personalBalanceHelper != null) {
            personalBalanceHelper.destory();
        }
        if (rewardVideoHelper != null) {
            rewardVideoHelper.onDestory();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bindPhoneReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored even when it is RESULT_OK, so the top-up screen must
        // return an Intent for the balance to reload.
        if (data == null) return;

        // onInpourClick passes GO_DEPOSIT. RESULT_OK tells the caller of this
        // screen that the balance may have changed.
        if (requestCode == PayConstances.GO_DEPOSIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            // 重新请求余额
            getBalance();
        }
    }

    @Override
    public void initUI() {
        swipeRefreshLayout = findViewById(R.id.wallet_refresh);
        mGoldCoin = findViewById(R.id.my_gold_coin);
        mInpourBtn = findViewById(R.id.inpour_btn);
        mSilverCoin = findViewById(R.id.my_silver_coin);
        mSilverLimit = findViewById(R.id.silver_limit);
        mGetFreeBtn = findViewById(R.id.get_free_btn);
        mFreeChances = findViewById(R.id.free_chances);
        mResidueChances = findViewById(R.id.residue_chances);
        mInpourRecord = findViewById(R.id.inpour_record);
        mConsumptionRecord = findViewById(R.id.consumption_record);
        mAutoSubscribe = findViewById(R.id.auto_subscribe);
        mProgress = findViewById(R.id.progress_bar);
        mGoldBonusInfo = findViewById(R.id.golden_bonus_info);

        // Tints the pull-to-refresh spinner with the app theme color.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));

        // Runs after the views are bound, because it changes the free button's visibility.
        hackVivo();
    }

    /**
     * VIVO/OPPO/华为 渠道先隐藏领取按钮，再按配置决定是否显示
     */
    private void hackVivo() {
        // Only vivo, oppo and huawei, compared lower-cased, request the extra config; any other
        // channel keeps the button as the layout sets it.
        String channel = MetaInfoUtil.getMetaValue(this, "UMENG_CHANNEL");

        if (TextUtils.equals(channel.toLowerCase(), "vivo") || TextUtils.equals(channel.toLowerCase(), "oppo") || TextUtils.equals(channel.toLowerCase(), "huawei")) {
            // Hidden first, so the button stays hidden when the config request fails, because
            // Error does nothing.
            mGetFreeBtn.setVisibility(View.GONE);
            // 请求
            IndexAction indexAction = new IndexAction(this);
            indexAction.getExtraConfig(new ActionListener<ExtraConfig>() {
                @Override
                public void Error(String msg) {
                }

                @Override
                public void Succ(ExtraConfig extraConfig) {
                    // Each channel has its own server flag: a value above 0 shows the button,
                    // while 0 or less hides it.
                    if (TextUtils.equals(channel.toLowerCase(), "vivo")) {
                        if (extraConfig.getIs_open_silver_vivo() > 0) {
                            mGetFreeBtn.setVisibility(View.VISIBLE);
                        } else {
                            mGetFreeBtn.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals(channel.toLowerCase(), "oppo")) {
                        if (extraConfig.getIs_open_silver_oppo() > 0) {
                            mGetFreeBtn.setVisibility(View.VISIBLE);
                        } else {
                            mGetFreeBtn.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals(channel.toLowerCase(), "huawei")) {
                        if (extraConfig.getIs_open_silver_huawei() > 0) {
                            mGetFreeBtn.setVisibility(View.VISIBLE);
                        } else {
                            mGetFreeBtn.setVisibility(View.GONE);
                        }
                    } else {
                        mGetFreeBtn.setVisibility(View.VISIBLE);
                    }

                }
            });

        }
    }

    @Override
    public void initActionBar() {
        fullScreenWithStatusWhite();
        TextView sctionbar_title = findViewById(R.id.action_title);
        View sctionbar_back = findViewById(R.id.actionbar_back);
        sctionbar_title.setText(getString(R.string.my_wallet));
        findViewById(R.id.actionbar_more).setVisibility(View.GONE);
        TextView actionbar_more_text = findViewById(R.id.actionbar_more_text);
        actionbar_more_text.setVisibility(View.VISIBLE);
        actionbar_more_text.setText(getString(R.string.help));

        // 设置点击
        sctionbar_back.setOnClickListener(view -> onBackClick(view));
        actionbar_more_text.setOnClickListener(view -> onHelpClick(view));

        // Pads the bar's top by statusBarHeight and its bottom by 12dp.
        findViewById(R.id.actionbar_container).setPadding(0, statusBarHeight, 0, UIUtils.dip2px(12, this));
    }

    /**
     * 初始化
     */
    private void initHelper() {
        // 获取余额
        personalBalanceHelper = new PersonalBalanceHelper(this, new PaymentResultListener() {
            @Override
            public void getPaymentFail(String errorMsg) {

            }

            @Override
            public void setBalance(UserWallet userWallet) {
                // Every successful load goes through initBalance, whether it came from render, a
                // swipe refresh, a top-up return or a reward.
                initBalance(userWallet);
            }

            @Override
            public void setPayment(ChapterPayment chapterPayment) {

            }

            @Override
            public void Succ() {

            }

            @Override
            public void getBalanceFail(String errorMsg) {
                // A failed load clears both the progress bar and the swipe spinner; otherwise
                // either would keep showing.
                mProgress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(MyWalletActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Error() {

            }
        });

        // 激励视频
        rewardVideoHelper = new RewardVideoHelper(this, isSucc -> onRewardResult(isSucc));

        // 标识来源于 wallet
        rewardVideoHelper.setFrom("wallet");
    }


    /**
     * 显示初始化
     */
    @Override
    public void initOther() {
        paymentAction = new PaymentAction(this);
        // SpRouter.goUserWallet hands on the wallet already held, which render draws first.
        mUserWallet = getIntent().getParcelableExtra("user_wallet");
        // Created before the receiver, which is built around it.
        bindPhoneListener = msg -> showBindPhoneDialog(msg);
        bindPhoneReceiver = new BindPhoneReceiver(bindPhoneListener);
        IntentFilter intentFilter = new IntentFilter("bind_phone");
        // From here on, a local broadcast with the "bind_phone" action ends in
        // showBindPhoneDialog.
        LocalBroadcastManager.getInstance(this).registerReceiver(bindPhoneReceiver, intentFilter);
    }


    /**
     * Render
     */
    @Override
    public void render() {
        // Without a wallet in the intent, the balance is fetched; with one, it is drawn at once
        // and no request is made.
        if (mUserWallet == null) {
            getBalance();
        } else {
            initBalance(mUserWallet);
        }
    }

    /**
     * 初始化
     *
     * @param userWallet
     */
    private void initBalance(UserWallet userWallet) {
        // A null wallet changes nothing, and the progress bar and spinner are left as they are.
        if (userWallet == null) return;

        this.mUserWallet = userWallet;
        // Only coin_type 2 (silver) and 1 (gold) are read. A type missing from the list keeps its
        // previous value instead of dropping to zero.
        if (userWallet.getWallet_data() != null && userWallet.getWallet_data().size() > 0) {
            for (WalletData wallet : userWallet.getWallet_data()) {
                if (wallet == null) continue;

                int coinType = wallet.getCoin_type();
                switch (coinType) {
                    case 2:// 银币
                        long sum = wallet.getCoin_sum();
                        vSilverCoin = sum;
                        // For example, if the last load saw 120 and this one sees 150,
                        // vUpSilverCoin becomes 30 and 150 is kept for the next comparison.
                        vUpSilverCoin = sum - vLastSilverCoin;
                        vLastSilverCoin = sum;
                        break;

                    case 1:// 金币
                        vGoldCoin = wallet.getCoin_sum();
                        break;

                    default:
                        break;
                }
            }
        }

        // Without extra, the chances and limit keep the values from the previous load.
        if (userWallet.getExtra() != null) {
            vResidueChances = userWallet.getExtra().getSilver_limit_remain();
            vSilverLimit = userWallet.getExtra().getSilver_max_limit();
        }

        mGoldCoin.setText(PaymentFormat.coinFormat(vGoldCoin));
        mSilverCoin.setText(PaymentFormat.coinFormat(vSilverCoin));
        // The integer chance count and limit fill the format slots of the residue_today and
        // silver_limit strings.
        mResidueChances.setText(String.format(getString(R.string.residue_today), vResidueChances));
        mSilverLimit.setText(String.format(getString(R.string.silver_limit), vSilverLimit));

        // 渲染剩余次数
        renderFreeChances();

        // 渲染赠币
        if (userWallet.getExtra() != null && userWallet.getExtra().getBonus_info() != null) {
            BonusInfo bonusInfo = userWallet.getExtra().getBonus_info();
            if (bonusInfo.isHave_bonus() && !TextUtils.isEmpty(bonusInfo.getIntro())) {
                mGoldBonusInfo.setText(bonusInfo.getIntro());
                mGoldBonusInfo.setVisibility(View.VISIBLE);
            } else {
                mGoldBonusInfo.setVisibility(View.GONE);
            }
        } else {
            mGoldBonusInfo.setVisibility(View.GONE);
        }

        // Hides the progress bar that loadAd showed, or that was visible on first open.
        mProgress.setVisibility(View.GONE);
        // Only a refresh that follows loadAd opens the success screen; clearing the flag first
        // stops later refreshes from opening it again.
        if (showAd) {
            showAd = false;
            // Passes the silver gained by this load, the coin label, the remaining chances and
            // request code GO_INPOUR_SUCC.
            SpRouter.goInpourSucc(this, vUpSilverCoin, "inpour_coin_silver", vResidueChances, PayConstances.GO_INPOUR_SUCC);
        }
        // Stops the swipe spinner on every successful load, pulled or not.
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void initAction() {
        // A pull refresh reloads through the same helper, so its result also arrives in
        // initBalance.
        swipeRefreshLayout.setOnRefreshListener(this::getBalance);
        mInpourBtn.setOnClickListener(view -> onInpourClick(view));
        mGetFreeBtn.setOnClickListener(view -> onGetFreeClick(view));
        mInpourRecord.setOnClickListener(view -> onInpourRecordClick(view));
        mConsumptionRecord.setOnClickListener(view -> onConsumptionRecordClick(view));
        mAutoSubscribe.setOnClickListener(view -> onAutoSubscribeClick(view));
    }

    /**
     * 获取余额
     */
    void getBalance() {
        // Guards calls made before initHelper has run.
        if (personalBalanceHelper == null) return;

        personalBalanceHelper.getBalance();
    }

    /**
     * 充值青币
     *
     * @param view
     */
    void onInpourClick(View view) {
        // GO_DEPOSIT brings the result back to onActivityResult, which reloads the balance.
        SpRouter.goInpourDetails(this, "wallet", PayConstances.GO_DEPOSIT);
    }

    /**
     * 激励视频
     *
     * @param view
     */
    void onGetFreeClick(View view) {
        // If all three permissions in perms are held, the ad loads at once. Otherwise they are
        // requested with code 800 and an empty rationale, and onRequestPermissionsResult loads the
        // ad whatever the user chooses.
        if (EasyPermissions.hasPermissions(this, perms)) {
            loadAd();
        } else {
            EasyPermissions.requestPermissions(this, "", 800, perms);
        }
    }

    /**
     * 充值记录
     *
     * @param view
     */
    void onInpourRecordClick(View view) {
        SpRouter.goFundsDetails(this, "inpour_details");
    }

    /**
     * 消费记录
     *
     * @param view
     */
    void onConsumptionRecordClick(View view) {
        SpRouter.goFundsDetails(this, "consumption_details");
    }

    /**
     * 自动订阅
     *
     * @param view
     */
    void onAutoSubscribeClick(View view) {
        SpRouter.goAutoPay(this);
    }

    /**
     * 返回
     *
     * @param view
     */
    void onBackClick(View view) {
        finish();
    }


    /**
     * 常见问题
     *
     * @param view
     */
    void onHelpClick(View view) {
        // Opens the help page, whose address comes from the payment_help_url string resource.
        SpRouter.goCommentWeb(this, getString(R.string.payment_help_url));
    }

    /**
     * 激励视频回调
     *
     * @param isSucc
     */
    void onRewardResult(boolean isSucc) {
        // On success, the progress bar stays until initBalance hides it after the reload, and
        // showAd stays set so that reload opens the success screen.
        if (isSucc) {
            // Lets the caller of this screen know the balance may have changed.
            setResult(RESULT_OK, new Intent());
            // 重新请求银币
            getBalance();
        } else {
            // On failure the progress bar is hidden here, and is_start and showAd are cleared.
            mProgress.setVisibility(View.GONE);
            if (rewardVideoHelper != null) {
                rewardVideoHelper.setIs_start(false);
            }
            showAd = false;
            Toast.makeText(this, getString(R.string.get_rewards_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示绑定手机号
     *
     * @param msg
     */
    void showBindPhoneDialog(String msg) {
        // No dialog is built for a closing activity.
        if (isFinishing()) return;

        // A broadcast that arrives while the dialog is showing is ignored.
        if (qingliGeneralDialogManager != null && qingliGeneralDialogManager.isDialogShow()) return;

        // Otherwise a new manager is built, and the field keeps only the latest one, which the
        // buttons dismiss.
        qingliGeneralDialogManager = new QingliGeneralDialogManager(this,
                getString(R.string.binding_phone),
                msg,
                getString(R.string.go_binding),
                getString(R.string.cancel),
                new DialogConfirmListener() {
                    @Override
                    public void confirm() {
                        // Dismisses through the field, which points at the manager built most
                        // recently.
                        qingliGeneralDialogManager.dialogDismiss();
                        SpRouter.goPhoneBind(MyWalletActivity.this);
                    }

                    @Override
                    public void giveUp() {
                        qingliGeneralDialogManager.dialogDismiss();
                    }
                },
                true);

        // Shows the new dialog only if it is not already showing, and checks again that the
        // activity is not finishing.
        if (!qingliGeneralDialogManager.isDialogShow()) {
            if (!isFinishing()) {
                qingliGeneralDialogManager.dialogShow();
            }
        }
    }


    private static final int REQUEST_CODE = 800;
    /**
     * Permissions requested before a reward video; onGetFreeClick only treats them as granted when
     * all three are held.
     */
    private String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Nothing is done here, because onRequestPermissionsResult calls loadAd whether the
     * permissions are granted or denied.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which reports through the two callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // 不论授权结果都加载广告
        loadAd();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perms) {
        // Reports that no rationale is needed for any permission.
        return false;
    }


    /*************************
     * Helper
     *************************/

    /**
     * 加载广告
     */
    private void loadAd() {
        // If either helper or the payment action is missing, the click does nothing.
        if (rewardVideoHelper != null && paymentAction != null) {


            // 已在加载中
            if (rewardVideoHelper.isIs_start()) return;

            // 开始
            rewardVideoHelper.setIs_start(true);

            // 限制
            if (vSilverCoin >= SILVER_LIMIT) {
                // Every early exit clears is_start, so a later tap can start again.
                rewardVideoHelper.setIs_start(false);
                showAd = false;
                Toast.makeText(this, getString(R.string.beyond_silver_limit), Toast.LENGTH_SHORT).show();
                return;
            }

            // The progress bar stays until initBalance, onRewardResult or one of the failure paths
            // below hides it.
            mProgress.setVisibility(View.VISIBLE);
            showAd = true;
            // 获取激励视频参数，extra 直接交给 pangolin
            paymentAction.getPangolinInfo(new ActionListener<PangolinInfo>() {
                @Override
                public void Succ(PangolinInfo pangolinInfo) {

                    // 如果当前页面正在关闭，不处理
                    if (isFinishing()) {
                        return;
                    }
                    // 如果没有剩余次数，提示
                    if (pangolinInfo == null || pangolinInfo.getLimit_remain() <= 0) {

                        // A null info, or a limit_remain of 0 or below, ends the flow with a toast
                        // and resets the progress bar, is_start and showAd.
                        Toast.makeText(MyWalletActivity.this, MyWalletActivity.this.getString(R.string.no_residue_chances), Toast.LENGTH_SHORT).show();
                        mProgress.setVisibility(View.GONE);
                        rewardVideoHelper.setIs_start(false);
                        showAd = false;
                        return;
                    }

                    if (!TextUtils.isEmpty(pangolinInfo.getExtra())) {
                        // extra goes to the ad helper unchanged, together with cb_type; the ad
                        // result comes back through onRewardResult.
                        rewardVideoHelper.showAd(pangolinInfo.getExtra(), pangolinInfo.getCb_type());
                    } else {
                        // An empty extra is treated as a failed request.
                        Toast.makeText(MyWalletActivity.this, MyWalletActivity.this.getString(R.string.get_pangolin_info_error), Toast.LENGTH_SHORT).show();
                        mProgress.setVisibility(View.GONE);
                        rewardVideoHelper.setIs_start(false);
                        showAd = false;
                    }
                }

                @Override
                public void Error(String msg) {
                    // A failed parameter request resets the same state as the other failure paths
                    // and shows the server message.
                    showAd = false;
                    Toast.makeText(MyWalletActivity.this, msg, Toast.LENGTH_SHORT).show();
                    rewardVideoHelper.setIs_start(false);
                    mProgress.setVisibility(View.GONE);
                }
            }, 1);
        }
    }


    /**
     * Render 剩余次数
     */
    private void renderFreeChances() {
        // Clears the old icons first so repeated loads do not stack them; for example, 3 chances
        // give 3 icons and 0 give none.
        mFreeChances.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < vResidueChances; i++) {
            // Inflating with the parent but without attaching applies the FlowLayout's layout
            // params, and addView then attaches each icon once.
            View view = inflater.inflate(R.layout.components_ad_free_chances, mFreeChances, false);
            mFreeChances.addView(view);
        }
    }
}
