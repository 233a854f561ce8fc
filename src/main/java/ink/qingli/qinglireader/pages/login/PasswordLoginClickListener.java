/*
 * Forwards a click to one of PasswordLoginActivity's handlers through its static dispatch methods,
 * choosing the handler by the id fixed at construction.
 */
package ink.qingli.qinglireader.pages.login;

import android.view.View;

public final class PasswordLoginClickListener implements View.OnClickListener {
    public final int id;
    public final PasswordLoginActivity activity;

    public PasswordLoginClickListener(PasswordLoginActivity activity, int id) {
        super();
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // An id of 0 goes back, 1 clears the phone field, and 2 clears the password field. Any
        // other value, which is 3 as wired in initAction, attempts a login.
        switch (id) {
            case 0:
                PasswordLoginActivity.dispatchBackClick(activity, view);
                return;
            case 1:
                PasswordLoginActivity.dispatchClearPhoneClick(activity, view);
                return;
            case 2:
                PasswordLoginActivity.dispatchClearPasswordClick(activity, view);
                return;
            default:
                PasswordLoginActivity.dispatchLoginButtonClick(activity, view);
                return;
        }
    }
}
