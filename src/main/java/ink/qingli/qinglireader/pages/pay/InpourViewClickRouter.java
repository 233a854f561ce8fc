/*
 * Routes a click to InpourActivity's payment-channel selection, passing both the channel view
 * captured at construction and the view that was actually clicked.
 */
package ink.qingli.qinglireader.pages.pay;

import android.view.View;

public final class InpourViewClickRouter implements View.OnClickListener {
    public final int action;
    public final View channelView;
    public final InpourActivity router;

    public InpourViewClickRouter(InpourActivity router, View channelView, int action) {
        this.action = action;
        this.router = router;
        this.channelView = channelView;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 selects Alipay, 1 the Wx channel, and any other value the Qq channel.
        switch (this.action) {
            case 0:
                this.router.selectAlipayChannel(this.channelView, view);
                return;
            case 1:
                this.router.selectWxChannel(this.channelView, view);
                return;
            default:
                this.router.selectQqChannel(this.channelView, view);
                return;
        }
    }
}
