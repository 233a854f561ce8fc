/*
 * Dispatches clicks to DetailVersion2Activity using an action code fixed at construction. Each
 * code calls one of the activity's handlers and passes on both the activity and the clicked view.
 */
package ink.qingli.qinglireader.pages.detail;

import android.view.View;

public final class DetailVersion2ClickListener implements View.OnClickListener
{
    public final DetailVersion2Activity activity;
    public final int action;

    public DetailVersion2ClickListener(DetailVersion2Activity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The handlers are static, so the activity is passed in explicitly. Codes 0 to 5 each have
        // their own handler, and 6, -1 or any other unlisted value falls through to onActionClick
        // instead of failing.
        switch (this.action)
        {
            case 0:
                DetailVersion2Activity.onRecticketClick(this.activity, view);
                return;
            case 1:
                DetailVersion2Activity.onBottomCommentClick(this.activity, view);
                return;
            case 2:
                DetailVersion2Activity.onFansRankClick(this.activity, view);
                return;
            case 3:
                DetailVersion2Activity.onTippingClick(this.activity, view);
                return;
            case 4:
                DetailVersion2Activity.onChapterClick(this.activity, view);
                return;
            case 5:
                DetailVersion2Activity.onGoCommentClick(this.activity, view);
                return;
            default:
                DetailVersion2Activity.onActionClick(this.activity, view);
                return;
        }
    }
}
