package ink.qingli.qinglireader.pages.play;

import android.view.View;

/**
 * Kind 0 closes the screen, as used by the story adapter. Every other kind opens the share sheet,
 * as used by the action bar with 1.
 */
public final  class ToBeContinuedStoryClickListener implements View.OnClickListener {
    public final int kind;
    public final  ToBeContinuedStoryActivity p;


    public ToBeContinuedStoryClickListener(ToBeContinuedStoryActivity item, int k) {
        this.kind = k;
        this.p = item;
    }

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        final ToBeContinuedStoryActivity toBeContinuedStoryActivity = this.p;
        switch (i) {
            case 0:
                ToBeContinuedStoryActivity.dispatchCloseClick(toBeContinuedStoryActivity, v);
                return;
            default:
                ToBeContinuedStoryActivity.dispatchMoreClick(toBeContinuedStoryActivity, v);
                return;
        }
    }
}
