/*
 * Ties a LoginActivity to two callbacks: a click from the auth gateway's CustomInterface is
 * forwarded to LoginActivity.quitLoginPortDialog with the clicking context, and a login-success
 * callback finishes the activity.
 */
package ink.qingli.qinglireader.pages.login;

import android.content.Context;

import com.mobile.auth.gatewayauth.CustomInterface;

import ink.qingli.qinglireader.base.recevier.listener.LoginReceiverListener;

public final class LoginActivityListener implements LoginReceiverListener, CustomInterface {
    public final LoginActivity activity;

    public LoginActivityListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(Context context) {
        LoginActivity.quitLoginPortDialog(this.activity, context);
    }

    @Override
    public final void succ() {
        this.activity.finish();
    }
}
