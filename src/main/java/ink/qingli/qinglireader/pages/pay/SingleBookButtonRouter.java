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
                singleBookPayActivity.closePage(view);
                return;
            case 1:
                singleBookPayActivity.openBuyCoin(view);
                return;
            case 2:
                singleBookPayActivity.payBookFromRender(view);
                return;
            case 3:
                singleBookPayActivity.payBookFromEnough(view);
                return;
            case 4:
                singleBookPayActivity.chargeAndPayNormal(view);
                return;
            default:
                singleBookPayActivity.chargeAndPayFirst(view);
                return;
        }
    }
}
