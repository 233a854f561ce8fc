/*
 * Calls the login listener's succ when a "change_sex_succ" broadcast arrives. A null listener or
 * any other action does nothing.
 */
package ink.qingli.qinglireader.base.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ink.qingli.qinglireader.base.recevier.listener.LoginReceiverListener;

public class ChangeSexReceiver extends BroadcastReceiver {

    private LoginReceiverListener loginReceiverListener;

    /**
     * The listener is held strongly until the receiver is released.
     */
    public ChangeSexReceiver(LoginReceiverListener loginReceiverListener) {
        this.loginReceiverListener = loginReceiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "change_sex_succ")) {
            if (loginReceiverListener == null) {
                return;
            }
            loginReceiverListener.succ();
        }
    }
}
