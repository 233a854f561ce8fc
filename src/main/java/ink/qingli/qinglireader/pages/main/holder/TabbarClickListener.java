/*
 * Routes a tab button click to one of TabbarHolder's static dispatchers by action code: 0 index, 1
 * bookshelf, 2 discussion, 3 mine, and any other value publish. TabbarHolder.render creates one
 * per button with codes 0 to 4.
 */
package ink.qingli.qinglireader.pages.main.holder;

import android.view.View;

public final class TabbarClickListener implements View.OnClickListener {
    public final int action;
    public final TabbarHolder holder;

    public TabbarClickListener(TabbarHolder tabbarHolder, int action) {
        this.action = action;
        this.holder = tabbarHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TabbarHolder.dispatchIndexClick(this.holder, view);
                return;
            case 1:
                TabbarHolder.dispatchBookShelfClick(this.holder, view);
                return;
            case 2:
                TabbarHolder.dispatchDiscussClick(this.holder, view);
                return;
            case 3:
                TabbarHolder.dispatchMineClick(this.holder, view);
                return;
            default:
                TabbarHolder.dispatchPublishClick(this.holder, view);
                return;
        }
    }
}
