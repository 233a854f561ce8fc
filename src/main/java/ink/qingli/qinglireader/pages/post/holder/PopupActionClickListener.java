/*
 * Handles a click on one entry of a popup menu tied to a scene item at a fixed list position. The
 * action code given at construction picks which holder operation runs on that position, and every
 * branch dismisses the popup afterwards.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;
import android.widget.PopupWindow;

import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.post.WriteArticleActivityConstance;

public final class PopupActionClickListener implements View.OnClickListener {

    public final SenceItemHolder holder;
    public final int position;
    public final PopupWindow popupWindow;
    public final int action;

    public PopupActionClickListener(SenceItemHolder holder, int position, PopupWindow popupWindow, int action) {
        this.action = action;
        this.holder = holder;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 4 map to insert background, move up, move down, delete and preview. Any other
        // value, for example 5 or -1, falls to the default branch.
        switch (action){
            case 0:
                holder.insertBackground(position);
                popupWindow.dismiss();
                break;
            case 1:
                holder.moveUp(position);
                popupWindow.dismiss();
                break;
            case 2:
                holder.moveDown(position);
                popupWindow.dismiss();
                break;
            case 3:
                holder.deleteStream(position);
                popupWindow.dismiss();
                break;
            case 4:
                // Preview is optional: with no listener on the holder, the click only closes the
                // popup.
                if (holder.previewListener != null) {
                    holder.previewListener.preview(position);
                }
                popupWindow.dismiss();
                break;
            default:
                // The default branch does not touch the holder. It routes from the clicked view's
                // context, passing the position and the GO_EXTRA constant.
                SpRouter.goExtra(view.getContext(), position, WriteArticleActivityConstance.GO_EXTRA);
                popupWindow.dismiss();
                break;
        }
    }
}
