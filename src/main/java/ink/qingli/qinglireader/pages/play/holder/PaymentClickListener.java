/*
 * Routes a click to one of four static PaymentHolder dispatch methods, picked by the action code
 * fixed at construction, and hands over the holder and the clicked view.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;

public final class PaymentClickListener implements View.OnClickListener {
    public final int action;
    public final PaymentHolder holder;

    public PaymentClickListener(final PaymentHolder holder, final int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                PaymentHolder.dispatchBackClick(this.holder, view);
                return;
            case 1:
                PaymentHolder.dispatchDetailClick(this.holder, view);
                return;
            case 2:
                PaymentHolder.dispatchPurchaseClick(this.holder, view);
                return;
            // Every code other than 0, 1 and 2 goes to the catalog dispatch.
            default:
                PaymentHolder.dispatchCatalogClick(this.holder, view);
                return;
        }
    }
}
