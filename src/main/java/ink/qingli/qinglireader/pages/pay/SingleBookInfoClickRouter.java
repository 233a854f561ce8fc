/*
 * When a view is clicked, passes a PayInfo and a channel view into SingleBookPayActivity's channel
 * selection. Both are fixed at construction, so each listener instance stays tied to one PayInfo
 * and one channel view.
 */
package ink.qingli.qinglireader.pages.pay;

import android.view.View;

import ink.qingli.qinglireader.api.bean.pay.PayInfo;

public final class SingleBookInfoClickRouter implements View.OnClickListener {
    public final int action;
    public final PayInfo payInfo;
    public final View channelView;
    public final SingleBookPayActivity activity;

    public SingleBookInfoClickRouter(SingleBookPayActivity activity, PayInfo payInfo, View channelView, int action) {
        this.action = action;
        this.activity = activity;
        this.payInfo = payInfo;
        this.channelView = channelView;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 picks Alipay, 1 Wxpay, and every other code Qqpay; the clicked view is always the
        // last argument.
        switch (this.action) {
            case 0:
                this.activity.selectAlipay(this.payInfo, this.channelView, view);
                return;
            case 1:
                this.activity.selectWxpay(this.payInfo, this.channelView, view);
                return;
            default:
                this.activity.selectQqpay(this.payInfo, this.channelView, view);
                return;
        }
    }
}
