/*
 * Hosts the recent-reading screen: a ViewPager whose pages and tab titles come from two parallel
 * lists filled in initOther. onCreate sets the layout, then configures the action bar, fills the
 * lists and only then builds the pager, so the adapter reads lists that are already populated.
 * Only one page, the novel list, is added, and the tab strip is linked to the pager but hidden.
 */
package ink.qingli.qinglireader.pages.mine.subpage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.mine.subpage.fragment.RecentNovelFragment;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentReadActivity extends BaseActionBarActivity {

  private ViewPager mViewpager;
  private TabLayout mTabLayout;
  /**
   * flist and titles are parallel: index i of each describes the same page, so they must always
   * grow together or getPageTitle would go out of range.
   */
  private List<Fragment> flist = new ArrayList<>();
  private List<String> titles = new ArrayList<>();

  @Override
  public void initActionBar() {
    super.initActionBar();
    if (actionTitle != null) {
      actionTitle.setText(getString(R.string.recent_read));
    }
    if (getSupportActionBar() != null) {
      // An elevation of zero removes the action bar's shadow.
      getSupportActionBar().setElevation(UIUtils.dip2px(0, this));
    }
  }

  @Override
  public void initOther() {
    titles.add(getString(R.string.novel));
    RecentNovelFragment recentNovelFragment = new RecentNovelFragment();
    flist.add(recentNovelFragment);
  }

  @Override
  public void initUI() {
    mTabLayout = findViewById(R.id.tab_layout);
    mViewpager = findViewById(R.id.recent_viewpager);
    mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
      @Override
      public int getCount() {
        return flist.size();
      }

      @Override
      public Fragment getItem(int position) {
        return flist.get(position);
      }

      @Nullable
      @Override
      public CharSequence getPageTitle(int position) {
        return titles.get(position);
      }
    });
    // Keeps up to two pages on each side of the current one alive; with a single page this has no
    // visible effect.
    mViewpager.setOffscreenPageLimit(2);
    mTabLayout.setupWithViewPager(mViewpager);
    // With one page the strip stays hidden; it is still linked to the pager, so making it visible
    // would show the entries of titles.
    mTabLayout.setVisibility(View.GONE);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recent_read);
    initActionBar();
    initOther();
    initUI();
  }
}
