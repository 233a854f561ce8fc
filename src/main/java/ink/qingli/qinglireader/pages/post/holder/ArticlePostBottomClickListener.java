/*
 * Routes clicks on the post bottom bar to ArticlePostBottomHolder's static handlers. The action
 * code given at construction picks the handler, which gets both the holder and the clicked view.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;

public final class ArticlePostBottomClickListener implements View.OnClickListener {
    public final int action;
    public final ArticlePostBottomHolder holder;

    public ArticlePostBottomClickListener(ArticlePostBottomHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 4 each map to one handler, and any other value, negatives included, goes to
        // handlePutInClick. A new action therefore needs its own case placed before default.
        switch (this.action) {
            case 0:
                ArticlePostBottomHolder.handleInputFocusClick(this.holder, view);
                return;
            case 1:
                ArticlePostBottomHolder.handlePostClick(this.holder, view);
                return;
            case 2:
                ArticlePostBottomHolder.handleBehaviorBackClick(this.holder, view);
                return;
            case 3:
                ArticlePostBottomHolder.handleBehaviorToggleClick(this.holder, view);
                return;
            case 4:
                ArticlePostBottomHolder.handleExtraClick(this.holder, view);
                return;
            default:
                ArticlePostBottomHolder.handlePutInClick(this.holder, view);
                return;
        }
    }
}
