/*
 * Routes a switch's check change to a static handler on the object given at construction, passing
 * the button and its new state along. The value of action picks the handler and fixes what type
 * target must be.
 */
package app.dispatch;

import android.widget.CompoundButton;

import ink.qingli.qinglireader.pages.manager.fragment.DetailFragmnet;
import ink.qingli.qinglireader.pages.post.ArticleTimingPostActivity;
import ink.qingli.qinglireader.pages.setting.CustomAdActivity;

/**
 * The app's own switch listener: forwards a check change to the handler of the screen it was made
 * for, chosen by {@code action}.
 */
public final class CheckedChangeRouter implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the handler in onCheckedChanged. A value with no case turns the change into a no-op.
     */
    public final int action;
    public final Object target;

    public CheckedChangeRouter(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // target is cast to the first parameter type of the chosen handler. Pairing action 6 with
        // anything but an ArticleTimingPostActivity therefore throws ClassCastException on the
        // first change, while a null target passes the cast.
        switch (action) {
            case 2:
                DetailFragmnet.forwardSetEndChanged((DetailFragmnet) target, button, isChecked);
                return;
            case 6:
                ArticleTimingPostActivity.dispatchTimingSwitch((ArticleTimingPostActivity) target, button, isChecked);
                return;
            case 7:
                CustomAdActivity.onSwitchChanged((CustomAdActivity) target, button, isChecked);
                return;
            default:
                return;
        }
    }
}
