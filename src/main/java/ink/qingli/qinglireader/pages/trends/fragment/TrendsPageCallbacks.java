/*
 * Acts as either a pull-to-refresh listener or a tab configuration strategy for the fragment it
 * wraps. onRefresh casts that fragment to TrendsFragment and reloads the feed, while
 * onConfigureTab casts it to TrendsIndexTabFragment and names the tab. Each role therefore needs a
 * fragment of the matching type, or the cast throws.
 */
package ink.qingli.qinglireader.pages.trends.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;

public final class TrendsPageCallbacks implements SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy{
   public final BaseFragment fragment;

   public TrendsPageCallbacks(BaseFragment fragment) {
       this.fragment = fragment;
   }

   @Override
   public final void onRefresh() {
      TrendsFragment trendsFragment;
      trendsFragment = (TrendsFragment)fragment;
      trendsFragment.refreshData();
   }

	@Override
	public final void onConfigureTab(TabLayout.Tab tab, int position) {
       ((TrendsIndexTabFragment)fragment).setTabTitle(tab, position);
	}
}
