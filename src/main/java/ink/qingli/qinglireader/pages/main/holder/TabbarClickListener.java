package ink.qingli.qinglireader.pages.main.holder;

import android.view.View;

/**
 * Routes clicks into TabbarHolder's private handlers through its static dispatch methods.
 */
public final class TabbarClickListener implements View.OnClickListener {
    public final int action;
    public final TabbarHolder holder;

    public TabbarClickListener(TabbarHolder tabbarHolder, int action) {
        this.action = action;
        this.holder = tabbarHolder;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        TabbarHolder tabbarHolder = this.holder;
        // 0 is index, 1 bookshelf, 2 discuss and 3 mine. Any other value, including 4, goes to
        // publish.
        switch (action) {
            case 0:
                TabbarHolder.dispatchIndexClick(tabbarHolder, view);
                return;
            case 1:
                TabbarHolder.dispatchBookShelfClick(tabbarHolder, view);
                return;
            case 2:
                TabbarHolder.dispatchDiscussClick(tabbarHolder, view);
                return;
            case 3:
                TabbarHolder.dispatchMineClick(tabbarHolder, view);
                return;
            default:
                TabbarHolder.dispatchPublishClick(tabbarHolder, view);
                return;
        }
    }
}
