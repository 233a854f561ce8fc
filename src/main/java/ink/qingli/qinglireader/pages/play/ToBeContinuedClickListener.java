package ink.qingli.qinglireader.pages.play;

import android.view.View;

/**
 * Routes the screen's buttons by kind: 0 comment post, 1 comment play, 2 comment count, 3
 * recommend, 4 subscribe.
 */
public final  class ToBeContinuedClickListener implements View.OnClickListener {
    public final int kind;
    public final ToBeContinuedActivity p;

    public ToBeContinuedClickListener(ToBeContinuedActivity item, int k) {
        this.kind = k;
        this.p = item;
    }

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        final ToBeContinuedActivity toBeContinuedActivity = this.p;
        switch (i) {
            case 0:
                ToBeContinuedActivity.onCommentPostClick(toBeContinuedActivity, v);
                return;
            case 1:
                ToBeContinuedActivity.onCommentPlayClick(toBeContinuedActivity, v);
                return;
            case 2:
                ToBeContinuedActivity.onCommentCountClick(toBeContinuedActivity, v);
                return;
            case 3:
                ToBeContinuedActivity.onRecommendClick(toBeContinuedActivity, v);
                return;
            case 4:
                ToBeContinuedActivity.onSubscribeClick(toBeContinuedActivity, v);
                return;
            // Any other kind opens the more-actions handler.
            default:
                ToBeContinuedActivity.onMoreActionClick(toBeContinuedActivity, v);
                return;
        }
    }
}
