/*
 * Click listener that picks one of two static DetailBottomHolder handlers by the index fixed at
 * construction: 0 calls handleSubscribeClick, and any other value calls handlePlayClick. Each
 * handler gets the stored holder and the clicked view.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;

public final class DetailBottomClickListener implements View.OnClickListener {
    public final int index;
    public final DetailBottomHolder holder;

    public DetailBottomClickListener(DetailBottomHolder detailBottomHolder, int index) {
        this.index = index;
        this.holder = detailBottomHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                DetailBottomHolder.handleSubscribeClick(this.holder, view);
                return;
            default:
                DetailBottomHolder.handlePlayClick(this.holder, view);
                return;
        }
    }
}
