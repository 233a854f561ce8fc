/*
 * Passes a click and the stored tipping listener to one of two static handlers:
 * FansFeedBottomHolder.onFeedClick for type 0 and SugarHolder.showTipping for any other type.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.detail.listener.TippingListener;

public final class TippingClickListener implements View.OnClickListener {
    public final int type;
    public final TippingListener listener;

    public TippingClickListener(TippingListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                FansFeedBottomHolder.onFeedClick(listener, view);
                break;
            default:
                SugarHolder.showTipping(listener, view);
                break;
        }
    }
}
