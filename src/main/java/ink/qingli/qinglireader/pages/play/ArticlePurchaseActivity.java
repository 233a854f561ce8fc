/*
 * Runs the purchase screen for a paid chapter, letting the reader buy the current chapter or all
 * remaining chapters with gold and silver coins, top up gold, or watch a reward video for silver.
 * The starting ChapterPayment comes from the launching intent; initPayment copies it into the
 * balance and price fields and refreshes the labels. The same fields are refilled whenever
 * PersonalBalanceHelper reports a new ChapterPayment through setPayment. The judge methods compare
 * the selected option's price with the balance to show either the pay button or the top-up area.
 * Each way out goes through finish, which always returns RESULT_OK with the shared result intent;
 * that intent carries a pay_for_results tag only after a balance refresh or a completed purchase.
 */
package ink.qingli.qinglireader.pages.play;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.action.BindPhoneListener;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.pay.BonusInfo;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.api.bean.pay.PangolinInfo;
import ink.qingli.qinglireader.api.bean.pay.PayData;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.api.bean.pay.WalletData;
import ink.qingli.qinglireader.base.recevier.BindPhoneReceiver;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.advertisement.helper.RewardVideoHelper;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import ink.qingli.qinglireader.pages.pay.helper.PersonalBalanceHelper;
import ink.qingli.qinglireader.pages.pay.listener.PaymentResultListener;
import ink.qingli.qinglireader.utils.format.PaymentFormat;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.api.constances.PayConstances;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ArticlePurchaseActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Result intent handed back in finish; setBalanceResult and setPayResult add extras to it
     * before the screen closes.
     */
    private Intent intent;
    private BottomSheetDialog inpourSheetDialog;
    private Handler mHandler;
    /**
     * Set only by selectBuyOne and selectBuyAll, so it stays null while the preselected "this
     * chapter" option is never changed.
     */
    private String buy_method;
    private View mBackground;
    private FrameLayout mDialogContainer;
    private TextView mInpourAmount;
    private TextView mResidueChances;
    private TextView mCurrentChapter;
    private ImageView mPurchaseRadio;
    private LinearLayout mPurchaseThis;
    private LinearLayout mPurchaseAll;
    private TextView mChapterCoins;
    private TextView mAllChapterCoins;
    private TextView mSurplusCoins;
    private TextView mPurchasePost;
    private LinearLayout mInpourContainer;
    private TextView mInpourGoldCoin;
    private LinearLayout mGetSilverContainer;
    private TextView mGetSilverCoin;
    private TextView mGetSilverExtra;
    private TextView mGetGoldenExtra;
    private TextView mGetGoldenExtraIcon;
    private View mProgress;
    private PaymentAction mPaymentAction;
    private ArticleDetail articleDetail;
    private DetailAction mDetailAction;
    private String chapter_id;
    private String chapter_name;
    private long vUserGoldCoins;//用户金币
    private long vUserSilverCoins;//用户银币
    /**
     * Silver gained since the previous initPayment call; it is shown in the reward success dialog.
     */
    private long vUpUserSilverCoins;//用户银币较上一次余额的增加量
    private long vLastUserSilverCoins;//用户上一次余额 银币
    private int vUserResidueChances;//用户剩余银币兑换遂瓜次数
    private long vChapterPayGoldCoins;//当前章节需要支付的点券
    private long vChapterPaySilverCoins;//当前章节需要支付的银币
    private long vArticleRemainPayGoldCoins;//当前文章剩余章节需要支付的点券
    private long vArticleRemainPaySilverCoins;//当前文章剩余章节需要支付的银币
    private PersonalBalanceHelper mPersonalBalanceHelper;
    private String uid;
    private BindPhoneReceiver bindPhoneReceiver;
    private BindPhoneListener bindPhoneListener;
    private QingliGeneralDialogManager qingliGeneralDialogManager;
    private RewardVideoHelper mRewardVideoHelper;
    private String mode;
    private ChapterPayment mChapterPayment;
    /**
     * Price strings for the statistics event and the top-up route; whichever judge method ran last
     * overwrites them.
     */
    private String needSilverCoins;
    private String needGoldCoins;
    /**
     * True while a reward video flow is running, so the next setPayment shows the success dialog;
     * every failure path sets it back to false.
     */
    private boolean showAd;
    /**
     * True after a top-up or reward, so the next setPayment sends the balance_change broadcast and
     * stores the new payment in the result intent.
     */
    private boolean updateBalance;
    private DialogConfirmListener payConfirmListener;
    private QingliGeneralDialogManager payDialogManager;
    /**
     * Request code passed to EasyPermissions when the reward flow needs the permissions below.
     */
    private static final int REQUEST_CODE = 800;

    /**
     * Permissions that must be held before the reward video flow starts in onWatchAdClick.
     */
    private String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initOther must run before initUI, because initUI ends in initData, which reads
        // chapter_name and mChapterPayment from the extras. initAction runs last so it can attach
        // listeners to the views found in initUI.
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_article_purchase);

        initActionBar();
        initOther();
        initUI();
        initAction();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent ends handling here, even when the top-up screen returned RESULT_OK.
        if (data == null) {
            return;
        }
        // After a successful top-up, getBalance asks the server for the new payment data, and
        // updateBalance marks that reply as a balance change to report back to the caller.
        if (requestCode == PayConstances.GO_DEPOSIT && resultCode == RESULT_OK) {
            updateBalance = true;
            getBalance();
        }
    }

    @Override
    public void initActionBar() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Lets the layout draw under a transparent status bar: the window paints the system bar
        // background itself, and the content is laid out full screen but kept stable.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void initOther() {
        mDetailAction = new DetailAction(this);
        mPaymentAction = new PaymentAction(this);
        // The uid is read once here and only used as the uid key of the buy_article statistics
        // event.
        uid = SessionStore.getInstance().getSession(this).getUid();
        mHandler = new PurchaseHanlder();

        // A fresh result intent; finish always returns it, even when the screen closes without a
        // purchase.
        intent = new Intent();
        if (getIntent() != null) {
            articleDetail = getIntent().getParcelableExtra("article_detail");
            chapter_id = getIntent().getStringExtra("chapter_id");
            chapter_name = getIntent().getStringExtra("chapter_name");
            mChapterPayment = getIntent().getParcelableExtra("chapter_payment");
            mode = getIntent().getStringExtra("mode");
        }

        // Bind-phone requests arrive as local "bind_phone" broadcasts and open a dialog; the
        // receiver is unregistered in onDestroy.
        bindPhoneListener = message -> showBindPhoneDialog(message);
        bindPhoneReceiver = new BindPhoneReceiver(bindPhoneListener);
        IntentFilter filter = new IntentFilter("bind_phone");
        LocalBroadcastManager.getInstance(this).registerReceiver(bindPhoneReceiver, filter);

        mPersonalBalanceHelper = new PersonalBalanceHelper(this, new PaymentResultListener() {
            @Override
            public void Error() {

            }

            @Override
            public void Succ() {

            }

            // Only a payment lookup failure is handled: it hides the spinner left by the reward
            // flow and shows the message.
            @Override
            public void getPaymentFail(String msg) {
                mProgress.setVisibility(View.GONE);
                Toast.makeText(ArticlePurchaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void getBalanceFail(String msg) {

            }

            @Override
            public void setBalance(UserWallet balance) {

            }

            // Refreshed payment data arrives here after getBalance. It redraws the screen first,
            // so the success dialog reads the new silver gain and remaining chances. Each flag is
            // cleared before it is acted on, so one reply is handled once.
            @Override
            public void setPayment(ChapterPayment chapterPayment) {
                initPayment(chapterPayment);
                if (showAd) {
                    showAd = false;
                    mProgress.setVisibility(View.GONE);
                    showDialog();
                }
                if (updateBalance) {
                    updateBalance = false;

                    LocalBroadcastManager.getInstance(ArticlePurchaseActivity.this).sendBroadcast(new Intent("balance_change"));

                    setBalanceResult(chapterPayment);
                }
            }
        });

        // Reward video results go to onRewardResult; the article, chapter and "article" source are
        // passed to the helper for the reward request.
        mRewardVideoHelper = new RewardVideoHelper(this, success -> onRewardResult(success));
        if (this.articleDetail != null) {
            mRewardVideoHelper.setArticleID(this.articleDetail.getArticle_id());
        }
        mRewardVideoHelper.setChapterID(chapter_id);
        mRewardVideoHelper.setFrom("article");
    }

    @Override
    public void initUI() {

        mBackground = findViewById(R.id.purchase_background);
        mDialogContainer = findViewById(R.id.dialog_container);

        mCurrentChapter = findViewById(R.id.current_chapter);
        mPurchaseRadio = findViewById(R.id.purchase_radio);
        mPurchaseThis = findViewById(R.id.purchase_this_chapter);
        mPurchaseAll = findViewById(R.id.purchase_all_chapter);

        mChapterCoins = findViewById(R.id.this_chapter_coins);
        mAllChapterCoins = findViewById(R.id.all_chapter_coins);
        mSurplusCoins = findViewById(R.id.surplus_coins);

        mPurchasePost = findViewById(R.id.purchase_post);

        mInpourContainer = findViewById(R.id.inpour_container);
        mInpourGoldCoin = findViewById(R.id.inpour_gold_coin);
        mGetSilverContainer = findViewById(R.id.get_silver_container);
        mGetSilverCoin = findViewById(R.id.get_silver_coin);
        mGetSilverExtra = findViewById(R.id.get_silver_extra);
        mGetGoldenExtra = findViewById(R.id.get_golden_extra);
        mGetGoldenExtraIcon = findViewById(R.id.inpour_gold_coin_icon);

        mProgress = findViewById(R.id.progress_bar);

        initData();
    }

    private void initData() {
        // Starts with the single-chapter option selected, so judgeChapterPayStatus compares
        // against the chapter price until the user picks the other option.
        mCurrentChapter.setText(String.format(getString(R.string.current_chapter_name), chapter_name));

        mPurchaseThis.setSelected(true);

        initPayment(mChapterPayment);
    }

    private void initPayment(ChapterPayment payment) {
        // A null payment leaves every field and label as it was, which happens when the launching
        // intent had no chapter_payment extra.
        if (payment == null) {
            return;
        }
        mChapterPayment = payment;

        // Prices are reset to zero so that a coin type missing from the new reply counts as free.
        // Balances are not reset: a wallet type missing from the reply keeps its last value.
        vChapterPayGoldCoins = 0;
        vChapterPaySilverCoins = 0;
        vArticleRemainPayGoldCoins = 0;
        vArticleRemainPaySilverCoins = 0;

        // coin type 1 is gold, 2 is silver
        if (mChapterPayment.getWallet_data() != null) {
            for (WalletData wallet : mChapterPayment.getWallet_data()) {
                if (wallet == null) {
                    continue;
                }
                if (wallet.getCoin_type() == 1) {
                    this.vUserGoldCoins = wallet.getCoin_sum();
                } else if (wallet.getCoin_type() == 2) {
                    this.vUserSilverCoins = wallet.getCoin_sum();
                    // Example: vLastUserSilverCoins starts at 0, so a first reply of 500 silver
                    // gives a gain of 500; a later reply of 800 gives 300 and stores 800 as the
                    // new base.
                    this.vUpUserSilverCoins = vUserSilverCoins - vLastUserSilverCoins;
                    this.vLastUserSilverCoins = vUserSilverCoins;
                }
            }
            mSurplusCoins.setText(String.format(getString(R.string.user_balance), PaymentFormat.coinFormat(vUserSilverCoins), PaymentFormat.coinFormat(vUserGoldCoins)));
        } else {
            mSurplusCoins.setText(String.format(getString(R.string.user_balance), "0", "0"));
        }

        // Auto pay is only switched on here; a value other than 1 leaves the checkbox in whatever
        // state it already had.
        if (mChapterPayment.getAuto_pay() == 1) {
            mPurchaseRadio.setSelected(true);
            mPurchaseRadio.setImageResource(R.mipmap.icon_green_box_confirm);
        }

        // For each coin type, the last entry in the list sets that type's price; other coin types
        // are ignored.
        if (mChapterPayment.getPay_one_data() != null && mChapterPayment.getPay_one_data().size() > 0) {
            for (PayData payData : mChapterPayment.getPay_one_data()) {
                switch (payData.getCoin_type()) {
                    case 1:
                        this.vChapterPayGoldCoins = payData.getCoin_amout();
                        break;
                    case 2:
                        this.vChapterPaySilverCoins = payData.getCoin_amout();
                        break;
                }
            }
        }

        if (mChapterPayment.getPay_all_data() != null && mChapterPayment.getPay_all_data().size() > 0) {
            for (PayData payData : mChapterPayment.getPay_all_data()) {
                switch (payData.getCoin_type()) {
                    case 1:
                        this.vArticleRemainPayGoldCoins = payData.getCoin_amout();
                        break;
                    case 2:
                        this.vArticleRemainPaySilverCoins = payData.getCoin_amout();
                        break;
                }
            }
        }

        // Without charge_info, the silver offer and bonus labels keep the text they already had.
        if (mChapterPayment.getCharge_info() != null) {

            vUserResidueChances = mChapterPayment.getCharge_info().getLimit_remain();
            mGetSilverCoin.setText(String.format(getString(R.string.get_silver_coin), vUserResidueChances));
            // The extra silver note becomes visible only when the server sends text; it is never
            // hidden again here.
            if (!TextUtils.isEmpty(mChapterPayment.getCharge_info().getFree_msg())) {
                mGetSilverExtra.setVisibility(View.VISIBLE);
                mGetSilverExtra.setText(mChapterPayment.getCharge_info().getFree_msg());
            }

            if (mChapterPayment.getCharge_info().getBonus_info() != null) {
                BonusInfo info = mChapterPayment.getCharge_info().getBonus_info();
                // With a bonus, the icon and intro are shown and their text replaced only when
                // non-empty. Without a bonus information object, or with have_bonus false, the
                // icon is hidden and the generic support text is used.
                if (info.isHave_bonus()) {
                    mGetGoldenExtraIcon.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(info.getName())) {
                        mGetGoldenExtraIcon.setText(info.getName());
                    }

                    mGetGoldenExtra.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(info.getIntro())) {
                        mGetGoldenExtra.setText(info.getIntro());
                    }

                } else {
                    mGetGoldenExtraIcon.setVisibility(View.GONE);
                    mGetGoldenExtra.setText(getString(R.string.support_channel));
                }
            } else {
                mGetGoldenExtraIcon.setVisibility(View.GONE);
                mGetGoldenExtra.setText(getString(R.string.support_channel));
            }
        }

        // Both price labels are drawn, so the all-chapter call is the last to set the need
        // strings. judgePurchaseBtn then calls judgeChapterPayStatus, which runs the judge method
        // for the selected option again and leaves its prices in needSilverCoins and
        // needGoldCoins.
        judgeChapterPayCoins();
        judgeAllChaptersPayCoins();
        judgePurchaseBtn();
    }

    private String buyMethod(String buyMethod) {
        // Returns buy_method when it is non-empty, otherwise "buy_one".
        return TextUtils.isEmpty(buy_method) ? "buy_one" : buy_method;
    }

    /**
     * Draws the price label for all remaining chapters, stores the need strings, and returns
     * whether the balance covers every non-zero price. With both prices zero the label is left
     * unchanged and the result is true.
     */
    private boolean judgeAllChaptersPayCoins() {

        if (vArticleRemainPaySilverCoins > 0) {
            if (vArticleRemainPayGoldCoins > 0) {
                mAllChapterCoins.setText(String.format(getString(R.string.gold_silver_coin_payment_account), PaymentFormat.coinFormat(vArticleRemainPayGoldCoins), PaymentFormat.coinThousandFormat(vArticleRemainPaySilverCoins)));
            } else {
                mAllChapterCoins.setText(String.format(getString(R.string.silver_coin_payment_account_no_space), PaymentFormat.coinThousandFormat(vArticleRemainPaySilverCoins)));
            }
        } else if (vArticleRemainPayGoldCoins > 0) {
            mAllChapterCoins.setText(String.format(getString(R.string.gold_coin_payment_account_no_space), PaymentFormat.coinFormat(vArticleRemainPayGoldCoins)));
        }

        needSilverCoins = String.valueOf(vArticleRemainPaySilverCoins);
        needGoldCoins = String.valueOf(vArticleRemainPayGoldCoins);

        // A price is unaffordable only when it is positive and above the matching balance. For
        // example, 1200 silver owed with 1000 held returns false, even if gold is plentiful.
        if (vArticleRemainPaySilverCoins > 0 && vUserSilverCoins < vArticleRemainPaySilverCoins) {
            return false;
        }

        if (vArticleRemainPayGoldCoins > 0 && vUserGoldCoins < vArticleRemainPayGoldCoins) {
            return false;
        }

        return true;
    }

    /**
     * Same check for the current chapter alone. Its mixed-price label uses the "gold or silver"
     * string, while the all-chapter label uses "gold silver".
     */
    private boolean judgeChapterPayCoins() {
        if (vChapterPaySilverCoins > 0) {
            if (vChapterPayGoldCoins > 0) {
                mChapterCoins.setText(String.format(getString(R.string.gold_or_silver_coin_payment_account), PaymentFormat.coinFormat(vChapterPayGoldCoins), PaymentFormat.coinThousandFormat(vChapterPaySilverCoins)));
            } else {
                mChapterCoins.setText(String.format(getString(R.string.silver_coin_payment_account_no_space), PaymentFormat.coinThousandFormat(vChapterPaySilverCoins)));
            }
        } else if (vChapterPayGoldCoins > 0) {
            mChapterCoins.setText(String.format(getString(R.string.gold_coin_payment_account_no_space), PaymentFormat.coinFormat(vChapterPayGoldCoins)));
        }

        needSilverCoins = String.valueOf(vChapterPaySilverCoins);
        needGoldCoins = String.valueOf(vChapterPayGoldCoins);

        if (vChapterPaySilverCoins > 0 && vUserSilverCoins < vChapterPaySilverCoins) {
            return false;
        }

        if (vChapterPayGoldCoins > 0 && vUserGoldCoins < vChapterPayGoldCoins) {
            return false;
        }

        return true;
    }

    /**
     * Returns false when neither option is selected, so the top-up area is shown in that case.
     */
    private boolean judgeChapterPayStatus() {
        if (mPurchaseThis.isSelected()) {
            return judgeChapterPayCoins();
        } else if (mPurchaseAll.isSelected()) {
            return judgeAllChaptersPayCoins();
        }
        return false;
    }

    /**
     * Exactly one of the pay button and the top-up area is visible after each call.
     */
    private void judgePurchaseBtn() {
        if (judgeChapterPayStatus()) {
            mPurchasePost.setVisibility(View.VISIBLE);
            mInpourContainer.setVisibility(View.GONE);
        } else {
            mInpourContainer.setVisibility(View.VISIBLE);
            mPurchasePost.setVisibility(View.GONE);
        }
    }

    @Override
    public void initAction() {

        // Taps on the dialog area run an empty handler, while background taps close the screen
        // through finish.
        mBackground.setOnClickListener(v -> onBackClick(v));
        mDialogContainer.setOnClickListener(v -> { });
        mPurchaseRadio.setOnClickListener(v -> toggleAutoPay(v));
        mPurchaseThis.setOnClickListener(v -> selectBuyOne(v));
        mPurchaseAll.setOnClickListener(v -> selectBuyAll(v));
        mPurchasePost.setOnClickListener(v -> onPayClick(v));
        findViewById(R.id.get_golden_container).setOnClickListener(v -> onInpourClick(v));
        mGetSilverContainer.setOnClickListener(v -> onWatchAdClick(v));
    }

    void onBackClick(View v) {
        finish();
    }

    /**
     * The checkbox state is only local here; it reaches the server in onPayClick through
     * setAutoPay.
     */
    void toggleAutoPay(View v) {
        if (mPurchaseRadio.isSelected()) {
            mPurchaseRadio.setSelected(false);
            mPurchaseRadio.setImageResource(R.mipmap.icon_square_box);
        } else {
            mPurchaseRadio.setSelected(true);
            mPurchaseRadio.setImageResource(R.mipmap.icon_green_box_confirm);
        }
    }

    void selectBuyOne(View v) {
        // Re-tapping the option that is already selected does nothing.
        if (!mPurchaseThis.isSelected()) {
            buy_method = "buy_one";
            mPurchaseThis.setSelected(true);
            mPurchaseAll.setSelected(false);

            judgePurchaseBtn();
        }
    }

    void selectBuyAll(View v) {
        if (!mPurchaseAll.isSelected()) {
            buy_method = "buy_all";
            mPurchaseAll.setSelected(true);
            mPurchaseThis.setSelected(false);

            judgePurchaseBtn();
        }
    }

    void onPayClick(View v) {
        // The auto-pay setting is sent before the balance check, so it is saved even when the
        // purchase is then blocked for lack of coins.
        setAutoPay();

        // 余额不足时不扣费
        if (!judgeChapterPayStatus()) {
            return;
        }

        // A single chapter is bought at once, while buying all chapters first asks for
        // confirmation in showSubcribe.
        if (mPurchaseThis.isSelected()) {
            chapterPayOne();
        } else if (mPurchaseAll.isSelected()) {
            showSubcribe();
        }
    }


    private void chapterPayOne() {
        if (mPaymentAction != null) {
            // Nothing is sent without both an article id and a chapter id. On success,
            // setPayResult closes the screen; on failure, a generic error toast is shown.
            if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id()) && !TextUtils.isEmpty(chapter_id)) {
                mPaymentAction.userChapterPayOne(new ActionListener<String>() {
                    @Override
                    public void Succ(String o) {
                        setPayResult();
                    }

                    @Override
                    public void Error(String Error) {
                        Toast.makeText(ArticlePurchaseActivity.this, getString(R.string.payment_error), Toast.LENGTH_SHORT).show();
                    }
                }, articleDetail.getArticle_id(), chapter_id);
            }
        }
    }

    /**
     * Buys every remaining chapter of the article; it only needs the article id and is reached
     * through the confirmation dialog's confirm button.
     */
    private void chapterPatAll() {
        if (mPaymentAction != null) {
            if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id())) {
                mPaymentAction.userChapterPayAll(new ActionListener<String>() {
                    @Override
                    public void Succ(String o) {
                        setPayResult();
                    }

                    @Override
                    public void Error(String Error) {
                        Toast.makeText(ArticlePurchaseActivity.this, getString(R.string.payment_error), Toast.LENGTH_SHORT).show();
                    }
                }, articleDetail.getArticle_id());
            }
        }
    }

    void onInpourClick(View v) {
        if (this.articleDetail != null) {
            // Opens the top-up screen with the gold amount still needed. Its result comes back to
            // onActivityResult under PayConstances.GO_DEPOSIT.
            SpRouter.goInpourDetails(this, needGoldCoins, this.articleDetail.getArticle_id(), chapter_id, "article", PayConstances.GO_DEPOSIT);
        }
    }

    void onWatchAdClick(View v) {
        // Without all three permissions, they are requested first; onRequestPermissionsResult then
        // continues to showAd.
        if (EasyPermissions.hasPermissions(this, perms)) {
            showAd();
        } else {
            EasyPermissions.requestPermissions(this, "", REQUEST_CODE, perms);
        }
    }

    public void showBindPhoneDialog(String message) {
        if (isFinishing()) {
            return;
        }

        // A new dialog manager is built on each request; confirm and giveUp both dismiss it, and
        // confirm also opens phone binding.
        qingliGeneralDialogManager = new QingliGeneralDialogManager(this, getString(R.string.binding_phone), message, getString(R.string.go_binding), getString(R.string.cancel), new DialogConfirmListener() {
            @Override
            public void confirm() {
                qingliGeneralDialogManager.dialogDismiss();
                SpRouter.goPhoneBind(ArticlePurchaseActivity.this);
            }

            @Override
            public void giveUp() {
                qingliGeneralDialogManager.dialogDismiss();
            }
        }, true);

        // The isFinishing check is repeated because building the dialog comes between the first
        // check and showing it.
        if (!qingliGeneralDialogManager.isDialogShow() && !isFinishing()) {
            qingliGeneralDialogManager.dialogShow();
        }
    }

    private void onRewardResult(boolean success) {
        // A successful reward refreshes the balance; setPayment then shows the success dialog
        // because showAd is still true. A failed reward clears the flag and spinner directly.
        if (success) {
            updateBalance = true;
            getBalance();
        } else {
            showAd = false;
            mProgress.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.get_rewards_fail), Toast.LENGTH_SHORT).show();
        }
    }

    void hideDialogView(View v) {
        // This runs from a delayed post, so it skips the change once the activity is finishing.
        if (!isFinishing()) {
            v.setVisibility(View.GONE);
        }
    }

    private void setBalanceResult(ChapterPayment chapterPayment) {
        // The refreshed payment goes back to the caller under the same chapter_payment key this
        // screen was launched with.
        intent.putExtra("chapter_payment", chapterPayment);
        intent.putExtra("pay_for_results", "balance_change");
    }

    private void setPayResult() {
        // Order matters: the statistics event, the balance broadcast and the "chapter_paid" tag
        // must all happen before finish hands back the result intent.
        buyArticleStats();
        LocalBroadcastManager.getInstance(ArticlePurchaseActivity.this).sendBroadcast(new Intent("balance_change"));
        intent.putExtra("pay_for_results", "chapter_paid");
        finish();
    }

    @Override
    public void finish() {
        // Every close, including a back tap, reports RESULT_OK; the caller tells outcomes apart by
        // the pay_for_results extra, if any.
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * 自动支付
     */
    private void setAutoPay() {
        // Sends the checkbox state to the server on each pay tap, whether or not it changed; a
        // failure shows the server message but does not block the purchase.
        if (mPurchaseRadio.isSelected()) {
            setUserArticleAutopay();
        } else {
            unsetUserArticleAutopay();
        }
    }

    private void unsetUserArticleAutopay() {
        if (mPaymentAction != null) {
            if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id())) {
                mPaymentAction.unsetUserArticleAutopay(new ActionListener<String>() {
                    @Override
                    public void Succ(String o) {
                    }

                    @Override
                    public void Error(String Error) {
                        Toast.makeText(ArticlePurchaseActivity.this, Error, Toast.LENGTH_SHORT).show();
                    }
                }, articleDetail.getArticle_id());
            }
        }
    }

    private void setUserArticleAutopay() {
        if (mPaymentAction != null) {
            if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id())) {
                mPaymentAction.setUserArticleAutopay(new ActionListener<String>() {
                    @Override
                    public void Succ(String o) {

                    }

                    @Override
                    public void Error(String Error) {
                        Toast.makeText(ArticlePurchaseActivity.this, Error, Toast.LENGTH_SHORT).show();
                    }
                }, articleDetail.getArticle_id());
            }
        }
    }

    /**
     * Builds the buy_article event from the current selection and prices, using "-1" or "is_null"
     * for missing ids so those keys are always present.
     */
    private void buyArticleStats() {

        HashMap<String, Object> kvMap = new HashMap<>();
        kvMap.put("uid", TextUtils.isEmpty(uid) ? "-1" : uid);

        if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id())) {
            kvMap.put("article_id", articleDetail.getArticle_id());
        } else {
            kvMap.put("article_id", "is_null");
        }

        kvMap.put("chapter_id", TextUtils.isEmpty(chapter_id) ? "is_null" : chapter_id);

        // buy_method is added only if the user tapped an option; the default single-chapter
        // purchase has no buy_method key.
        if (!TextUtils.isEmpty(buy_method)) {
            buy_method = buyMethod(buy_method);
            kvMap.put("buy_method", buy_method);
        }

        if (!TextUtils.isEmpty(mode)) {
            kvMap.put("mode", mode);
        }

        // Always reported as a manual purchase, since this screen only pays after a tap.
        kvMap.put("is_auto", "non_auto_pay");
        kvMap.put("silver_num", needSilverCoins);
        kvMap.put("golden_num", needGoldCoins);

        // The integer copies are added only when both strings are plain digits; a value too large
        // for an int throws NumberFormatException, which is caught, so the event is still sent
        // without them.
        if (TextUtils.isDigitsOnly(needGoldCoins) && TextUtils.isDigitsOnly(needSilverCoins)) {
            try {
                kvMap.put("silver_num_count_int", Integer.parseInt(needSilverCoins));
                kvMap.put("golden_num_count_int", Integer.parseInt(needGoldCoins));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        SendStatsWrapper.trackCustomKVEvent(this, "buy_article", CommonProperties.getCommonProperties(this, kvMap));
    }

    // 获取赏金
    private void showAd() {
        if (mRewardVideoHelper != null && mPaymentAction != null) {
            // The helper's start flag blocks a second launch while one reward flow is running;
            // every early exit below clears it.
            if (mRewardVideoHelper.isIs_start()) {
                return;
            }
            mRewardVideoHelper.setIs_start(true);

            // The flow stops when the silver balance is 3000 or more, before any server request.
            if (vUserSilverCoins >= 3000) {
                Toast.makeText(this, getString(R.string.beyond_silver_limit), Toast.LENGTH_SHORT).show();
                mRewardVideoHelper.setIs_start(false);
                return;
            }
            mProgress.setVisibility(View.VISIBLE);
            showAd = true;
            // Looks up the remaining reward count and an extra payload. The video plays only when
            // chances are left and the payload is non-empty; otherwise the spinner, start flag and
            // showAd are reset.
            mPaymentAction.getPangolinInfo(new ActionListener<PangolinInfo>() {
                @Override
                public void Succ(PangolinInfo pangolinInfo) {
                    if (isFinishing()) {
                        return;
                    }
                    if (pangolinInfo != null && pangolinInfo.getLimit_remain() > 0) {
                        if (!TextUtils.isEmpty(pangolinInfo.getExtra())) {
                            mRewardVideoHelper.showAd(pangolinInfo.getExtra(), pangolinInfo.getCb_type());
                        } else {
                            Toast.makeText(ArticlePurchaseActivity.this, getString(R.string.get_pangolin_info_error), Toast.LENGTH_SHORT).show();
                            mProgress.setVisibility(View.GONE);
                            mRewardVideoHelper.setIs_start(false);
                            showAd = false;
                        }
                    } else {
                        Toast.makeText(ArticlePurchaseActivity.this, getString(R.string.no_residue_chances), Toast.LENGTH_SHORT).show();
                        mProgress.setVisibility(View.GONE);
                        mRewardVideoHelper.setIs_start(false);
                        showAd = false;
                    }
                }

                @Override
                public void Error(String e) {
                    showAd = false;
                    mRewardVideoHelper.setIs_start(false);
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(ArticlePurchaseActivity.this, e, Toast.LENGTH_SHORT).show();
                }
            }, 1);
        }
    }

    private void showDialog() {
        // Fills the success overlay from the values initPayment just refreshed and hides it 700 ms
        // later; onDestroy removes the pending hide.
        View mInpourSucc = findViewById(R.id.dialog_inpour_succ);

        mInpourAmount = mInpourSucc.findViewById(R.id.inpour_amount);
        mResidueChances = mInpourSucc.findViewById(R.id.residue_chances);

        mInpourAmount.setText(String.format(getString(R.string.inpour_silver_coin_amount), vUpUserSilverCoins));
        mResidueChances.setText(String.format(getString(R.string.residue_chances_today), vUserResidueChances));

        mInpourSucc.setVisibility(View.VISIBLE);
        mHandler.postDelayed(() -> hideDialogView(mInpourSucc), 700);
    }

    private void getBalance() {
        if (mPersonalBalanceHelper != null) {
            // Needs both article and chapter ids; without them no request is made, so the flags
            // set by the caller stay true until a later reply.
            if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id()) && !TextUtils.isEmpty(chapter_id)) {
                mPersonalBalanceHelper.getPlayInfo(articleDetail.getArticle_id(), chapter_id);
            }
        }
    }

    private void showSubcribe() {
        if (isFinishing()) {
            return;
        }

        // The confirmation dialog is built once and reused on later taps; confirm runs
        // chapterPatAll, and giveUp does nothing.
        if(payDialogManager == null){
            payConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    chapterPatAll();
                }

                @Override
                public void giveUp() {

                }
            };

            payDialogManager = new QingliGeneralDialogManager(this, getString(R.string.purchase_all_chapter), getString(R.string.purchase_all_tips), getString(R.string.buy_now), getString(R.string.think_again), payConfirmListener);
        }

        payDialogManager.dialogShow();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is forwarded to EasyPermissions, then showAd runs. The two permission
        // callbacks above are empty, so the reward flow resumes from here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        showAd();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return false;
    }

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it; here that is the main thread in initOther.
     */
    public static class PurchaseHanlder extends Handler {
        private PurchaseHanlder() {}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posts such as the delayed overlay hide are dropped, and the helpers and
        // bind-phone receiver are released along with the screen.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mPersonalBalanceHelper != null) {
            mPersonalBalanceHelper.destory();
        }

        if (mRewardVideoHelper != null) {
            mRewardVideoHelper.onDestory();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(bindPhoneReceiver);
    }
}
