/*
 * Routes clicks from several purchase-screen views to ArticlePurchaseActivity handlers through one
 * listener class, picked by the id fixed at construction; ids 0 to 5 map to back, auto-pay toggle,
 * buy one, buy all, pay and inpour, and each handler gets the clicked view.
 */
package ink.qingli.qinglireader.pages.play;

import android.view.View;

public final  class ArticlePurchaseClickListener implements View.OnClickListener {
    public final int id;
    public final ArticlePurchaseActivity activity;

    public ArticlePurchaseClickListener(ArticlePurchaseActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.id) {
            case 0:
                this.activity.onBackClick(v);
                return;
            case 1:
                this.activity.toggleAutoPay(v);
                return;
            case 2:
                this.activity.selectBuyOne(v);
                return;
            case 3:
                this.activity.selectBuyAll(v);
                return;
            case 4:
                this.activity.onPayClick(v);
                return;
            case 5:
                this.activity.onInpourClick(v);
                return;
            // Any id outside 0 to 5, negative ones included, opens the watch-ad handler.
            default:
                this.activity.onWatchAdClick(v);
                return;
        }
    }
}
