package ink.qingli.qinglireader.pages.pay;

import android.view.View;

/**
 * Routes the single-book pay buttons by action: 0 close, 1 buy coin, 2 render pay book, 3 pay
 * book, 4 charge and pay. Every other value runs first charge and pay.
 */
public final class SingleBookButtonRouter implements View.OnClickListener {
    public final int action;
    public final SingleBookPayActivity router;

    public SingleBookButtonRouter(SingleBookPayActivity singleBookPayActivity, int i) {
        this.action = i;
        this.router = singleBookPayActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        SingleBookPayActivity singleBookPayActivity = this.router;
        switch (i) {
            case 0:
                SingleBookPayActivity.onCloseClick(singleBookPayActivity, view);
                return;
            case 1:
                SingleBookPayActivity.onBuyCoinClick(singleBookPayActivity, view);
                return;
            case 2:
                SingleBookPayActivity.onRenderPayBookClick(singleBookPayActivity, view);
                return;
            case 3:
                SingleBookPayActivity.onPayBookClick(singleBookPayActivity, view);
                return;
            case 4:
                SingleBookPayActivity.onChargeAndPayClick(singleBookPayActivity, view);
                return;
            default:
                SingleBookPayActivity.onFirstChargeAndPayClick(singleBookPayActivity, view);
                return;
        }
    }
}
