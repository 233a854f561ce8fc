/*
 * One listener class serves several screens: the index fixed at construction picks the handler,
 * and it also decides which type the untyped target is cast to.
 */
package ink.qingli.qinglireader.pages.trends;

import android.view.View;

public final class MultiTargetClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Must be an ImageClickHandler for index 0, a TrendsDetailActivity for 1, and a
     * TrendsImageActivity otherwise, or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public MultiTargetClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                ImageClickHandler.onFinishClick((ImageClickHandler) target, view);
                return;
            case 1:
                TrendsDetailActivity.performReplyContentClick((TrendsDetailActivity) target, view);
                return;
            // Any index other than 0 or 1 finishes the target activity.
            default:
                ((TrendsImageActivity) target).finish();
                return;
        }
    }
}
