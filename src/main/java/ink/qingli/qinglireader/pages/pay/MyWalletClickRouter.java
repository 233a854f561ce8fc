/*
 * Maps the wallet screen's click targets onto MyWalletActivity handlers by an action code set at
 * construction, so one listener class serves every button; the clicked view is passed on
 * unchanged.
 */
package ink.qingli.qinglireader.pages.pay;

import android.view.View;

public final class MyWalletClickRouter implements View.OnClickListener {
    public final int action;
    public final MyWalletActivity router;

    public MyWalletClickRouter(MyWalletActivity router, int action) {
        this.action = action;
        this.router = router;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                router.onBackClick(view);
                return;
            case 1:
                router.onHelpClick(view);
                return;
            case 2:
                router.onInpourClick(view);
                return;
            case 3:
                router.onGetFreeClick(view);
                return;
            case 4:
                router.onInpourRecordClick(view);
                return;
            case 5:
                router.onConsumptionRecordClick(view);
                return;
            // Codes 0 through 5 are matched one by one, so 6 or any out-of-range value falls
            // through to auto-subscribe.
            default:
                router.onAutoSubscribeClick(view);
                return;
        }
    }
}
