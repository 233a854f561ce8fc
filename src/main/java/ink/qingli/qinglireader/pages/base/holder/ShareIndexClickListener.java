/*
 * Dispatches a tap to one of five static handlers, each of which takes only the ShareListener and
 * the tapped view. Indexes 0 to 2 go to ShareHolder's report, copy URL and cancel handlers, and 3
 * and above go to WebShareHolder.
 */
package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.base.listener.ShareListener;
import ink.qingli.qinglireader.pages.web.holder.WebShareHolder;

public final class ShareIndexClickListener implements View.OnClickListener {
    public final int index;
    public final ShareListener listener;

    public ShareIndexClickListener(ShareListener shareListener, int index) {
        this.index = index;
        this.listener = shareListener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ShareHolder.onReportClick(this.listener, view);
                return;
            case 1:
                ShareHolder.onCopyUrlClick(this.listener, view);
                return;
            case 2:
                ShareHolder.onCancelClick(this.listener, view);
                return;
            case 3:
                WebShareHolder.copyUrlClick(this.listener, view);
                return;
            // Index 4 and every value outside 0 to 3 land here.
            default:
                WebShareHolder.cancelClick(this.listener, view);
                return;
        }
    }
}
