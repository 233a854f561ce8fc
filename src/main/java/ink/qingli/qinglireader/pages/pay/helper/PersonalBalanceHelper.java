/*
 * Shared top-up logic for the payment screens. It wraps PaymentAction calls that fetch wallet
 * balance and chapter payment info, create Alipay, WeChat Pay or QQ wallet orders, and poll
 * whether an order is paid, and it reports results to a PaymentResultListener. Each successful
 * order reply stores the server's serial in payment_sn, which checkPaid sends, so checkPaid is
 * meaningful only after an order succeeds. The two package-private Alipay listener classes read
 * mContext, payment_sn and paymentResultListener directly. destory cancels pending paid-check
 * retries.
 */
package ink.qingli.qinglireader.pages.pay.helper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayInfo;
import ink.qingli.qinglireader.api.bean.pay.PayOrderResponse;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.base.third.WxRegister;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.pay.InpourActivity;
import ink.qingli.qinglireader.pages.pay.TransInpourActivity;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import ink.qingli.qinglireader.pages.pay.listener.PaymentResultListener;

/**
 * 充值共性帮助类
 */
public class PersonalBalanceHelper {
    /**
     * Package-private so the Alipay listeners can use it. The Alipay path casts it to Activity.
     */
    Context mContext;
    private PaymentAction mPaymentAction;
    /**
     * Serial of the most recent order, set by any order success path and sent by checkPaid. It is
     * null until the first order succeeds.
     */
    String payment_sn;
    /**
     * Number of checkPaid retries scheduled since the last success. It caps the retries at two.
     */
    private int check_count = 0;
    /**
     * Posts delayed checkPaid retries. It is built in the constructor with Handler's no-arg
     * constructor, so the constructing thread must have a Looper.
     */
    private DelayHandler dHandler;
    /**
     * Gives each QQ pay request a distinct serialNumber, counting up from 1 over this helper's
     * lifetime.
     */
    private int paySerial = 1;
    /**
     * Package-private so the Alipay listeners can report through it.
     */
    PaymentResultListener paymentResultListener;
    /**
     * Replaced on every QQ order reply with an instance for that order's app id. isMqqInstalled
     * and isMqqSupportPay read it, so they are valid only after that assignment.
     */
    private IOpenApi openApi;

    public PersonalBalanceHelper(@NonNull Context mContext, PaymentResultListener paymentResultListener){
        this.mContext = mContext;
        mPaymentAction = new PaymentAction(mContext);
        dHandler = new DelayHandler();
        this.paymentResultListener = paymentResultListener;
    }

    public void getBalance(){
        if(mPaymentAction == null) return;
        // A null wallet in a success reply counts as a balance failure with a localized message.
        // With a null paymentResultListener, success replies are ignored.
        mPaymentAction.getUserWalletInfo(new ActionListener<UserWallet>() {
            @Override
            public void Error(String msg) {
                paymentResultListener.getBalanceFail(msg);
            }

            @Override
            public void Succ(UserWallet userWallet) {
                if(paymentResultListener != null){
                    if(userWallet == null){
                        paymentResultListener.getBalanceFail(mContext.getString(R.string.get_wallet_info_error));
                    }else {
                        paymentResultListener.setBalance(userWallet);
                    }
                }
            }
        });
    }

    /**
     * Reports payment info for one chapter. The trailing 1 is passed through to PaymentAction
     * unchanged.
     */
    public void getPlayInfo(String book_id, String chapter_id){
        if(mPaymentAction == null) return;
        mPaymentAction.getChapterPayInfo(new ActionListener<ChapterPayInfo>() {
            @Override
            public void Error(String msg) {
                paymentResultListener.getPaymentFail(msg);
            }

            @Override
            public void Succ(ChapterPayInfo chapterPayInfo) {
                if(paymentResultListener != null){
                    if(chapterPayInfo == null){
                        paymentResultListener.getPaymentFail(mContext.getString(R.string.get_payment_info_error));
                    }else {
                        // When payment_data is null, neither setPayment nor getPaymentFail is
                        // called.
                        if(chapterPayInfo.getPayment_data() != null){
                            paymentResultListener.setPayment(chapterPayInfo.getPayment_data());
                        }
                    }
                }
            }
        },book_id, chapter_id,1);
    }

    /**
     * The overload is chosen at compile time by the handler type. It decides whether the reply
     * goes to the Inpour or the TransInpour Alipay listener.
     */
    public void aliPay(String amount_id, boolean qingli_order, InpourActivity.AlipayHandler handler){
        if(mPaymentAction == null) return;
        mPaymentAction.createAndroidAlipayOrder(new InpourAlipayOrderListener(this, handler), amount_id, qingli_order);
    }
    public void aliPay(String amount_id, boolean qingli_order, TransInpourActivity.AlipayHandler handler){
        if(mPaymentAction == null) return;
        mPaymentAction.createAndroidAlipayOrder(new TransInpourAlipayOrderListener(this, handler), amount_id, qingli_order);
    }
    public void wxPay(String amount_id, boolean qingli_order) {
        if(mPaymentAction == null) return;
        mPaymentAction.createAndroidWxpayOrder(new ActionListener<PayOrderResponse>() {
            @Override
            public void Error(String msg) {
                Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.get_payment_order_fail), Toast.LENGTH_SHORT).show();
                paymentResultListener.Error();
            }

            @Override
            public void Succ(PayOrderResponse payOrderResponse) {
                // Rejects replies with no WeChat order or an empty sn, before payment_sn is
                // overwritten.
                if(payOrderResponse == null || payOrderResponse.getWxpay_order() == null || TextUtils.isEmpty(payOrderResponse.getSn())){
                    paymentResultListener.Error();
                    return;
                }
                payment_sn = payOrderResponse.getSn();
                PayReq request = new PayReq();
                request.appId = payOrderResponse.getWxpay_order().getAppid();
                // Fixed package value that the WeChat SDK uses for app payments. The other fields
                // come straight from the server's order.
                request.packageValue = "Sign=WXPay";
                request.partnerId = payOrderResponse.getWxpay_order().getPartnerid();
                request.prepayId= payOrderResponse.getWxpay_order().getPrepayid();
                request.nonceStr= payOrderResponse.getWxpay_order().getNoncestr();
                request.timeStamp= payOrderResponse.getWxpay_order().getTimestamp();
                request.sign= payOrderResponse.getWxpay_order().getSign();
                // This only launches the WeChat client. Nothing in this method waits for or
                // reports the payment outcome.
                WxRegister.getInstance().getApi(mContext).sendReq(request);
            }
        }, amount_id, qingli_order);
    }

    public void qqPay(String amount_id, boolean qingli_order){
        if(mPaymentAction == null) return;
        mPaymentAction.createAndroidQQpayOrder(new ActionListener<PayOrderResponse>() {
            @Override
            public void Error(String msg) {
                Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.get_payment_order_fail), Toast.LENGTH_SHORT).show();
                paymentResultListener.Error();
            }

            @Override
            public void Succ(PayOrderResponse payOrderResponse) {
                if(payOrderResponse == null || payOrderResponse.getQqpay_order() == null || TextUtils.isEmpty(payOrderResponse.getSn())){
                    paymentResultListener.Error();
                    return;
                }
                payment_sn = payOrderResponse.getSn();

                // The API instance is recreated per order because the app id comes from the order
                // reply.
                openApi = OpenApiFactory.getInstance(mContext, payOrderResponse.getQqpay_order().getApp_id());

                // When mobile QQ is missing or cannot handle the pay API, the user sees a toast
                // and the listener gets Error, and no request is built.
                if (!isMqqInstalled() || !isMqqSupportPay()) {
                    Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.qq_dont_match), Toast.LENGTH_SHORT).show();
                    paymentResultListener.Error();
                    return;
                }

                PayApi api = new PayApi();
                api.appId               = payOrderResponse.getQqpay_order().getApp_id();
                // Post-increment uses the current value and then advances it. The first QQ payment
                // sends "1" and the next sends "2".
                api.serialNumber        = paySerial++ +"";
                api.callbackScheme      = "qwalletYOUR_QQ_APP_ID";
                api.tokenId             = payOrderResponse.getQqpay_order().getPrepay_id();
                api.pubAcc              = "";
                api.pubAccHint          = "";
                api.nonce               = payOrderResponse.getQqpay_order().getNonce();
                api.timeStamp           = payOrderResponse.getQqpay_order().getTimestamp();
                api.bargainorId         = payOrderResponse.getQqpay_order().getMch_id();
                api.sig                 = payOrderResponse.getQqpay_order().getSign();
                api.sigType             = "HMAC-SHA1";
                // When checkParams fails, nothing is executed and the listener receives no
                // callback.
                if (api.checkParams()) {
                    openApi.execApi(api);
                }
            }
        }, amount_id, qingli_order);
    }
    private boolean isMqqInstalled() { return openApi.isMobileQQInstalled(); }
    private boolean isMqqSupportPay() { return openApi.isMobileQQSupportApi("pay"); }

    /**
     * Asks the server whether payment_sn has been paid. Each failure schedules another call 3000
     * ms later while check_count is below 2. For example: the first failure at count 0 retries and
     * sets 1, the second retries and sets 2, and the third reports Error. That makes three
     * attempts about six seconds apart in total.
     */
    public void checkPaid(){
        if(mPaymentAction == null) return;
        mPaymentAction.checkPaid(new ActionListener<String>() {
            @Override
            public void Error(String msg) {
                if(check_count < 2 ){
                    dHandler.postDelayed(() -> {
                        checkPaid();
                    }, 3000);
                    // The count is reset only by a success. After a final failure, a later
                    // checkPaid reports Error on its first failed attempt.
                    check_count++;
                }else {
                    if(paymentResultListener != null){
                        paymentResultListener.Error();
                    }
                }

            }

            @Override
            public void Succ(String s) {
                // A success reset allows the next order's polling a full set of retries.
                check_count = 0;
                if(paymentResultListener != null){
                    paymentResultListener.Succ();
                }
            }
        },payment_sn);
    }

    /**
     * Drops any queued retry, so checkPaid cannot fire after the owning screen is finished.
     */
    public void destory(){
        if(dHandler != null){
            dHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The private constructor lets only the helper create it. It binds to the Looper of the thread
     * that constructs the helper.
     */
    public static class DelayHandler extends Handler {
        private DelayHandler() {}
    }
}
