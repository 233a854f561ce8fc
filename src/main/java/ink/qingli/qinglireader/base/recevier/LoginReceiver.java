/*
 * Calls the listener's succ when a "login_succ" broadcast arrives.
 */
package ink.qingli.qinglireader.base.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ink.qingli.qinglireader.base.recevier.listener.LoginReceiverListener;

public class LoginReceiver extends BroadcastReceiver {
    private LoginReceiverListener loginListener;

    public LoginReceiver(LoginReceiverListener loginReceiverListener) {
        this.loginListener = loginReceiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is called without a null check, so a non-null listener must be passed to
        // the constructor.
        if (TextUtils.equals(intent.getAction(), "login_succ")) {
            loginListener.succ();
        }
    }
}
