/*
 * Dispatches a click on an article item's controls to one ArticleItemHolder method, chosen by the
 * action code given at construction, and passes along the stored stream and position.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.stream.Stream;

public final class ArticleActionClickListener implements View.OnClickListener {
    public final int action;
    public final ArticleItemHolder holder;
    public final Stream stream;
    public final int position;

    public ArticleActionClickListener(ArticleItemHolder holder, Stream stream, int position, int action) {
        this.action = action;
        this.holder = holder;
        this.stream = stream;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Only codes 0, 1 and 2 are matched; any other value, not just 3, reaches confirmEditItem.
        switch (this.action) {
            case 0:
                this.holder.characterPopUp(view, this.stream, this.position);
                return;
            case 1:
                // Unlike case 0, this popup is anchored on the holder's mContent, not on the
                // clicked view.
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
