/*
 * Dispatches a click to one PhoneLoginHolder handler, chosen by the action code fixed at
 * construction.
 */
package ink.qingli.qinglireader.components.login;

import android.view.View;

// Routes clicks to the PhoneLoginHolder handler selected by action
public final class PhoneLoginHolderClickListener implements View.OnClickListener {
    public final int action;

    public final PhoneLoginHolder holder;

    public PhoneLoginHolderClickListener(PhoneLoginHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                holder.onBackClick(v);
                break;
            case 1:
                holder.onPrivacyClick(v);
                break;
            case 2:
                holder.onAgreementClick(v);
                break;
            case 3:
                holder.onPasswordLoginClick(v);
                break;
            case 4:
                holder.onClearPhoneClick(v);
                break;
            // Any code outside 0 to 4, including the 5 that setPhoneNumberLogin gives the
            // send-code button, goes to onSendCodeClick.
            default:
                holder.onSendCodeClick(v);
                break;
        }
    }
}
