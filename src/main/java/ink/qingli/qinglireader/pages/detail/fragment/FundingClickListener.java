/*
 * Routes a click to FundingBottomFragment by the type code: 0 raises the count, 1 lowers it, and
 * any other value triggers the feed action; each handler receives the clicked view.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.view.View;

// 按 type 分派到 FundingBottomFragment 的点击处理
public final class FundingClickListener implements View.OnClickListener {
   public final FundingBottomFragment fragment;
   public final int type;

   public FundingClickListener(FundingBottomFragment fragment, int type) {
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
            default:
                this.fragment.feedClick(view);
        }
    }
}
