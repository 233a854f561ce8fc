/*
 * Shows the user's coin balance and the charge plans fetched from the server, lets the user pick a
 * payment channel and a plan, and starts the payment through PersonalBalanceHelper. Channel
 * outcomes come back either as local broadcasts caught by CheckPaidReceiver or as a message to
 * AlipayHandler, and both lead to checkPaid or abnormalPay. The helper's listener feeds wallet
 * data into initBalance. The execute_pay flag, set when a charge starts, makes the next balance
 * update open the success screen with the coin increase. Stats events are sent when a charge is
 * tapped and when its result arrives.
 */
package ink.qingli.qinglireader.pages.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.AliPayResult;
import ink.qingli.qinglireader.api.bean.pay.BonusData;
import ink.qingli.qinglireader.api.bean.pay.BonusInfo;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.api.bean.pay.PayInfo;
import ink.qingli.qinglireader.api.bean.pay.PayInfoData;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.api.bean.pay.WalletData;
import ink.qingli.qinglireader.api.constances.PayConstances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import ink.qingli.qinglireader.pages.pay.helper.PersonalBalanceHelper;
import ink.qingli.qinglireader.pages.pay.listener.PaymentResultListener;
import ink.qingli.qinglireader.pages.pay.receiver.CheckPaidReceiver;
import ink.qingli.qinglireader.utils.format.PaymentFormat;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 充值 activity
 */
public class InpourActivity extends BaseActionBarActivity {

    private PaymentAction mPaymentAction;

    private TextView mBalanceGoldCoin, mInpourAgreement, mBonusInfo;

    private LinearLayout mChannelLine, mInpourScheme;

    private ImageView mCheckAgreement;

    /**
     * Charge plans grouped by channel, as last returned by getChargeInfo; the final list is
     * refilled in place, so getSchemes and findChannel read the latest response.
     */
    private final List<PayInfo> payinfos = new ArrayList<>();

    /**
     * payChannel starts null; it is set to the first entry's charge_payment when the channel row
     * is built, and afterwards by the select handlers.
     */
    private String payChannel, need_gold_num, uid, from, article_id, chapter_id;

    /**
     * Cash of the chosen plan divided by 100 with integer division, recorded only for the
     * golden_charge stats event.
     */
    private int charge_num;

    private PersonalBalanceHelper personalBalanceHelper;

    /**
     * Whether the wallet reported an available bonus; it is passed to each pay call and reset to
     * false when the wallet carries no bonus info.
     */
    private boolean use_bouns;

    private View mProgress;

    /**
     * vGoldCoin is the displayed balance and vLastGoldCoin the balance from the previous wallet
     * load (0 before the first). vUpGoldCoin is their difference, and it is passed to the success
     * screen.
     */
    private long vLastGoldCoin, vUpGoldCoin, vGoldCoin;

    private AlipayHandler alipayHandler;

    /**
     * Set when a charge starts. The next wallet update clears it and opens the success screen, and
     * abnormalPay clears it so that a failed attempt does not.
     */
    private boolean execute_pay;

    private CheckPaidReceiver checkPaidReceiver;

    /**
     * Registered in onCreate and unregistered in onDestroy; each received action is handed to
     * handlePayChannelBroadcast.
     */
    private void initCheckPaidReceiver() {
        checkPaidReceiver = new CheckPaidReceiver(this::handlePayChannelBroadcast);
        IntentFilter filter = new IntentFilter();
        filter.addAction("channel_wechatpay");
        filter.addAction("channel_wechatpay_error");
        filter.addAction("channel_qq_error");
        filter.addAction("channel_qqpay");
        LocalBroadcastManager.getInstance(this).registerReceiver(checkPaidReceiver, filter);
    }

    /**
     * Runs after initArgs and before initUI. It creates the action and helper objects that getData
     * and getBalance check for null, and it sets vGoldCoin, which initUI shows at once.
     */
    @Override
    public void initOther() {
        mPaymentAction = new PaymentAction(this);
        uid = SessionStore.getInstance().getSession(this).getUid();
        alipayHandler = new AlipayHandler(this);
        // The caller's value fills the balance line before the wallet request returns; it is 0
        // when the extra is absent.
        // SpRouter puts this extra as a String, so it is read as one.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("inpour_coin_gold")))
            vGoldCoin = Long.parseLong(getIntent().getStringExtra("inpour_coin_gold"));
        personalBalanceHelper = new PersonalBalanceHelper(this, new PaymentResultListener() {
            @Override
            public void setPayment(ChapterPayment payData) {

            }

            @Override
            public void setBalance(UserWallet vBalance) {
                initBalance(vBalance);
            }

            // A confirmed payment: RESULT_OK tells the caller that coins were added. Reloading the
            // balance lets initBalance open the success screen while execute_pay is still set, and
            // the plans are reloaded too.
            @Override
            public void Succ() {
                inpourCallBackStats("succ");
                setResult(Activity.RESULT_OK, new Intent());
                getBalance();
                getData();
            }

            // Hides the progress bar shown by chargeWithScheme and reports the failure both to
            // stats and to the user.
            @Override
            public void Error() {
                inpourCallBackStats("fail");
                mProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.payment_failure), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void getBalanceFail(String info) {
                mProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void getPaymentFail(String info) {

            }
        });
    }

    /**
     * 初始化布局
     */
    @Override
    public void initUI() {
        mBalanceGoldCoin = findViewById(R.id.balance);
        mChannelLine = findViewById(R.id.pay_channel_line);
        mInpourScheme = findViewById(R.id.inpour_scheme_list);
        mCheckAgreement = findViewById(R.id.check_agreement);
        mInpourAgreement = findViewById(R.id.inpour_agreement);
        mProgress = findViewById(R.id.progress_bar);
        mBonusInfo = findViewById(R.id.bonus_info);
        mCheckAgreement.setSelected(true);
        mBalanceGoldCoin.setText(String.format(getString(R.string.balance), PaymentFormat.coinFormat(vGoldCoin)));
    }

    /**
     * 获取充值方案
     */
    @Override
    public void getData() {
        if (mPaymentAction == null)
            return;
        mPaymentAction.getChargeInfo(new ActionListener<List<PayInfo>>() {
            @Override
            public void Succ(List<PayInfo> vPayData) {
                // A null response leaves the previous plans and views as they are.
                if (payinfos == null || vPayData == null)
                    return;
                payinfos.clear();
                payinfos.addAll(vPayData);
                getSchemes();
            }

            @Override
            public void Error(String info) {

            }
        });
    }

    /**
     * Rebuilds the channel row with one button per PayInfo. An entry whose charge_payment is none
     * of the three known strings still gets a button, but with no icon, name or click listener.
     * With an empty list, payChannel and the plan list stay as they were.
     */
    private void getSchemes() {
        if (payinfos == null)
            return;
        mChannelLine.removeAllViews();
        for (int i = 0; i < payinfos.size(); i++) {
            PayInfo payinfo = payinfos.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.components_item_pay_channel_btn, mChannelLine, false);
            ImageView icon = view.findViewById(R.id.pay_channel_icon);
            TextView name = view.findViewById(R.id.pay_channel_name);
            if (TextUtils.equals(payinfo.getCharge_payment(), "alipay")) {
                icon.setImageResource(R.mipmap.icon_alipay);
                name.setText(getString(R.string.alipay));
                view.setOnClickListener(v ->
                        selectAlipayChannel(view, v));
            } else if (TextUtils.equals(payinfo.getCharge_payment(), "wxpay")) {
                icon.setImageResource(R.mipmap.icon_wxpay);
                name.setText(getString(R.string.wechat));
                view.setOnClickListener(v ->
                        selectWxChannel(view, v));
            } else if (TextUtils.equals(payinfo.getCharge_payment(), "qqpay")) {
                icon.setImageResource(R.mipmap.icon_qq);
                name.setText(getString(R.string.qq_wallet));
                view.setOnClickListener(v ->
                        selectQqChannel(view, v));
            }
            mChannelLine.addView(view);
            // The first button is preselected so that the UI matches payChannel; later taps reset
            // every button through allCancel.
            if (i == 0) {
                view.setSelected(true);
                payChannel = payinfo.getCharge_payment();
            }
        }
        findChannel();
    }

    /**
     * Shows the plans of the first PayInfo whose charge_payment equals payChannel; with no match,
     * the plan list keeps its current views.
     */
    private void findChannel() {
        for (PayInfo payinfo : payinfos)
            if (TextUtils.equals(payinfo.getCharge_payment(), payChannel)) {
                initSchemes(payinfo);
                break;
            }
    }

    /**
     * Replaces the plan list with one row per PayInfoData; only the cost text is clickable, and
     * tapping it starts a charge with that plan.
     */
    private void initSchemes(PayInfo vPayInfo) {
        mInpourScheme.removeAllViews();
        for (PayInfoData PayInfoData : vPayInfo.getData()) {
            // A null entry ends the loop, so the rows after it are not added.
            if (PayInfoData == null)
                return;
            View view = LayoutInflater.from(this).inflate(R.layout.components_pay_inpour_scheme_item, mInpourScheme, false);
            TextView inpourAmount = view.findViewById(R.id.inpour_amount);
            TextView inpourCost = view.findViewById(R.id.inpour_cost);
            TextView inpourBonus = view.findViewById(R.id.inpour_bonus);
            inpourAmount.setText(PaymentFormat.coinFormat(PayInfoData.getCoin_amount()));
            // Cash is divided by 100 with integer division, so a cash of 650 is shown as 6.
            inpourCost.setText(String.format(getString(R.string.inpour_sum), String.valueOf(PayInfoData.getCash() / 100)));
            // The bonus label shows only when extra, bonus_data and a non-empty content are all
            // present; otherwise it is hidden.
            if (PayInfoData.getExtra() != null && PayInfoData.getExtra().getBonus_data() != null) {
                BonusData bonus_data = PayInfoData.getExtra().getBonus_data();
                if (!TextUtils.isEmpty(bonus_data.getContent())) {
                    inpourBonus.setVisibility(View.VISIBLE);
                    inpourBonus.setText(String.format(getString(R.string.plus_unit), bonus_data.getContent()));
                } else inpourBonus.setVisibility(View.GONE);
            } else inpourBonus.setVisibility(View.GONE);
            inpourCost.setOnClickListener(v -> chargeWithScheme(PayInfoData, v));
            mInpourScheme.addView(view);
        }
    }

    /**
     * Nothing is charged unless the agreement box is selected. The progress bar stays visible
     * until a wallet update, the Error callback or abnormalPay hides it. The channel string picks
     * the helper call, and each call gets the plan's amount type and the current use_bouns. Only
     * the alipay call also gets alipayHandler, which receives that channel's result.
     */
    public void chargeWithScheme(PayInfoData item, View view) {
        if (!mCheckAgreement.isSelected()) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_agree_inpour_agreement), Toast.LENGTH_SHORT).show();
            return;
        }
        charge_num = item.getCash() / 100;
        // Set before the pay call so that the wallet update after a confirmed payment opens the
        // success screen.
        execute_pay = true;
        inpourStats();
        mProgress.setVisibility(View.VISIBLE);
        if (TextUtils.equals(payChannel, "alipay")) {
            if (personalBalanceHelper == null)
                return;
            personalBalanceHelper.aliPay(item.getAmount_type(), use_bouns, alipayHandler);
        } else if (TextUtils.equals(payChannel, "wxpay")) {
            if (personalBalanceHelper == null)
                return;
            personalBalanceHelper.wxPay(item.getAmount_type(), use_bouns);
        } else if (TextUtils.equals(payChannel, "qqpay")) {
            if (personalBalanceHelper == null)
                return;
            personalBalanceHelper.qqPay(item.getAmount_type(), use_bouns);
        }
    }

    /**
     * Applies a wallet response to the balance, the coin increase, the bonus line and use_bouns,
     * then hides the progress bar and finishes a pending charge. Example: a first load of 500
     * gives vUpGoldCoin 500 and vLastGoldCoin 500; a later load of 1100 after a charge gives
     * vUpGoldCoin 600, which is sent to the success screen.
     */
    private void initBalance(UserWallet vUserWallet) {
        if (vUserWallet == null)
            return;
        if (vUserWallet.getWallet_data() != null && vUserWallet.getWallet_data().size() > 0)
            for (WalletData WalletData : vUserWallet.getWallet_data()) {
                if (WalletData == null)
                    continue;
                // Only entries with coin type 1 change the gold balance and the increase.
                if (WalletData.getCoin_type() == 1) {
                    vGoldCoin = WalletData.getCoin_sum();
                    vUpGoldCoin = vGoldCoin - vLastGoldCoin;
                    vLastGoldCoin = vGoldCoin;
                }
            }
        mBalanceGoldCoin.setText(String.format(getString(R.string.balance), PaymentFormat.coinFormat(vGoldCoin)));
        if (vUserWallet.getExtra() != null && vUserWallet.getExtra().getBonus_info() != null) {
            BonusInfo bonus_info = vUserWallet.getExtra().getBonus_info();
            use_bouns = bonus_info.isHave_bonus();
            if (bonus_info.isHave_bonus() && !TextUtils.isEmpty(bonus_info.getName())) {
                mBonusInfo.setText(bonus_info.getName());
                mBonusInfo.setVisibility(View.VISIBLE);
            } else mBonusInfo.setVisibility(View.GONE);
        } else {
            use_bouns = false;
            mBonusInfo.setVisibility(View.GONE);
        }
        mProgress.setVisibility(View.GONE);
        // Cleared before routing, so only the first wallet update after a charge opens the success
        // screen.
        if (execute_pay) {
            execute_pay = false;
            SpRouter.goInpourSucc(this, vUpGoldCoin, "inpour_coin_gold", PayConstances.GO_INPOUR_SUCC);
        }
    }

    /**
     * 设置事件
     */
    @Override
    public void initAction() {
        mCheckAgreement.setOnClickListener(v -> toggleCheckAgreement(v));
        mInpourAgreement.setOnClickListener(v -> openAgreement(v));
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.inpour));
        }
        if (mMore != null) {
            mMore.setVisibility(View.GONE);
        }
        if (mMoreText != null) {
            mMoreText.setVisibility(View.VISIBLE);
            mMoreText.setText(getString(R.string.account_fund_details));
            mMoreText.setOnClickListener(v -> openFundsDetails(v));
        }
    }

    /**
     * 获取参数
     */
    @Override
    public void initArgs() {
        need_gold_num = getIntent().getStringExtra("inpour_coin_gold");
        article_id = getIntent().getStringExtra("article_id");
        chapter_id = getIntent().getStringExtra("chapter_id");
        from = getIntent().getStringExtra("from");
    }

    /**
     * The order matters. The receiver is registered before any payment can start, and arguments
     * are read before initOther. initOther sets values that initUI displays, and the views exist
     * before initAction and render use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inpour);
        initActionBar();
        initCheckPaidReceiver();
        initArgs();
        initOther();
        initUI();
        initAction();
        render();
    }

    /**
     * Releases the helper and unregisters the receiver that was registered in onCreate, so no
     * broadcast reaches a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (personalBalanceHelper != null)
            personalBalanceHelper.destory();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(checkPaidReceiver);
    }

    /**
     * The selected state is the flag that chargeWithScheme checks; the background only mirrors it.
     */
    void toggleCheckAgreement(View v) {
        if (mCheckAgreement.isSelected()) {
            mCheckAgreement.setSelected(false);
            mCheckAgreement.setBackgroundResource(R.drawable.shape_circle_gray_1_width);
        } else {
            mCheckAgreement.setSelected(true);
            mCheckAgreement.setBackgroundResource(R.mipmap.icon_check);
        }
    }

    void openFundsDetails(View v) {
        SpRouter.goFundsDetails(this, "inpour_details");
    }

    void openAgreement(View v) {
        SpRouter.goCommentWeb(this, getString(R.string.agreement));
    }

    @Override
    public void render() {
        getBalance();
        getData();
    }

    private void getBalance() {
        if (personalBalanceHelper == null)
            return;
        personalBalanceHelper.getBalance();
    }

    /**
     * Each select handler sets payChannel, shows that channel's plans, clears every button's
     * selection and then marks the tapped one.
     */
    void selectWxChannel(View selectView, View cancelView) {
        payChannel = "wxpay";
        findChannel();
        allCancel();
        selectView.setSelected(true);
    }

    void selectQqChannel(View selectView, View cancelView) {
        payChannel = "qqpay";
        findChannel();
        allCancel();
        selectView.setSelected(true);
    }

    void selectAlipayChannel(View selectView, View cancelView) {
        payChannel = "alipay";
        findChannel();
        allCancel();
        selectView.setSelected(true);
    }

    private void allCancel() {
        for (int i = 0; i < mChannelLine.getChildCount(); i++) {
            mChannelLine.getChildAt(i).setSelected(false);
        }
    }

    /**
     * The two success actions trigger checkPaid. Any other action, which with this filter means
     * one of the two error actions, is treated as an abnormal payment.
     */
    private void handlePayChannelBroadcast(String intentAction) {
        if (TextUtils.equals(intentAction, "channel_wechatpay") || TextUtils.equals(intentAction, "channel_qqpay"))
            checkPaid();
        else abnormalPay();
    }

    private void checkPaid() {
        if (personalBalanceHelper != null)
            personalBalanceHelper.checkPaid();
    }

    /**
     * Hides the progress bar and clears execute_pay, so no later wallet update opens the success
     * screen for this attempt.
     */
    private void abnormalPay() {
        if (mProgress != null)
            mProgress.setVisibility(View.GONE);
        execute_pay = false;
        Toast.makeText(getApplicationContext(), getString(R.string.abnormal_payment), Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep the activity
     * reachable.
     */
    public static class AlipayHandler extends Handler {

        private final WeakReference<InpourActivity> weakReference;

        private AlipayHandler(InpourActivity CoinPayActivity) {
            this.weakReference = new WeakReference<>(CoinPayActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                switch (msg.what) {
                    // Message 9100 carries a map whose "result" entry is JSON parsed into
                    // AliPayResult. A null result, a missing response or an empty total amount
                    // counts as abnormal; anything else leads to checkPaid.
                    case 9100:
                        Map<String, String> map = (Map<String, String>) msg.obj;
                        String result = map.get("result");
                        Gson gson = new Gson();
                        AliPayResult aliPayResult = gson.fromJson(result, AliPayResult.class);
                        InpourActivity CoinPayActivity = weakReference.get();
                        if (aliPayResult == null || aliPayResult.getAlipay_trade_app_pay_response() == null
                                || TextUtils.isEmpty(aliPayResult.getAlipay_trade_app_pay_response().getTotal_amount())) {
                            CoinPayActivity.abnormalPay();
                            break;
                        }
                        CoinPayActivity.checkPaid();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception from the cast, the parsing or the activity call is caught and
                // printed, and the message is dropped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sent when a charge starts. A missing uid becomes "-1", missing article or chapter ids become
     * "is_null", and from is included only when present.
     */
    private void inpourStats() {
        Properties properties = new Properties();
        properties.setProperty("uid", TextUtils.isEmpty(uid) ? "-1" : uid);
        properties.setProperty("article_id", TextUtils.isEmpty(article_id) ? "is_null" : article_id);
        properties.setProperty("chapter_id", TextUtils.isEmpty(chapter_id) ? "is_null" : chapter_id);
        if (!TextUtils.isEmpty(from)) {
            properties.setProperty("from", from);
        }
        SendStatsWrapper.trackCustomKVEvent(InpourActivity.this, "golden_click", CommonProperties.getCommonProperties(InpourActivity.this, properties));
    }

    /**
     * Sent for each payment result. It uses the same defaults as inpourStats, plus the channel,
     * the charge_num recorded by chargeWithScheme and the outcome string, which the listener
     * passes as "succ" or "fail".
     */
    private void inpourCallBackStats(String success) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", TextUtils.isEmpty(uid) ? "-1" : uid);
        map.put("article_id", TextUtils.isEmpty(article_id) ? "is_null" : article_id);
        map.put("chapter_id", TextUtils.isEmpty(chapter_id) ? "is_null" : chapter_id);
        if (!TextUtils.isEmpty(from)) {
            map.put("from", from);
        }
        if (!TextUtils.isEmpty(payChannel)) {
            map.put("channel", payChannel);
        }
        map.put("charge_num", charge_num);
        map.put("is_succ", success);
        SendStatsWrapper.trackCustomKVEvent(InpourActivity.this, "golden_charge", CommonProperties.getCommonProperties(InpourActivity.this, map));
    }
}
