/*
 * Handles a click on a popup entry that acts on one Stream at a list position. Selector 0 edits
 * the item through the holder, any other selector inserts content there, and the popup is
 * dismissed in both cases.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;
import android.widget.PopupWindow;

import ink.qingli.qinglireader.api.bean.stream.Stream;

public final class PopupItemClickListener implements View.OnClickListener {
    public final SenceItemHolder holder;
    public final Stream stream;
    public final int position;
    public final PopupWindow popupWindow;
    public final int selector;

    public PopupItemClickListener(SenceItemHolder holder, Stream stream, int position, PopupWindow popupWindow, int selector) {
        this.selector =selector;
        this.holder = holder;
        this.stream = stream;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 is special, so 1, 2 or a negative selector all reach insertContent.
        switch (selector){
            case 0:
                holder.editItem(stream, position);
                popupWindow.dismiss();
                break;
            default:
                holder.insertContent(stream, position);
                popupWindow.dismiss();
                break;
        }
    }
}
