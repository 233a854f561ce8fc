package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.base.listener.ShareListener;
import ink.qingli.qinglireader.pages.web.holder.WebShareHolder;

/**
 * Dispatches by index to static handlers. 0 is ShareHolder report, 1 is copy URL, 2 is cancel, 3
 * is WebShareHolder copy URL and any other value is web cancel. Cancel and copy swap places
 * compared with ShareNativeIndexClickListener.
 */
public final class ShareIndexClickListener implements View.OnClickListener {
    public final int index;
    public final ShareListener listener;

    public ShareIndexClickListener(ShareListener shareListener, int i) {
        this.index = i;
        this.listener = shareListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ShareListener shareListener = this.listener;
        int i = this.index;
        switch (i) {
            case 0:
                ShareHolder.onReportClick(shareListener, view);
                return;
            case 1:
                ShareHolder.onCopyUrlClick(shareListener, view);
                return;
            case 2:
                ShareHolder.onCancelClick(shareListener, view);
                return;
            case 3:
                WebShareHolder.copyUrlClick(shareListener, view);
                return;
            default:
                WebShareHolder.cancelClick(shareListener, view);
                return;
        }
    }
}
