/*
 * Dispatches a view click to one LoginHolder handler, chosen by the action code fixed at
 * construction, so one class serves every button.
 */
package ink.qingli.qinglireader.components.login;

import android.view.View;

// Routes clicks to the LoginHolder handler selected by action
public final class LoginHolderClickListener implements View.OnClickListener {
    public final int action;

    public final LoginHolder holder;

    public LoginHolderClickListener(LoginHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                holder.onWxLoginClick(v);
                break;
            case 1:
                holder.onPhoneLoginClick(v);
                break;
            case 2:
                holder.onBackClick(v);
                break;
            case 3:
                holder.onPrivacyClick(v);
                break;
            case 4:
                holder.onAgreementClick(v);
                break;
            // Any code other than 0 to 4, including the 5 that setQQLogin uses, falls through to
            // QQ login.
            default:
                holder.onQqLoginClick(v);
                break;
        }
    }
}
