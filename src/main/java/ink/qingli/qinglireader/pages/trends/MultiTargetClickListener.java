package ink.qingli.qinglireader.pages.trends;

import android.view.View;

/**
 * The target's type must match the index: 0 needs an ImageClickHandler, 1 a TrendsDetailActivity,
 * and any other index a TrendsImageActivity. Otherwise the cast throws ClassCastException.
 */
public final class MultiTargetClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public MultiTargetClickListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        Object t = this.target;
        switch (i) {
            case 0:
                ImageClickHandler.onFinishClick((ImageClickHandler) t, view);
                return;
            case 1:
                TrendsDetailActivity.performReplyContentClick((TrendsDetailActivity) t, view);
                return;
            default:
                ((TrendsImageActivity) t).finish();
                return;
        }
    }
}
