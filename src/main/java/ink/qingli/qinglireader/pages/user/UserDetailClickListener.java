/*
 * Routes a back-button click to UserDetailActivity. Action 0 calls the action-bar close, and any
 * other value calls the floating-bar close; both finish the activity.
 */
package ink.qingli.qinglireader.pages.user;

import android.view.View;

final public class UserDetailClickListener implements View.OnClickListener {

    public final int action;

    public final UserDetailActivity activity;

    public UserDetailClickListener(UserDetailActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0:

                UserDetailActivity.onActionBarBackClick(this.activity, v);

                return;

            default:

                UserDetailActivity.onFloatBackClick(this.activity, v);

                return;

        }

    }
}
