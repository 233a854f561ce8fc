/*
 * Routes a click to RecommendHolder's static dispatchers. Action 0 picks the girl handler and any
 * other action picks the boy handler, and the stored guide flag is passed along.
 */
package ink.qingli.qinglireader.pages.main.holder;

import android.view.View;

public final class RecommendClickListener implements View.OnClickListener {
    public final int action;
    public final RecommendHolder holder;
    public final boolean guide;

    public RecommendClickListener(RecommendHolder recommendHolder, boolean guide, int action) {
        this.action = action;
        this.holder = recommendHolder;
        this.guide = guide;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RecommendHolder.dispatchGirlClick(this.holder, this.guide, view);
                return;
            // Every nonzero action lands here, not only 1.
            default:
                RecommendHolder.dispatchBoyClick(this.holder, this.guide, view);
                return;
        }
    }
}
