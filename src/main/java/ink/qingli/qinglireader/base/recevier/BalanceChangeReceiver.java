/*
 * Calls the listener's changeBalance when a "balance_change" broadcast arrives. Other actions and
 * a null listener are ignored.
 */
package ink.qingli.qinglireader.base.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ink.qingli.qinglireader.base.recevier.listener.BalanceChangeListener;

public class BalanceChangeReceiver extends BroadcastReceiver {

    private BalanceChangeListener balanceChangeListener;

    /**
     * The receiver keeps a strong reference to the listener for as long as it is registered.
     */
    public BalanceChangeReceiver(BalanceChangeListener balanceChangeListener) {
        this.balanceChangeListener = balanceChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "balance_change")) {
            if (balanceChangeListener == null) {
                return;
            }
            balanceChangeListener.changeBalance();
        }
    }
}
