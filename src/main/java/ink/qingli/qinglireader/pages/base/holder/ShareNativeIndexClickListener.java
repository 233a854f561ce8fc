package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.base.listener.ShareNativeListener;

/**
 * 0 is report, 1 is cancel and any other value is copy URL. In ShareIndexClickListener, 1 copies
 * and 2 cancels, so indices cannot be moved between the two.
 */
public final class ShareNativeIndexClickListener implements View.OnClickListener {
    public final int index;
    public final ShareNativeListener listener;

    public ShareNativeIndexClickListener(ShareNativeListener shareNativeListener, int i) {
        this.index = i;
        this.listener = shareNativeListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ShareNativeListener shareNativeListener = this.listener;
        int i = this.index;
        switch (i) {
            case 0:
                shareNativeListener.reportDetail();
                return;
            case 1:
                shareNativeListener.cancel();
                return;
            default:
                shareNativeListener.copyUrl();
                return;
        }
    }
}
