/*
 * Routes a click by its type code: 0 goes to RecommendUserListener.reloadTabs, 1 goes to
 * TrendsImageFragment.dispatchImageClick, and any other value goes to
 * TrendsIndexTabFragment.onPostClick. The target must be of the class its code expects, or the
 * cast throws.
 */
package ink.qingli.qinglireader.pages.trends.fragment;

import android.view.View;

public final class ViewClickDispatcher implements View.OnClickListener {

   public final int type;
   public final Object target;

   public ViewClickDispatcher(int type, Object target) {
       this.type = type;
       this.target = target;
   }

   @Override
   public final void onClick(View view) {
       switch(type) {
         case 0:
            ((RecommendUserListener)target).reloadTabs(view);
            break;
         case 1:
            ((TrendsImageFragment)target).dispatchImageClick(view);
            break;
         default:
           ((TrendsIndexTabFragment)target).onPostClick(view);
       }
   }
}
