/*
 * Routes clicks to TippingBottomFragment by the type code: 0 raises the count, 1 lowers it, 2
 * opens the fans rank, and any other value sends the feed request.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.view.View;

// 按 type 分派到 TippingBottomFragment 的点击处理
public final class TippingClickListener implements View.OnClickListener {
   public final TippingBottomFragment fragment;
   public final int type;

   public TippingClickListener(TippingBottomFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.increaseCount(view);
                return;
            case 1:
                this.fragment.decreaseCount(view);
                return;
            case 2:
                this.fragment.goToFansRank(view);
                return;
            default:
                this.fragment.onFeedTapping(view);
        }
    }
}
