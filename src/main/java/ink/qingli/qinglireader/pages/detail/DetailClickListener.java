/*
 * Routes clicks on the detail screen to DetailActivity: each listener holds one action code fixed
 * at construction, and onClick switches on it to call a single activity method. Several codes
 * share a target: 0 and 2 both call finish(), and 1 and 3 both call showActionBottom(). Different
 * views can therefore be bound to distinct codes and still behave alike.
 */
package ink.qingli.qinglireader.pages.detail;

import android.view.View;

public final class DetailClickListener implements View.OnClickListener
{
    public final DetailActivity activity;
    public final int action;

    /**
     * The code never changes for the listener's life; for example new
     * DetailClickListener(activity, 7) calls onSubscribeToggleClicked on every click.
     */
    public DetailClickListener(DetailActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Codes 0 to 8 each have their own handler. Any other value, negatives included, reaches
        // showRecommend, so a mistyped code runs the wrong handler rather than throwing.
        switch (this.action)
        {
            case 0:
                this.activity.finish();
                return;
            case 1:
                this.activity.showActionBottom();
                return;
            case 2:
                this.activity.finish();
                return;
            case 3:
                this.activity.showActionBottom();
                return;
            case 4:
                this.activity.onRecommendBannerClicked();
                return;
            case 5:
                this.activity.onCommentClicked();
                return;
            case 6:
                this.activity.onAuthorClicked();
                return;
            case 7:
                this.activity.onSubscribeToggleClicked();
                return;
            case 8:
                this.activity.onReadClicked();
                return;
            default:
                this.activity.showRecommend();
                return;
        }
    }
}
