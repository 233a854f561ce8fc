package ink.qingli.qinglireader.pages.post;

import android.view.View;

/**
 * Routes a click by type to an ArticlePostActivity handler. Types 0 to 3 each have a
 * handler, and any other value goes to handleCpTagToggleClick.
 */
public final class ArticleClickListener implements View.OnClickListener {
    public final int type;
    public final ArticlePostActivity activity;

    public ArticleClickListener(ArticlePostActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.handleDefaultCharacterClick(view);
                return;
            case 1:
                this.activity.handlePostButtonClick(view);
                return;
            case 2:
                this.activity.handleChannelAnchorClick(view);
                return;
            case 3:
                this.activity.handleCheckPermissionsClick(view);
                return;
            default:
                this.activity.handleCpTagToggleClick(view);
                return;
        }
    }
}
