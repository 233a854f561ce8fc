/*
 * Handles the edit, insert-content and delete entries of a stream's popup menu. Each entry calls
 * the matching ArticleItemHolder method with the stream and position captured at construction. The
 * popup is dismissed after each action, so the menu closes once the holder has run.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;
import android.widget.PopupWindow;

import ink.qingli.qinglireader.api.bean.stream.Stream;

public final class ArticleStreamMenuClickListener implements View.OnClickListener {
    public final int action;
    public final ArticleItemHolder holder;
    public final Stream stream;
    public final int position;
    public final PopupWindow popupWindow;

    public ArticleStreamMenuClickListener(ArticleItemHolder holder, Stream stream, int position, PopupWindow popupWindow, int action) {
        this.action = action;
        this.holder = holder;
        this.stream = stream;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.holder.editItem(this.stream, this.position);
                this.popupWindow.dismiss();
                return;
            case 1:
                this.holder.insertContent(this.stream, this.position);
                this.popupWindow.dismiss();
                return;
            // Any code other than 0 and 1 deletes the stream at the stored position.
            default:
                this.holder.deleteStream(this.stream, this.position);
                this.popupWindow.dismiss();
                return;
        }
    }
}
