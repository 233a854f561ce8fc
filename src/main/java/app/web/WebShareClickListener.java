package app.web;

import android.view.View;

import ink.qingli.qinglireader.pages.base.listener.ShareListener;
import ink.qingli.qinglireader.pages.web.holder.WebShareHolder;

/**
 * Forwards a click on a share target to the holder handler chosen by {@code action}.
 */
public final class WebShareClickListener implements View.OnClickListener {
    public final int action;
    public final WebShareHolder holder;
    public final ShareListener listener;

    /**
     * Holder and listener are forwarded as given. Neither is checked for null here.
     */
    public WebShareClickListener(WebShareHolder holder, ShareListener listener, int action) {
        this.action = action;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Cases 0 to 3 go to wx, circle, qq and qzone. Any other value, negative or above 3,
        // reaches shareWeibo, so a new target needs a case before the default.
        switch (this.action) {
            case 0:
                this.holder.shareWx(this.listener, v);
                return;
            case 1:
                this.holder.shareCircle(this.listener, v);
                return;
            case 2:
                this.holder.shareQq(this.listener, v);
                return;
            case 3:
                this.holder.shareQzone(this.listener, v);
                return;
            default:
                this.holder.shareWeibo(this.listener, v);
                return;
        }
    }
}
