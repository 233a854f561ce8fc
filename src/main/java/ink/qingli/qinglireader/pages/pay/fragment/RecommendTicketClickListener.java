/*
 * Routes a click to one of three fragment actions, picked by the fixed action code: 0 opens the
 * wallet, 1 closes the dialog, and any other value sends the vote.
 */
package ink.qingli.qinglireader.pages.pay.fragment;

import android.view.View;

public final class RecommendTicketClickListener implements View.OnClickListener {

    public RecommendTicketClickListener(RecommendTicketFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final int action;
    public final RecommendTicketFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                RecommendTicketFragment.dispatchGoWallet(fragment, view);
                break;
            case 1:
                RecommendTicketFragment.dispatchDismiss(fragment, view);
                break;
            default:
                // Any code other than 0 or 1 lands here; the fragment passes 2 for the vote
                // button.
                RecommendTicketFragment.dispatchSendTicket(fragment, view);
                break;
        }
    }
}
