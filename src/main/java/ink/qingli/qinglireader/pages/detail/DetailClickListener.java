package ink.qingli.qinglireader.pages.detail;

import android.view.View;

/**
 * Dispatches one click to a DetailActivity handler picked by the action code fixed at
 * construction; both fields are final, so the mapping never changes.
 */
public final class DetailClickListener implements View.OnClickListener
{
    public final DetailActivity activity;
    public final int action;

    public DetailClickListener(DetailActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Codes 0 to 8 each have their own handler. Any other value, negatives included, reaches
        // onRecommendClicked, so a mistyped code runs the wrong handler rather than throwing.
        switch (this.action)
        {
            case 0:
                DetailActivity.onActionBarBackClicked(this.activity, view);
                return;
            case 1:
                DetailActivity.onActionBarMoreClicked(this.activity, view);
                return;
            case 2:
                DetailActivity.onFloatBackClicked(this.activity, view);
                return;
            case 3:
                DetailActivity.onFloatMoreClicked(this.activity, view);
                return;
            case 4:
                DetailActivity.onRecommendBannerClicked(this.activity, view);
                return;
            case 5:
                DetailActivity.onCommentClicked(this.activity, view);
                return;
            case 6:
                DetailActivity.onAuthorClicked(this.activity, view);
                return;
            case 7:
                DetailActivity.onSubscribeToggleClicked(this.activity, view);
                return;
            case 8:
                DetailActivity.onReadClicked(this.activity, view);
                return;
            default:
                DetailActivity.onRecommendClicked(this.activity, view);
                return;
        }
    }
}
