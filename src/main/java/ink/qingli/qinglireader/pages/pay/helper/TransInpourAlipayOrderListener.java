/*
 * Handles the server's reply to an Alipay order request for the TransInpourActivity flow,
 * mirroring the Inpour listener with a different handler type. A valid reply sets the helper's
 * payment_sn and starts a thread with AlipayRunnable (kind 1), which calls back into pay. pay runs
 * the Alipay SDK and posts the result map to the TransInpourActivity handler. Failed requests and
 * invalid replies show nothing beyond an optional toast and go to the helper's
 * paymentResultListener.
 */
package ink.qingli.qinglireader.pages.pay.helper;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.PayOrderResponse;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.pay.TransInpourActivity;

import java.util.Map;

class TransInpourAlipayOrderListener implements ActionListener<PayOrderResponse> {
    final PersonalBalanceHelper helper;
    final TransInpourActivity.AlipayHandler handler;

    public TransInpourAlipayOrderListener(PersonalBalanceHelper personalBalanceHelper, TransInpourActivity.AlipayHandler handler) {
        this.helper = personalBalanceHelper;
        this.handler = handler;
    }

    /**
     * Static entry point used by AlipayRunnable, since pay is private.
     */
    public static void runAlipayPay(TransInpourAlipayOrderListener listener, PayOrderResponse payOrderResponse, TransInpourActivity.AlipayHandler handler) {
        listener.pay(payOrderResponse, handler);
    }

    @Override
    public void Error(String msg) {
        Toast.makeText(helper.mContext.getApplicationContext(),helper.mContext.getString(R.string.get_payment_order_fail), Toast.LENGTH_SHORT).show();
        helper.paymentResultListener.Error();
    }

    @Override
    public void Succ(PayOrderResponse payOrderResponse) {
        // An empty order string or sn aborts before anything is stored. sn is later sent by
        // checkPaid.
        if(payOrderResponse == null || TextUtils.isEmpty(payOrderResponse.getAlipay_order()) || TextUtils.isEmpty(payOrderResponse.getSn())){
            helper.paymentResultListener.Error();
            return;
        }
        helper.payment_sn = payOrderResponse.getSn();

        // Kind 1 makes AlipayRunnable cast back to this class and its handler type. payV2 waits on
        // the Alipay UI, so it runs on a separate thread.
        new Thread(new AlipayRunnable(this, payOrderResponse, handler, 1)).start();
    }

    private void pay(PayOrderResponse payOrderResponse, TransInpourActivity.AlipayHandler handler){
        // The helper's context must be an Activity for this cast to succeed.
        PayTask alipay = new PayTask((Activity) helper.mContext);
        Map<String, String> result = alipay.payV2(payOrderResponse.getAlipay_order(), true);

        Message msg = new Message();
        // The SDK result map travels in obj with what 9100, matching the Inpour flow's message.
        msg.what = 9100;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
