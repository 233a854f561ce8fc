/*
 * One object serves two roles. As a tab configuration strategy, it sets tab text through
 * TippingCharacterFragment whatever its type. As a success callback, it refreshes a comment
 * dialog, a comment list or a recommend list, depending on the type.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ink.qingli.qinglireader.pages.base.listener.ActionMultiListenterSucc;

// 按 type 分派到对应 fragment 的回调
public final class TabConfigurationListener implements ActionMultiListenterSucc, TabLayoutMediator.TabConfigurationStrategy {
   public final Fragment fragment;
   public final int type;

   public TabConfigurationListener(int type, Fragment fragment) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final void onConfigureTab(TabLayout.Tab tab, int position) {
      // The type is ignored here, so the held fragment must be a TippingCharacterFragment whenever
      // this object is used as a tab strategy.
      TippingCharacterFragment.setTabText((TippingCharacterFragment)this.fragment, tab, position);
   }

   @Override
   public void succ() {
      // Any type other than 0 or 1 casts the fragment to RecommendFragment.
      switch(this.type) {
      case 0:
         ((CommentDialogFragment)this.fragment).rebuildListAndExpand();
         return;
      case 1:
         ((CommentFragment)this.fragment).refreshList();
         return;
      default:
         ((RecommendFragment)this.fragment).refreshAdapters();
         return;
      }
   }
}
