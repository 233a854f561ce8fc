/*
 * Runs an Alipay payment on a worker thread by carrying the order listener, order response and
 * result handler into run, which forwards them to the matching listener's static runAlipayPay.
 * Kind 0 selects the InpourActivity flow; any other value selects the TransInpourActivity flow.
 */
package ink.qingli.qinglireader.pages.pay.helper;

import android.os.Handler;

import ink.qingli.qinglireader.api.bean.pay.PayOrderResponse;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.pay.InpourActivity;
import ink.qingli.qinglireader.pages.pay.TransInpourActivity;

public final class AlipayRunnable implements Runnable {
    public final ActionListener listener;
    public final PayOrderResponse response;
    public final Handler handler;
    public final int kind;

    public AlipayRunnable(ActionListener actionListener,PayOrderResponse payOrderResponse, Handler handler,int kind) {
        this.kind = kind;
        this.listener = actionListener;
        this.response = payOrderResponse;
        this.handler = handler;
    }

    public final void run() {
        int i = this.kind;
        PayOrderResponse payOrderResponse = this.response;
        Handler handler = this.handler;
        ActionListener actionListener = this.listener;
        // The casts below require the listener and handler types to match kind. A mismatch throws
        // ClassCastException on the worker thread, so callers pass 0 only with
        // InpourAlipayOrderListener and InpourActivity.AlipayHandler.
        switch(i){
            case 0:
                InpourAlipayOrderListener.runAlipayPay((InpourAlipayOrderListener) actionListener, payOrderResponse, (InpourActivity.AlipayHandler) handler);
                break;
            default:
                TransInpourAlipayOrderListener.runAlipayPay((TransInpourAlipayOrderListener) actionListener, payOrderResponse, (TransInpourActivity.AlipayHandler) handler);
                break;
        }
    }
}
