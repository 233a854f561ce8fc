package ink.qingli.qinglireader.pages.pay;

import android.view.View;

/**
 * One listener type for three views. Action 0 goes to check-agreement, 1 to agreement, and any
 * other value to funds details.
 */
public final class InpourClickRouter implements View.OnClickListener {
    public final int action;
    public final InpourActivity router;

    public InpourClickRouter(InpourActivity inpourActivity, int i) {
        this.action = i;
        this.router = inpourActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        InpourActivity inpourActivity = this.router;
        switch (i) {
            case 0:
                inpourActivity.toggleCheckAgreement(view);
                return;
            case 1:
                inpourActivity.openAgreement(view);
                return;
            default:
                inpourActivity.openFundsDetails(view);
                return;
        }
    }
}
