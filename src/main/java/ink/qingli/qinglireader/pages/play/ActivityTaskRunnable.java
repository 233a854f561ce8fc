/*
 * Defers one call on an activity, picked by kind, so it can be posted as a Runnable; target and
 * argument are cast to the types that kind needs.
 */
package ink.qingli.qinglireader.pages.play;

import android.view.View;

public final  class ActivityTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActivityTaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((PlayX5Activity) target).runNativeData((String) argument);
                break;
            case 1:
                ((ArticlePurchaseActivity) target).hideDialogView((View) argument);
                break;
            // Every kind other than 0 or 1 calls jumpTo, so target must then be a PlayX5Activity
            // and argument a String.
            default:
                ((PlayX5Activity) target).jumpTo((String) argument);
                break;
        }
    }
}
