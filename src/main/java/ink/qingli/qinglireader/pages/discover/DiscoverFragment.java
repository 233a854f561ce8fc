/*
 * Builds the discover tab: a header filled from the tag libraries above a two-page rank pager with
 * tabs. onCreateView runs initOther to create the CategoryAction. initUI then builds the header
 * holder, the pager adapter and the tab mediator, and initAction adds the tab listener. getData
 * fetches the libraries and hands them to the header. Each rank page is a RankLabelTabFragment
 * that takes a "type" argument of "bo" or "ro", and each tab selection logs a "rank_switch" event.
 */
package ink.qingli.qinglireader.pages.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagLib;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.discover.action.CategoryAction;
import ink.qingli.qinglireader.pages.discover.holder.DiscoverHeaderHolder;
import ink.qingli.qinglireader.pages.rank.fragment.RankLabelTabFragment;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.List;
import java.util.Properties;

public class DiscoverFragment extends BaseBottomFragment {

    /**
     * Created in initUI and used in the success callback of getData, which therefore relies on
     * initUI having run first.
     */
    private DiscoverHeaderHolder mDiscoverStoreHolder;
    private TabLayout mRankLabel;
    private ViewPager2 mViewpager;
    private CategoryAction categoryAction;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookstore, container, false);
        setFragmentName("discover");
        initOther();
        initUI(view);
        initAction();
        getData();
        return view;
    }

    @Override
    public void initUI(View view) {
        if (getActivity() == null) {
            return;
        }
        ((View) view.findViewById(R.id.space).getParent()).setPadding(0, getStatusBarHeight(), 0, 0);
        // The holder wraps the discover_header view and draws the libraries from getData into it.
        mDiscoverStoreHolder = new DiscoverHeaderHolder(view.findViewById(R.id.discover_header));
        mRankLabel = view.findViewById(R.id.tab_layout);
        mViewpager = view.findViewById(R.id.rank_container);
        // The adapter must be set before the mediator below attaches, because attaching to a
        // ViewPager2 without an adapter fails.
        addRankFragment();
        // Position 0 gets true_love_rank and position 1 gets love_rank; they correspond to the
        // "bo" and "ro" pages built in addRankFragment.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mRankLabel, mViewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0) {
                    tab.setText(getString(R.string.true_love_rank));
                } else {
                    tab.setText(getString(R.string.love_rank));
                }
            }
        });
        tabLayoutMediator.attach();

    }

    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }
        categoryAction = new CategoryAction(getActivity());
    }

    @Override
    public void initAction() {
        // Position 0 is logged as "turelove" and any other position as "love".
        mRankLabel.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    statusRankSwitch("turelove");
                } else {
                    statusRankSwitch("love");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void getData() {
        if (categoryAction == null) {
            return;
        }
        categoryAction.getLib(new ActionListener<List<TagLib>>() {
            @Override
            public void Succ(List<TagLib> data) {
                // The response is passed on as is, including null; an Error leaves the header as
                // it was.
                mDiscoverStoreHolder.render(data);
            }

            @Override
            public void Error(String msg) {

            }
        });
    }

    private void addRankFragment() {
        // ViewPager2 creates pages on demand, so each call builds a new RankLabelTabFragment with
        // its own bundle.
        mViewpager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Fragment fragment = new RankLabelTabFragment();
                Bundle bundle = new Bundle();
                if (position == 0) {
                    // Position 0 gets type "bo" and the other position gets "ro"; the count of two
                    // below must stay in step with the two tab labels.
                    bundle.putString("type", "bo");
                } else {
                    bundle.putString("type", "ro");
                }
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
    }

    private void statusRankSwitch(String tab) {
        if (getActivity() == null) {
            return;
        }
        // The "rank_tab" key separates these switches from the category screen, which sends the
        // same event name with a "category" key.
        Properties properties = HolderUtils.propertiesOf("rank_tab", tab);
        SendStatsWrapper.trackCustomKVEvent(getActivity(),"rank_switch", CommonProperties.getCommonProperties(getActivity(),properties));
    }

}
