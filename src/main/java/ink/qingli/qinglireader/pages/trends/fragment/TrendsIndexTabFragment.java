/*
 * Builds the trends tab page: a row of tabs over a ViewPager2. Page 0 is the circle list, page 1
 * is the "focus" feed, and each later page is a TrendsFragment for one recommended tag.
 * onCreateView runs initOther, initUI, initAction and getData in that order, since getData needs
 * the TrendsAction and the views that the earlier steps create. getData decides whether to load
 * recommended users. It rebuilds the pager when the tag request answers with success or failure,
 * provided the fragment is still attached. login clears the tags and repeats getData.
 */
package ink.qingli.qinglireader.pages.trends.fragment;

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
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.trends.action.TrendsAction;
import ink.qingli.qinglireader.pages.trends.holder.RecommendUserHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @package ink.qingli.qinglireader.pages.trends.fragment
 * @description: 动态Tab页
 */
public class TrendsIndexTabFragment extends BaseBottomFragment {
    private TabLayout mTabLayout;

    private ViewPager2 mViewPager;

    /**
     * Kept so the previous mediator can be detached before setAdapter attaches a new one.
     */
    private TabLayoutMediator mMediator;

    private View mPost;

    private TrendsAction trendsAction;

    /**
     * Tags for the pages from index 2 on; filled by the tag request and emptied by login.
     */
    private List<Tag> tagList = new ArrayList<>();

    /**
     * Package-private so RecommendUserListener can render or hide it.
     */
    RecommendUserHolder recommendUserHolder;

    public TrendsIndexTabFragment() {

    }

    @Override
    public void getData() {
        if (getActivity() == null) {
            return;
        }

        // Recommended users load only for a logged-in user whose "first_trends" config value is 0;
        // otherwise the panel is hidden.
        if (SessionStore.getInstance().isLogin(getActivity())
                && LocalStorge.getInstance("config").getInt(getActivity(), "first_trends") == 0) {
            getRecommendUser();
        } else {
            recommendUserHolder.hide();
        }

        trendsAction.getRecommendTags(new ActionListener<List<Tag>>() {
            @Override
            public void Error(String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                // On failure the pager is still built from the tags already held, so the two fixed
                // pages appear.
                setAdapter();
            }

            @Override
            public void Succ(List<Tag> data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                tagList.addAll(data);
                setAdapter();
            }
        });
    }

    @Override
    public String getmTabName() {
        return "trends";
    }

    private void getRecommendUser() {
        trendsAction.getRecommendUsers(new RecommendUserListener(this));
    }

    @Override
    public void initAction() {
        if (getActivity() == null) {
            return;
        }

        // Type 2 falls to the dispatcher's default branch, which calls onPostClick.
        mPost.setOnClickListener(new ViewClickDispatcher(2, this));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (getActivity() == null) { return; }
                TabLayout.TabView tabView = tab.view;
                // The selected tab is enlarged to 1.2 times and made bold; onTabUnselected
                // restores scale 1 and the default typeface.
                setTextWeight(tabView, Typeface.DEFAULT_BOLD, 1.2f);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (getActivity() == null) { return; }
                TabLayout.TabView tabView = tab.view;
                setTextWeight(tabView, Typeface.DEFAULT, 1f);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }
        trendsAction = new TrendsAction(getActivity());
    }

    @Override
    public void initUI(View rootView) {
        ((View) rootView.findViewById(R.id.top_line).getParent()).setPadding(0, getStatusBarHeight(), 0, 0);
        mTabLayout = rootView.findViewById(R.id.tab_layout);
        mViewPager = rootView.findViewById(R.id.viewpager);

        recommendUserHolder = new RecommendUserHolder(rootView.findViewById(R.id.recommend_user));
        mPost = rootView.findViewById(R.id.post_trends);
        // Keeps up to six pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(6);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = (View) inflater.inflate(R.layout.fragment_trends_tab, container, false);
        initOther();
        initUI(rootView);
        initAction();
        getData();
        return rootView;
    }

    void onPostClick(View v) {
        SpRouter.goPostTrends(getActivity());
    }

    /**
     * Called by the mediator for each page. Position 4, for example, takes the name of tagList
     * item 2, and a tag position outside the list leaves the tab text unchanged.
     */
    void setTabTitle(TabLayout.Tab tab, int position) {
        if (position == 0) {
            tab.setText(getString(R.string.all_circles));
        } else if (position == 1) {
            tab.setText(getString(R.string.focus));
        } else {
            if (position - 2 >= 0 && position - 2 < tagList.size()) {
                tab.setText(tagList.get(position - 2).getTag_name());
            }
        }

    }

    /**
     * Each call installs a new FragmentStateAdapter, so every page is rebuilt from the current
     * tagList; with 3 tags there are 5 pages.
     */
    final void setAdapter() {
        mViewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return tagList != null ? tagList.size() + 2 : 2;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return new TrendsCircleFragment();
                }
                Fragment fragment = new TrendsFragment();
                if (position == 1) {
                    return fragment;
                }
                if (tagList == null) {
                    return fragment;
                }
                // Tag pages receive their tag id under "tag_id"; page 1 and out-of-range pages get
                // no arguments.
                int bindPosition = position - 2;
                if (bindPosition < 0 || bindPosition >= tagList.size()) {
                    return fragment;
                }
                Bundle args = new Bundle();
                args.putString("tag_id", tagList.get(bindPosition).getTag_id());
                fragment.setArguments(args);
                return fragment;
            }
        });
        // The old mediator is detached so that only the new one keeps the tabs in step with the
        // pager.
        if (mMediator != null) {
            mMediator.detach();
        }
        mMediator = new TabLayoutMediator(mTabLayout, mViewPager, new TrendsPageCallbacks(this));
        mMediator.attach();
        // Opens on the "focus" page, index 1, after every rebuild.
        mViewPager.setCurrentItem(1);
    }

    /**
     * Scales the whole tab view and sets the typeface on each direct TextView child.
     */
    private void setTextWeight(LinearLayout tabView, Typeface typeface, float ratio) {
        tabView.setScaleY(ratio);
        tabView.setScaleX(ratio);
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View v = tabView.getChildAt(i);

            if (v instanceof TextView)
                ((TextView) v).setTypeface(typeface);
        }
    }

    /**
     * 回到顶部
     */
    public void backToTop() {
        // Pages created by the pager's adapter live in this fragment's child fragment manager, so
        // each TrendsFragment page found there is scrolled back to the top.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TrendsFragment) {
                TrendsFragment fragment1 = (TrendsFragment)fragment;
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                fragment1.backToTop();
            }
        }
    }

    @Override
    public void login() {
        // Clearing first stops getData from adding the same tags a second time.
        tagList.clear();
        getData();
    }

}
