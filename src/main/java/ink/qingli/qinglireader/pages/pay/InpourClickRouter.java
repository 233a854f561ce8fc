/*
 * Sends a click on the top-up screen to one of three InpourActivity handlers, picked by the action
 * code given at construction, and passes the clicked view through.
 */
package ink.qingli.qinglireader.pages.pay;

import android.view.View;

public final class InpourClickRouter implements View.OnClickListener {
    public final int action;
    public final InpourActivity router;

    public InpourClickRouter(InpourActivity router, int action) {
        this.action = action;
        this.router = router;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                router.toggleCheckAgreement(view);
                return;
            case 1:
                router.openAgreement(view);
                return;
            // This branch takes every code other than 0 or 1, not only 2.
            default:
                router.openFundsDetails(view);
                return;
        }
    }
}
