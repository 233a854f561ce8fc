/*
 * Shows rank lists in a ViewPager under a TabLayout, with the selected tab drawn bold and
 * enlarged. onCreateView runs initOther, initUI and initAction in order: initOther builds titles
 * and one RankFragment per top type, initUI attaches the pager, tabs and search view, and
 * initAction adds the tab listener and the search click. The pager opens on its second page, and
 * because the tab listener is added after that selection, initUI styles that tab directly.
 */
package ink.qingli.qinglireader.pages.rank.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;

import java.util.ArrayList;
import java.util.List;

public class RankTabFragment extends BaseBottomFragment {
    private TabLayout mTab;
    private ViewPager viewPager;
    private View mTabSearch;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> title = new ArrayList<>();
    private String[] topTypes;
    private String[] subTypes;

    @Override
    public void initAction() {
        // Bolds and scales up the newly selected tab and resets the one it leaves; reselecting
        // changes nothing.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (getActivity() == null) return;
                TabLayout.TabView view = tab.view;
                setTextWeight(view, Typeface.DEFAULT_BOLD, 1.2f);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                if (getActivity() == null) return;
                TabLayout.TabView view = tab.view;
                setTextWeight(view, Typeface.DEFAULT, 1.0f);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // 搜索
        mTabSearch.setOnClickListener(new ActionClickRouter(17, this));
    }

    /**
     * Entry point used by the click dispatcher for the search button.
     */
    public static void onViewClicked(RankTabFragment fragment, View view) {
        fragment.onSearchClick(view);
    }

    /**
     * 搜索
     *
     * @param view views
     */
    private void onSearchClick(View view) {
        if (getActivity() == null) return;
        SpRouter.goSearch(getActivity());
    }


    @Override
    public void initOther() {
        // Titles and fragments are both cleared so that a repeated onCreateView starts from empty
        // instead of appending.
        title.clear();
        title.add(getString(R.string.best_sell_rank));
        title.add(getString(R.string.fengyun_rank));
        title.add(getString(R.string.newpeople_rank));
        title.add(getString(R.string.baogeng_rank));
        title.add(getString(R.string.hudong_rank));
        title.add(getString(R.string.end_rank));
        title.add(getString(R.string.xinzuo_ran));
        title.add(getString(R.string.touwei_rank));

        // Seven top types against eight titles; the pager counts fragments, so getPageTitle is
        // asked only for positions 0 to 6, and each type pairs with the title at the same index.
        topTypes = new String[]{"top_pay", "top_board", "new_people", "top_words", "interactive", "end_novel", "new_novel"};
        // Only the second entry, top_board, is given the "day" sub type.
        subTypes = new String[]{"", "day", "", "", "", "", ""};

        // The fragments are built here for each new view, and getItem hands back these same instances.
        fragments.clear();
        for (int i = 0; i < topTypes.length; i++) {
            RankFragment rankFragment = new RankFragment();
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putString("toptype", topTypes[i]);
            fragmentBundle.putString("subtype", subTypes[i]);
            rankFragment.setArguments(fragmentBundle);
            fragments.add(rankFragment);
        }
    }

    @Override
    public void initUI(View v) {
        // The parent of the shelf title view gets a top padding of getStatusBarHeight(), pushing
        // the header row down by that height.
        View titleParent = (View) v.findViewById(R.id.shelf_title).getParent();
        titleParent.setPadding(0, getStatusBarHeight(), 0, 0);
        mTab = v.findViewById(R.id.rank_tab);
        viewPager = v.findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; the
        // others stop at started.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return title.get(position);
            }
        });
        // title.size() is 8, above the 7 pages, so every page is kept once built.
        viewPager.setOffscreenPageLimit(title.size()); //设置预加载
        // Opens on position 1, the top_board list.
        viewPager.setCurrentItem(1);
        mTabSearch = v.findViewById(R.id.tab_search);
        // Tabs are created from the adapter's page titles, so this must follow setAdapter.
        mTab.setupWithViewPager(viewPager);

        // The selection made here happens before initAction adds the listener and so does not pass
        // through it; tab 1 therefore gets the selected style by hand.
        TabLayout.Tab tabOne = mTab.getTabAt(1);
        if (tabOne != null) {
            setTextWeight(tabOne.view, Typeface.DEFAULT_BOLD, 1.2f);
        }
    }

    /**
     * Scales the whole tab view by size, 1.2 when selected and 1.0 to restore, and sets the
     * typeface on each direct TextView child; nested text views are not reached.
     */
    private void setTextWeight(LinearLayout ll, Typeface typeface, float size) {
        ll.setScaleY(size);
        ll.setScaleX(size);
        for (int j = 0; j < ll.getChildCount(); j++) {
            View tabItemChild = ll.getChildAt(j);
            if (tabItemChild instanceof TextView) {
                ((TextView) tabItemChild).setTypeface(typeface);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rank_parent, container, false);
        this.setFragmentName("rank");
        initOther();
        initUI(v);
        initAction();
        return v;
    }
}
