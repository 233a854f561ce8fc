/*
 * Sends a tap straight to the ShareNativeListener: report for index 0, cancel for index 1 and
 * copyUrl for any other index.
 */
package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.base.listener.ShareNativeListener;

public final class ShareNativeIndexClickListener implements View.OnClickListener {
    public final int index;
    public final ShareNativeListener listener;

    public ShareNativeIndexClickListener(ShareNativeListener shareNativeListener, int index) {
        this.index = index;
        this.listener = shareNativeListener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.listener.reportDetail();
                return;
            case 1:
                this.listener.cancel();
                return;
            // setShare passes 2 for the copy button, and that value lands here.
            default:
                this.listener.copyUrl();
                return;
        }
    }
}
