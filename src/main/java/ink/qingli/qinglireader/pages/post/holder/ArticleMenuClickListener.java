/*
 * Dispatches clicks from a popup menu to an ArticleItemHolder. The action code fixed at
 * construction picks insert background, move up, move down, preview or extra for the stored
 * position. Every branch dismisses the stored PopupWindow after its action, so the menu closes
 * whichever entry was chosen.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;
import android.widget.PopupWindow;

public final class ArticleMenuClickListener implements View.OnClickListener {
    public final int action;
    public final ArticleItemHolder holder;
    public final int position;
    public final PopupWindow popupWindow;

    public ArticleMenuClickListener(ArticleItemHolder holder, int position, PopupWindow popupWindow, int action) {
        this.action = action;
        this.holder = holder;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.holder.insertBackground(this.position);
                this.popupWindow.dismiss();
                return;
            case 1:
                this.holder.moveUp(this.position);
                this.popupWindow.dismiss();
                return;
            case 2:
                this.holder.moveDown(this.position);
                this.popupWindow.dismiss();
                return;
            case 3:
                // Preview is optional: with no previewListener the click only closes the popup.
                if (this.holder.previewListener != null) {
                    this.holder.previewListener.preview(this.position);
                }
                this.popupWindow.dismiss();
                return;
            // Any code outside 0 to 3 opens the extra editor.
            default:
                this.holder.openExtra(this.position);
                this.popupWindow.dismiss();
                return;
        }
    }
}
