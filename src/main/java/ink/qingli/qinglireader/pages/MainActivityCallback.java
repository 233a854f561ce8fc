/*
 * Bridges login, balance-change and kick-out listener callbacks to static MainActivity routines.
 * changeBalance always calls updateSignAll, while succ branches on the action code fixed at
 * construction, so one instance serves one kind of event.
 */
package ink.qingli.qinglireader.pages;

import ink.qingli.qinglireader.base.recevier.listener.BalanceChangeListener;
import ink.qingli.qinglireader.base.recevier.listener.KickOutReceiverListener;
import ink.qingli.qinglireader.base.recevier.listener.LoginReceiverListener;

public final class MainActivityCallback implements LoginReceiverListener, BalanceChangeListener, KickOutReceiverListener {
    public final int action;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void changeBalance() {
        MainActivity.updateSignAll(activity);
    }

    @Override
    public void succ() {
        // Action 0 calls reLoginFragments, 1 calls restartMain, and every other value, such as 2
        // or -1, falls to logoutAndRestart.
        switch (action) {
            case 0:
                MainActivity.reLoginFragments(activity);
                break;
            case 1:
                MainActivity.restartMain(activity);
                break;
            default:
                MainActivity.logoutAndRestart(activity);
                break;
        }
    }
}
