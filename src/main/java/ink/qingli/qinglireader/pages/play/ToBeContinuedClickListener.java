/*
 * Dispatches clicks on the to-be-continued screen to static ToBeContinuedActivity handlers, picked
 * by the kind fixed at construction, so one listener class serves six buttons; each handler gets
 * the activity and the clicked view.
 */
package ink.qingli.qinglireader.pages.play;

import android.view.View;

public final  class ToBeContinuedClickListener implements View.OnClickListener {
    public final int kind;
    public final ToBeContinuedActivity activity;

    public ToBeContinuedClickListener(ToBeContinuedActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ToBeContinuedActivity.onCommentPostClick(this.activity, v);
                return;
            case 1:
                ToBeContinuedActivity.onCommentPlayClick(this.activity, v);
                return;
            case 2:
                ToBeContinuedActivity.onCommentCountClick(this.activity, v);
                return;
            case 3:
                ToBeContinuedActivity.onRecommendClick(this.activity, v);
                return;
            case 4:
                ToBeContinuedActivity.onSubscribeClick(this.activity, v);
                return;
            // Any kind other than 0 to 4, negative values included, triggers the more-actions
            // handler.
            default:
                ToBeContinuedActivity.onMoreActionClick(this.activity, v);
                return;
        }
    }
}
