package ink.qingli.qinglireader.pages.play;

import android.view.View;

/**
 * A single listener class serves every button of the purchase screen. The id picks the handler: 0
 * back, 1 auto-pay toggle, 2 buy one, 3 buy all, 4 pay, 5 inpour.
 */
public final  class ArticlePurchaseClickListener implements View.OnClickListener {
    public final int id;
    public final ArticlePurchaseActivity p;

    public ArticlePurchaseClickListener(ArticlePurchaseActivity p, int i) {
        this.id = i;
        this.p = p;
    }

    @Override
    public final void onClick(View v) {
        int i = this.id;
        final ArticlePurchaseActivity articlePurchaseActivity = this.p;
        switch (i) {
            case 0:
                articlePurchaseActivity.onBackClick(v);
                return;
            case 1:
                articlePurchaseActivity.toggleAutoPay(v);
                return;
            case 2:
                articlePurchaseActivity.selectBuyOne(v);
                return;
            case 3:
                articlePurchaseActivity.selectBuyAll(v);
                return;
            case 4:
                articlePurchaseActivity.onPayClick(v);
                return;
            case 5:
                articlePurchaseActivity.onInpourClick(v);
                return;
            // Any other id, including negative ones, goes to the watch-ad handler.
            default:
                articlePurchaseActivity.onWatchAdClick(v);
                return;
        }
    }
}
