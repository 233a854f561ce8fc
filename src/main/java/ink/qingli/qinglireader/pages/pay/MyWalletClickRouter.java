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
                MyWalletActivity.onBackClick(myWalletActivity, view);
                return;
            case 1:
                MyWalletActivity.onHelpClick(myWalletActivity, view);
                return;
            case 2:
                MyWalletActivity.onInpourClick(myWalletActivity, view);
                return;
            case 3:
                MyWalletActivity.onGetFreeClick(myWalletActivity, view);
                return;
            case 4:
                MyWalletActivity.onInpourRecordClick(myWalletActivity, view);
                return;
            case 5:
                MyWalletActivity.onConsumptionRecordClick(myWalletActivity, view);
                return;
            default:
                MyWalletActivity.onAutoSubscribeClick(myWalletActivity, view);
                return;
        }
    }
}
