/*
 * Forwards a bind-phone request and its message to the bind-phone dialog of one of two activities,
 * picked by the action code fixed at construction.
 */
package ink.qingli.qinglireader.pages.pay;

import ink.qingli.qinglireader.api.action.BindPhoneListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.play.ArticlePurchaseActivity;

public final class BindPhoneRouter implements BindPhoneListener {
    public final int action;
    public final BaseActivity router;

    public BindPhoneRouter(BaseActivity router, int action) {
        this.action = action;
        this.router = router;
    }

    @Override
    public final void bindPhone(String message) {
        // Action 0 needs the router to be a MyWalletActivity, and every other value needs an
        // ArticlePurchaseActivity; a mismatched pair fails the cast when the callback fires.
        switch (this.action) {
            case 0:
                ((MyWalletActivity) this.router).showBindPhoneDialog(message);
                return;
            default:
                ((ArticlePurchaseActivity) this.router).showBindPhoneDialog(message);
                return;
        }
    }
}
