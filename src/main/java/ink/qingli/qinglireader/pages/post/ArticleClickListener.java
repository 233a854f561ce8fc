package ink.qingli.qinglireader.pages.post;

import android.view.View;

/**
 * Routes a click by type to a static ArticlePostActivity handler. Types 0 to 3 each have a
 * handler, and any other value goes to onCpTagToggleClick.
 */
public final class ArticleClickListener implements View.OnClickListener {
    public final int type;
    public final ArticlePostActivity activity;

    public ArticleClickListener(ArticlePostActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        ArticlePostActivity articlePostActivity = this.activity;
        switch (i) {
            case 0:
                articlePostActivity.handleDefaultCharacterClick(view);
                return;
            case 1:
                articlePostActivity.handlePostButtonClick(view);
                return;
            case 2:
                articlePostActivity.handleChannelAnchorClick(view);
                return;
            case 3:
                articlePostActivity.handleCheckPermissionsClick(view);
                return;
            default:
                articlePostActivity.handleCpTagToggleClick(view);
                return;
        }
    }
}
