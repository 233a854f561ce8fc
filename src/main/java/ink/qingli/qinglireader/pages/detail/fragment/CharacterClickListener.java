/*
 * Routes clicks on the tipping character dialog's views to that fragment's static click entry
 * points, chosen by the type code fixed at construction.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.view.View;

// 按 type 分派到 TippingCharacterFragment 的点击处理
public final class CharacterClickListener implements View.OnClickListener {
   public final TippingCharacterFragment fragment;
   public final int type;

   public CharacterClickListener(TippingCharacterFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

    @Override
    public final void onClick(View view) {
        // TippingCharacterFragment passes 0 for the silver area, 1 for the golden area, 2 for
        // plus, 3 for minus and 4 for feed; any value outside 0 to 3 reaches the feed handler.
        switch (this.type) {
            case 0:
                TippingCharacterFragment.onWalletAreaClick(this.fragment, view);
                return;
            case 1:
                TippingCharacterFragment.onGoldenAreaClick(this.fragment, view);
                return;
            case 2:
                TippingCharacterFragment.onPlusClick(this.fragment, view);
                return;
            case 3:
                TippingCharacterFragment.onMinusClick(this.fragment, view);
                return;
            default:
                TippingCharacterFragment.onFeedClick(this.fragment, view);
        }
    }
}
