package ink.qingli.qinglireader.pages.manager;

import android.view.View;

/**
 * Sends a click to one of three SigningApplyActivity handlers, chosen by the action code.
 */
public final class SigningApplyClickListener implements View.OnClickListener {
    public final int action;
    public final SigningApplyActivity activity;

    public SigningApplyClickListener(SigningApplyActivity activity, int action) {
          this.action = action;
          this.activity = activity;
       }

    @Override
    public final void onClick(View view) {
       switch(this.action) {
       case 0:
          SigningApplyActivity.onFirstViewClick(this.activity, view);
          break;
       case 1:
          SigningApplyActivity.onSecondViewClick(this.activity, view);
          break;
       // Any action other than 0 or 1 goes to the third handler.
       default:
          SigningApplyActivity.onThirdViewClick(this.activity, view);
       }

    }
 }
