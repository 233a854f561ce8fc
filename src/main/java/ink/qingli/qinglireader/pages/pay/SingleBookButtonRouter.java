/*
 * Routes the single-book payment page's button clicks to SingleBookPayActivity by action code:
 * closing the page, buying coins, paying from either of two states, or charging and then paying.
 */
package ink.qingli.qinglireader.pages.pay;

import android.view.View;

public final class SingleBookButtonRouter implements View.OnClickListener {
    public final int action;
    public final SingleBookPayActivity router;

    public SingleBookButtonRouter(SingleBookPayActivity router, int action) {
        this.action = action;
        this.router = router;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                router.closePage(view);
                return;
            case 1:
                router.openBuyCoin(view);
                return;
            case 2:
                router.payBookFromRender(view);
                return;
            case 3:
                router.payBookFromEnough(view);
                return;
            case 4:
                router.chargeAndPayNormal(view);
                return;
            // Codes 0 to 4 map one to one, so 5 and any unexpected value run chargeAndPayFirst.
            default:
                router.chargeAndPayFirst(view);
                return;
        }
    }
}
