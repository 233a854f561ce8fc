package ink.qingli.qinglireader.pages.pay;

import android.view.View;

/**
 * Dispatches wallet-screen clicks by action code 0 to 5 in case order. Any other value, not just
 * 6, falls to onAutoSubscribeClick, so a new code needs its own case before default.
 */
public final class MyWalletClickRouter implements View.OnClickListener {
    public final int action;
    public final MyWalletActivity router;

    public MyWalletClickRouter(MyWalletActivity myWalletActivity, int i) {
        this.action = i;
        this.router = myWalletActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        MyWalletActivity myWalletActivity = this.router;
        switch (i) {
            case 0:
                myWalletActivity.onBackClick(view);
                return;
            case 1:
                myWalletActivity.onHelpClick(view);
                return;
            case 2:
                myWalletActivity.onInpourClick(view);
                return;
            case 3:
                myWalletActivity.onGetFreeClick(view);
                return;
            case 4:
                myWalletActivity.onInpourRecordClick(view);
                return;
            case 5:
                myWalletActivity.onConsumptionRecordClick(view);
                return;
            default:
                myWalletActivity.onAutoSubscribeClick(view);
                return;
        }
    }
}
