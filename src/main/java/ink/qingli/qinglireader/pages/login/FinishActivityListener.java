/*
 * Reacts to a login-success callback by finishing the activity it holds. The id passed in decides
 * which concrete login screen type that activity is cast to before finish is called.
 */
package ink.qingli.qinglireader.pages.login;

import android.app.Activity;

import ink.qingli.qinglireader.base.recevier.listener.LoginReceiverListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;

public final class FinishActivityListener implements LoginReceiverListener {
    public final int id;
    public final BaseActivity activity;

    public FinishActivityListener(BaseActivity activity, int id) {
        super();
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void succ() {
        Activity target;
        // An id of 0 expects a PasswordLoginActivity, 1 a PhoneLoginActivity, and any other value
        // a VerificationCodeActivity. Pairing an id with the wrong activity type throws
        // ClassCastException.
        switch (id) {
            case 0:
                target = (PasswordLoginActivity) activity;
                break;
            case 1:
                target = (PhoneLoginActivity) activity;
                break;
            default:
                target = (VerificationCodeActivity) activity;
                break;
        }
        target.finish();
    }
}
