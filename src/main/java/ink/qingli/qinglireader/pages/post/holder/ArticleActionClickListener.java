package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.stream.Stream;

/**
 * Routes a click to an ArticleItemHolder handler by action. 0 opens the character popup, 1 the
 * item popup, 2 cancels the edit, and any other value confirms it.
 */
public final class ArticleActionClickListener implements View.OnClickListener {
    public final int action;
    public final ArticleItemHolder holder;
    public final Stream stream;
    public final int position;

    /**
     * The position argument comes before the action argument. Both are fixed for the listener's
     * lifetime.
     */
    public ArticleActionClickListener(ArticleItemHolder articleItemHolder, Stream stream, int i, int i2) {
        this.action = i2;
        this.holder = articleItemHolder;
        this.stream = stream;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.holder.characterPopUp(view, this.stream, this.position);
                return;
            case 1:
                this.holder.itemPopUp(this.holder.mContent, this.stream, this.position);
                return;
            case 2:
                this.holder.cancelEditItem(this.stream, this.position);
                return;
            default:
                this.holder.confirmEditItem(this.stream, this.position);
                return;
        }
    }
}
