/*
 * Plain holder that keeps the root view of an inflated layout so subclasses can find their child
 * views in it.
 */
package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

public class BaseHolder {
    protected View itemView;

    public BaseHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
