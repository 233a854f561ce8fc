/*
 * Fetches the tag libraries once through CategoryAction and shows two of them in a two-page
 * ViewPager2 under a tab strip: page 0 holds library "446" with the true_love label, and page 1
 * holds library "9" with the love label. onCreateView runs initOther first because it reads
 * "hide_one", and initUI then uses that flag. initAction attaches the tab listener, and getData
 * starts the request. The adapter and tab mediator are built only after a successful response, so
 * each page is created from the fetched list. Each tab selection sends a "rank_switch" stats
 * event.
 */
package ink.qingli.qinglireader.pages.discover;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagLib;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.discover.action.CategoryAction;
import ink.qingli.qinglireader.pages.discover.fragment.CategoryFragment;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DiscoverCategoryFragment extends BaseBottomFragment {
    /**
     * Stays null when the fragment has no activity at onCreateView; in that case getData returns
     * without requesting anything.
     */
    private CategoryAction categoryAction;

    private TabLayout mTabLayout;
    private ViewPager2 mViewpager;

    /**
     * Filled by the success callback of getData and read by createFragment, so pages built later
     * see the latest fetched libraries.
     */
    private List<TagLib> tagLibList = new ArrayList<>();
    /**
     * Read from the "hide_one" argument; false when there are no arguments.
     */
    private boolean hideOne;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentName("discover");
        View view = inflater.inflate(R.layout.fragment_discover_bookstore, container, false);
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
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewpager = view.findViewById(R.id.viewpager);
        view.findViewById((R.id.search)).setOnClickListener(this::onSearchClick);
        ((View) mTabLayout.getParent()).setPadding(0, getStatusBarHeight(), 0, 0);
        if (hideOne) {
            mTabLayout.setVisibility(View.GONE);
            view.findViewById((R.id.search)).setVisibility(View.GONE);
            // With swiping off and the tabs gone, the visible page changes only through
            // setCurrentItem in renderChildFragment.
            mViewpager.setUserInputEnabled(false);
        }
    }

    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }
        categoryAction = new CategoryAction(getActivity());
        if (getArguments() != null) {
            hideOne = getArguments().getBoolean("hide_one");
        }
    }

    @Override
    public void initAction() {
        // Position 0 is logged as "turelove" and every other position as "love", matching the tab
        // labels set in renderChildFragment.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        if (categoryAction == null){
            return;
        }
        categoryAction.getLib(new ActionListener<List<TagLib>>() {
            @Override
            public void Succ(List<TagLib> data) {
                // The response can arrive after the host activity is gone or finishing, so nothing
                // is rendered then.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A null response keeps the previous list but still renders; if the list is empty,
                // each page gets an empty bundle.
                if (data != null) {
                    tagLibList.clear();
                    tagLibList.addAll(data);
                }
                // On Error nothing happens, so the pager keeps no adapter and shows no pages.
                renderChildFragment();
            }

            @Override
            public void Error(String msg) {

            }
        });
    }

    private void renderChildFragment() {
        addRankFragment();
        // The mediator creates one tab per adapter item, which gives two tabs here, labelled by
        // position.
        TabLayoutMediator mTabLayoutMediator = new TabLayoutMediator(mTabLayout, mViewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                if (position == 0) {
                    tab.setText(getString(R.string.true_love));
                } else {
                    tab.setText(getString(R.string.love));
                }
            }
        });
        // attach needs the adapter that addRankFragment set just before, because TabLayoutMediator
        // fails to attach to a ViewPager2 without one.
        mTabLayoutMediator.attach();

        // Tabs exist only after attach. Each tab's child views are walked, and every TextView
        // among them gets the user font at size 20.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            ViewGroup tabView = tab.view;
            for (int j = 0; j < tabView.getChildCount(); j++) {
                View tabViewChild = tabView.getChildAt(j);
                if (tabViewChild instanceof TextView) {
                    TextView tv = (TextView) tabViewChild;
                    SetTextUserFontText.setText(getActivity(), tv, 20);
                }
            }
        }
        // Only in single-page mode: main type 3 opens page 0 (library "446") and any other type
        // opens page 1 (library "9"), in step with the title AllTagsActivity shows.
        if (getActivity() != null && hideOne) {
            // main type 3 opens the "true love" page
            if (UserMainTypeContent.getInstance().getMt(getActivity()) == 3) {
                mViewpager.setCurrentItem(0);
            } else {
                mViewpager.setCurrentItem(1);
            }
        }
    }

    private void addRankFragment() {
        // FragmentStateAdapter(this) keeps the page fragments in this fragment's child fragment
        // manager and ties them to its lifecycle.
        mViewpager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Fragment fragment = new CategoryFragment();
                Bundle bundle = new Bundle();
                if (position == 0) {
                    // The loop has no break, so if several libraries share the id, the last one's
                    // values end up in the bundle, and no match leaves the bundle empty.
                    for (TagLib tagLib : tagLibList) {
                        if (TextUtils.equals(tagLib.getLibrary_id(), "446")) {
                            bundle.putString("library_id", tagLib.getLibrary_id());
                            // getData must return an ArrayList of Parcelable items, or this cast
                            // fails when the page is created.
                            bundle.putParcelableArrayList("tag", (ArrayList<? extends Parcelable>) tagLib.getData());
                        }
                    }
                } else {
                    for (TagLib tagLib : tagLibList) {
                        if (TextUtils.equals(tagLib.getLibrary_id(), "9")) {
                            bundle.putString("library_id", tagLib.getLibrary_id());
                            bundle.putParcelableArrayList("tag", (ArrayList<? extends Parcelable>) tagLib.getData());
                        }
                    }
                }
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getItemCount() {
                // The fixed count of two must match the two labels in onConfigureTab and the two
                // library ids above.
                return 2;
            }
        });
    }

    private void onSearchClick(View v) {
        SpRouter.goSearch(getActivity());
    }

    private void statusRankSwitch(String tab) {
        if (getActivity() == null) {
            return;
        }
        // Logs under the "category" key, while DiscoverFragment sends the same event name with a
        // "rank_tab" key.
        Properties properties = HolderUtils.propertiesOf("category", tab);
        SendStatsWrapper.trackCustomKVEvent(getActivity(),"rank_switch", CommonProperties.getCommonProperties(getActivity(),properties));
    }

}
