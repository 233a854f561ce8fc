/*
 * Forwards a click to a login-screen action chosen by id. An id of 0 submits and 1 goes back on a
 * VerificationCodeActivity, and any other id starts phone login on a LoginActivity.
 */
package ink.qingli.qinglireader.pages.login;

import android.view.View;

import ink.qingli.qinglireader.pages.base.activity.BaseActivity;

public final class VerificationCodeClickListener implements View.OnClickListener {
    public final int id;
    public final BaseActivity activity;

    public VerificationCodeClickListener(BaseActivity activity, int id) {
        super();
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The stored activity is typed only as BaseActivity, so each branch casts it to the type
        // that branch needs. Pairing an id with a different activity type throws
        // ClassCastException.
        switch (id) {
            case 0:
                VerificationCodeActivity.dispatchSubmitClick((VerificationCodeActivity) activity, view);
                return;
            case 1:
                VerificationCodeActivity.dispatchBackClick((VerificationCodeActivity) activity, view);
                return;
            default:
                LoginActivity.startPhoneLogin((LoginActivity) activity, view);
                return;
        }
    }
}
