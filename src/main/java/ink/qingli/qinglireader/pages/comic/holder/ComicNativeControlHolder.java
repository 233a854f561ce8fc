/*
 * A view holder that adds nothing to BaseHolder beyond handing over the item view.
 */
package ink.qingli.qinglireader.pages.comic.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.base.holder.BaseHolder;

public class ComicNativeControlHolder extends BaseHolder {

    public ComicNativeControlHolder(View itemView) {
        super(itemView);
    }
}
