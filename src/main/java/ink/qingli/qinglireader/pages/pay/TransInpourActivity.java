/*
 * Runs a top-up with only a progress bar on screen. It reads the amount type, channel and bouns
 * flag from the launching intent and starts the matching payment through PersonalBalanceHelper.
 * Alipay reports back through AlipayHandler, while the wxpay and qqpay channels report through
 * local broadcasts caught by CheckPaidReceiver. A positive report leads to a paid check and a
 * negative one ends the page. The helper's Succ callback returns RESULT_OK and finishes, while
 * Error finishes without setting a result. Both the start and the outcome are sent as stats
 * events.
 */
package ink.qingli.qinglireader.pages.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.AliPayResult;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.pay.helper.PersonalBalanceHelper;
import ink.qingli.qinglireader.pages.pay.listener.PaymentResultListener;
import ink.qingli.qinglireader.pages.pay.receiver.CheckPaidReceiver;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TransInpourActivity extends BaseActivity {

    private String article_id;
    private String chapter_id;
    private String from;

    private String auto_amount_type;
    private String auto_channel;
    private boolean auto_use_bouns;

    private String uid;

    private View mProgress;

    private AlipayHandler alipayHandler;
    private PersonalBalanceHelper personalBalanceHelper;
    private CheckPaidReceiver checkPaidReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除应用程序的标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout must be set before initUI looks up the progress bar.
        setContentView(R.layout.activity_inpour_trans);

        // 初始化参数
        initArgs();

        // 初始化其他
        initOther();

        // Order matters here. initOther creates the helper, the handler and uid before inpourStats
        // and autoCharge use them. initUI sets mProgress before autoCharge shows it without a null
        // check. The receiver is registered before the charge starts, so a broadcast sent back
        // after payment is not missed.
        initCheckPaidReceiver();

        // 初始化界面
        initUI();

        // 统计
        inpourStats();

        // 充值
        autoCharge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released only if initOther created it, while the receiver registered in
        // onCreate is always unregistered.
        if (personalBalanceHelper != null) {
            personalBalanceHelper.destory();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(checkPaidReceiver);
    }

    @Override
    public void initArgs() {
        // A missing string extra leaves its field null. A null or unknown auto_channel matches
        // none of the branches in autoCharge, so no payment starts. A missing auto_use_bouns
        // defaults to false.
        article_id = getIntent().getStringExtra("article_id");
        chapter_id = getIntent().getStringExtra("chapter_id");
        from = getIntent().getStringExtra("from");
        auto_amount_type = getIntent().getStringExtra("auto_amount_type");
        auto_channel = getIntent().getStringExtra("auto_channel");
        auto_use_bouns = getIntent().getBooleanExtra("auto_use_bouns", false);
    }

    @Override
    public void initOther() {

        // uid is read once here and reused by both stats methods.
        uid = SessionStore.getInstance().getSession(this).getUid();

        alipayHandler = new TransInpourActivity.AlipayHandler(this);

        // This page shows no payment or balance data, so only Succ and Error do anything.
        personalBalanceHelper = new PersonalBalanceHelper(this, new PaymentResultListener() {
            @Override
            public void setPayment(ChapterPayment data) {

            }

            @Override
            public void setBalance(UserWallet data) {

            }

            @Override
            public void getPaymentFail(String errMsg) {

            }

            @Override
            public void getBalanceFail(String errMsg) {

            }

            @Override
            public void Succ() {
                // 统计
                inpourCallBackStats("succ");

                // An empty intent with RESULT_OK tells the launching activity the top-up went
                // through.
                Intent intentRet = new Intent();
                setResult(Activity.RESULT_OK, intentRet);
                finish();
            }

            @Override
            public void Error() {
                // 统计
                inpourCallBackStats("fail");

                // Error hides the progress bar and shows a failure toast before finishing, so the
                // caller sees Android's default canceled result.
                mProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.payment_failure), Toast.LENGTH_SHORT).show();

                finish();
            }
        });
    }

    @Override
    public void initUI() {

        mProgress = findViewById(R.id.progress_bar);
    }

    private void autoCharge() {
        // Only the Alipay call gets alipayHandler, because the wxpay and qqpay results arrive as
        // broadcasts handled by onChannelAction.
        mProgress.setVisibility(View.VISIBLE);
        if (TextUtils.equals(auto_channel, "alipay")) {
            if (personalBalanceHelper != null) {
                personalBalanceHelper.aliPay(auto_amount_type, auto_use_bouns, alipayHandler);
            }
        } else if (TextUtils.equals(auto_channel, "wxpay")) {
            if (personalBalanceHelper != null) {
                personalBalanceHelper.wxPay(auto_amount_type, auto_use_bouns);
            }
        } else if (TextUtils.equals(auto_channel, "qqpay")) {
            if (personalBalanceHelper != null) {
                personalBalanceHelper.qqPay(auto_amount_type, auto_use_bouns);
            }
        }
    }

    /**
     * 检查是否支付成功
     */
    private void checkPaid() {
        // Called after a channel reports success, both from the broadcast path and from
        // AlipayHandler.
        if (personalBalanceHelper != null) {
            personalBalanceHelper.checkPaid();
        }
    }

    private void initCheckPaidReceiver() {
        // The receiver hands each matching action string to onChannelAction. LocalBroadcastManager
        // limits delivery to broadcasts sent inside this app's process.
        checkPaidReceiver = new CheckPaidReceiver(this::onChannelAction);
        IntentFilter filter = new IntentFilter();
        filter.addAction("channel_wechatpay");
        filter.addAction("channel_wechatpay_error");
        filter.addAction("channel_qq_error");
        filter.addAction("channel_qqpay");
        LocalBroadcastManager.getInstance(this).registerReceiver(checkPaidReceiver, filter);
    }

    private void onChannelAction(String channel) {
        // Only the two success actions lead to a paid check, while the two error actions end the
        // page as abnormal.
        if (TextUtils.equals(channel, "channel_wechatpay")
                || TextUtils.equals(channel, "channel_qqpay")) {
            checkPaid();
        } else {
            abnormalPay();
        }
    }

    private void abnormalPay() {
        // Hides the progress bar, shows the abnormal-payment toast and finishes without setting a
        // result.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        Toast.makeText(TransInpourActivity.this, getString(R.string.abnormal_payment), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The handler is static and holds the activity only through a WeakReference, so a pending
     * message does not keep a destroyed activity reachable.
     */
    public static class AlipayHandler extends Handler {
        private final WeakReference<TransInpourActivity> weakReference;

        private AlipayHandler(TransInpourActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Only messages with what 9100 are acted on, and every other code is ignored.
                    case 9100: {
                        // msg.obj is cast to a string map whose "result" entry holds the JSON
                        // reply, which Gson parses into AliPayResult.
                        Map<String, String> resultMap = (Map<String, String>) msg.obj;

                        AliPayResult aliPayResult = new Gson().fromJson(resultMap.get("result"), AliPayResult.class);
                        TransInpourActivity activity = weakReference.get();

                        // A null parse, a missing trade response or an empty total amount counts
                        // as abnormal; any other reply goes on to checkPaid.
                        if (aliPayResult == null
                                || aliPayResult.getAlipay_trade_app_pay_response() == null
                                || TextUtils.isEmpty(aliPayResult.getAlipay_trade_app_pay_response().getTotal_amount())) {
                            activity.abnormalPay();
                        } else {
                            activity.checkPaid();
                        }

                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception in this block, such as a failed cast or JSON parse, is printed and
                // swallowed.
                e.printStackTrace();
            }
        }
    }

    private void inpourCallBackStats(String isSucc) {
        HashMap<String, Object> extraMap = new HashMap<>();
        // An empty uid is reported as -1 and empty ids as is_null, so these three keys are always
        // present; from and channel are added only when non-empty.
        extraMap.put("uid", TextUtils.isEmpty(uid) ? "-1" : uid);
        extraMap.put("article_id", TextUtils.isEmpty(article_id) ? "is_null" : article_id);
        extraMap.put("chapter_id", TextUtils.isEmpty(chapter_id) ? "is_null" : chapter_id);
        if (!TextUtils.isEmpty(from)) {
            extraMap.put("from", from);
        }
        if (!TextUtils.isEmpty(auto_channel)) {
            extraMap.put("channel", auto_channel);
        }
        try {
            // charge_num is added only when auto_amount_type parses as an int. For example, "30"
            // gives 30, while null or "abc" throws NumberFormatException, which is printed, and
            // the key is left out.
            extraMap.put("charge_num", Integer.parseInt(auto_amount_type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        extraMap.put("is_succ", isSucc);
        // Sent as golden_charge with is_succ set to "succ" from Succ or "fail" from Error.
        SendStatsWrapper.trackCustomKVEvent(TransInpourActivity.this, "golden_charge",  CommonProperties.getCommonProperties(TransInpourActivity.this, extraMap));
    }

    private void inpourStats() {
        Properties properties = new Properties();
        // The ternaries are needed because Properties rejects null values, so empty fields get
        // placeholders and from is set only when non-empty. This golden_click event is sent once
        // from onCreate before the charge and carries no channel, amount or outcome.
        properties.setProperty("uid", TextUtils.isEmpty(uid) ? "-1" : uid);
        properties.setProperty("article_id", TextUtils.isEmpty(article_id) ? "is_null" : article_id);
        properties.setProperty("chapter_id", TextUtils.isEmpty(chapter_id) ? "is_null" : chapter_id);
        if (!TextUtils.isEmpty(from)) {
            properties.setProperty("from", from);
        }

        SendStatsWrapper.trackCustomKVEvent(TransInpourActivity.this, "golden_click",  CommonProperties.getCommonProperties(TransInpourActivity.this, properties));
    }
}
