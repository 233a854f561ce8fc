/*
 * Sends a click to the close handler of ToBeContinuedStoryActivity when kind is 0, and to its more
 * handler for every other kind.
 */
package ink.qingli.qinglireader.pages.play;

import android.view.View;

public final  class ToBeContinuedStoryClickListener implements View.OnClickListener {
    public final int kind;
    public final  ToBeContinuedStoryActivity activity;


    public ToBeContinuedStoryClickListener(ToBeContinuedStoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ToBeContinuedStoryActivity.dispatchCloseClick(this.activity, v);
                return;
            // The activity passes kind 1 for its action-bar button, which lands here.
            default:
                ToBeContinuedStoryActivity.dispatchMoreClick(this.activity, v);
                return;
        }
    }
}
