/*
 * Shows a ranking screen with two RankLabelTabFragment pages in a ViewPager2. The first page is
 * given the type "bo" and the second "ro". The launching intent's "type" extra picks the starting
 * page: 4 opens the second page, and any other value opens the first. Swiping is turned off and
 * the tab strip is hidden, so only code changes the page. onCreate runs initOther before initUI
 * because initUI reads rankType. The action-bar title depends on the user's main type.
 */
package ink.qingli.qinglireader.pages.rank;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.play.holder.DispatchListener;
import ink.qingli.qinglireader.pages.rank.fragment.RankLabelTabFragment;

public class RankActivity extends BaseActionBarActivity {
    private TabLayout mTabIndicator;
    private ViewPager2 mViewpager;
    /**
     * Taken from the intent extra "type" and defaults to 0 when absent; only the value 4 is
     * treated specially.
     */
    private int rankType;

    private void addRankFragment(){
        mViewpager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Fragment fragment = new RankLabelTabFragment();
                Bundle bundle = new Bundle();
                // Each page gets a fresh fragment whose only argument is "type": "bo" for position
                // 0 and "ro" for every other position.
                if(position == 0){
                    bundle.putString("type", "bo");
                }else{
                    bundle.putString("type", "ro");
                }
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getItemCount() {
                // The page count is fixed, so the adapter creates only positions 0 and 1.
                return 2;
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // A main type of 3 fills the ranking_list_unit format with the true_love string; every
        // other main type uses love.
        if(UserMainTypeContent.getInstance().getMt(this) == 3){
            if(actionTitle != null){
                actionTitle.setText(String.format(
                        getString(R.string.ranking_list_unit), getString(R.string.true_love)
                ));
            }
        }else{
            if(actionTitle != null){
                actionTitle.setText(String.format(
                        getString(R.string.ranking_list_unit), getString(R.string.love)
                ));
            }
        }
    }

    @Override
    public void initOther() {
        rankType = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initUI() {
        mTabIndicator = findViewById(R.id.rank_tab);
        mViewpager = findViewById(R.id.rank_viewpager);
        // With user swiping disabled and the tabs hidden, the current page is set only by the
        // setCurrentItem calls below.
        mViewpager.setUserInputEnabled(false);
        mTabIndicator.setVisibility(View.GONE);
        addRankFragment();
        // The mediator still has to be attached even though the tab strip is GONE, and its tab
        // configuration goes through a DispatchListener built with code 3 and this activity.
        new TabLayoutMediator(mTabIndicator, mViewpager, new DispatchListener(3, this)).attach();
        // For example, an intent with type 4 opens the "ro" page, and type 0 or a missing extra
        // opens the "bo" page.
        if(rankType == 4){
            mViewpager.setCurrentItem(1);
        }else {
            mViewpager.setCurrentItem(0);
        }
    }

    private void setTabTitle(TabLayout.Tab tab, int position){
        if(position == 0){
            tab.setText(getString(R.string.true_love_rank));
        }else {
            tab.setText(getString(R.string.love_rank));
        }
    }

    /**
     * This is public and static so code that only holds an activity instance can apply the private
     * setTabTitle.
     */
    public static void configureTab(RankActivity rankActivity, TabLayout.Tab tab, int position){
        rankActivity.setTabTitle(tab, position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        // initOther has to run first so that rankType is set before initUI chooses the starting
        // page.
        initOther();
        initUI();
        initAction();
    }
}
