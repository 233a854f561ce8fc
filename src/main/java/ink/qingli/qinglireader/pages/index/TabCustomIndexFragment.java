/*
 * Hosts the index screen: a tab strip and pager whose tab list is built from two pinned tabs plus
 * tags loaded in two stages. getData fetches recommended tags into allTags, and readTag then runs
 * ReadTagTask to choose the tabs. renderTags moves the chosen tags into titles and the rest into
 * unSelectedTags before refreshing the shared pager adapter. A main-type switch and picks from the
 * tag-selection sheet both call restart, which clears these lists and rebuilds everything.
 * loadGeneration is bumped on each load so callbacks from an earlier load drop their results
 * instead of appending to a rebuilt list.
 */
package ink.qingli.qinglireader.pages.index;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.index.TagLocation;
import ink.qingli.qinglireader.base.BaseApplication;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.FundingAction;
import ink.qingli.qinglireader.pages.detail.listener.AppBarStateChangeListener;
import ink.qingli.qinglireader.pages.detail.task.RecentReadTask;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.index.adapter.TabFragmentPagerAdapter;
import ink.qingli.qinglireader.pages.index.fragment.IndexFragment;
import ink.qingli.qinglireader.pages.index.fragment.TagSelectBottomFragment;
import ink.qingli.qinglireader.pages.index.holder.RecentHolder;
import ink.qingli.qinglireader.pages.index.listener.TabClickResetListener;
import ink.qingli.qinglireader.pages.index.task.tab.ReadTagTask;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TabCustomIndexFragment extends BaseBottomFragment implements TabClickResetListener {
    private RecentHolder recentHolder;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab list backing the pager adapter; the adapter is built over this same list instance, so it
     * is mutated in place and then notifyDataSetChanged is called.
     */
    private List<Tag> titles = new ArrayList<>();

    private ImageView mChannel;
    private ImageView mSearch;
    private TabFragmentPagerAdapter tabFragmentPagerAdapter;
    private SimpleActionListener<List<Tag>> readListener;
    /**
     * Loaded tags not placed in titles; handed to the tag-selection sheet alongside titles.
     */
    private List<Tag> unSelectedTags = new ArrayList<>();
    private View mGuide;
    private View mGuideIv;
    private IndexAction indexAction;
    private View mMainType;
    private View mTabContainer;
    private View mBackground;
    /**
     * Every recommended tag from the last accepted load; after renderTags it holds only tags
     * absent from titles.
     */
    private List<Tag> allTags = new ArrayList<>();
    private AppBarLayout appBarLayout;
    /**
     * Incremented by each getData; async callbacks compare their captured value against it to
     * ignore results from a superseded load.
     */
    private int loadGeneration;

    /**
     * Package-visible so CornerBannerListener can toggle and fill it.
     */
    SimpleDraweeView mCorner;

    public TabCustomIndexFragment() {
    }

    /**
     * Forwards to every IndexFragment child currently held by the child fragment manager, not just
     * the visible page.
     */
    public void backToTop() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof IndexFragment) {
                ((IndexFragment) fragment).backToTop();
            }
        }
    }

    @Override
    public void onChangeTab(List<Tag> tags) {
        if (getActivity() == null) {
            return;
        }

        restart();
    }

    /**
     * Pinned pseudo-tab with type 3; added after Rank, so it sits at index 1, the page setAdapter
     * selects first.
     */
    private void addDiscover() {
        Tag discoverTag = new Tag();
        discoverTag.setTag_id("-1");
        discoverTag.setTag_name(getString(R.string.discover));
        discoverTag.setTag_type(3);
        discoverTag.setIs_pinned(1);
        titles.add(discoverTag);
    }

    /**
     * Pinned pseudo-tab with type 3; added first, so it occupies index 0.
     */
    private void addRank() {
        Tag tagRank = new Tag();
        tagRank.setTag_id("-2");
        tagRank.setTag_name(getString(R.string.rank));
        tagRank.setIs_pinned(1);
        tagRank.setTag_type(3);
        titles.add(tagRank);
    }

    @Override
    public void getData() {
        getCorner();
        if (indexAction == null) {
            return;
        }

        // Captured before the request so a later restart, which calls getData again, makes this
        // callback's result stale.
        final int generation = ++loadGeneration;
        indexAction.getRecommendTag(new ActionListener<List<Tag>>() {
            @Override
            public void Error(String msg) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(List<Tag> tags) {
                if (tags != null) {
                    // Drops the result if the fragment is detached or a newer load has started
                    // since this request was made.
                    if (getActivity() == null || generation != loadGeneration) {
                        return;
                    }
                    // Replaced rather than appended, so allTags reflects only this load before
                    // readTag consumes it.
                    allTags.clear();
                    allTags.addAll(tags);
                    readTag();
                }
            }
        }, UserMainTypeContent.getInstance().getMt(getActivity()));
    }


    @Override
    public void initAction() {
        // Pads the tab container by the status bar height in proportion to how far the app bar has
        // collapsed, so the tabs clear the status bar when pinned at the top.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {
                    mTabContainer.setPadding(0, 0, 0, 0);
                } else if (state == State.COLLAPSED) {
                    mTabContainer.setPadding(0, getStatusBarHeight(), 0, 0);
                } else {
                    // Fraction of the scroll range covered, e.g. offset -100 with range 200 gives
                    // 0.5 and padding of half the status bar height.
                    float position = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                    mTabContainer.setPadding(0, (int) (position * getStatusBarHeight()), 0, 0);
                }
            }
        });

        mMainType.setOnClickListener(this::onMainTypeClick);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (getActivity() == null) {
                    return;
                }
                // Selected tabs get bold text and a 1.2x scale; onTabUnselected restores normal
                // text and 1x scale.
                setTextWeight(tab.view, Typeface.DEFAULT_BOLD, 1.2f);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (getActivity() == null) {
                    return;
                }
                if (recentHolder != null && getActivity() != null && !getActivity().isFinishing()) {
                    recentHolder.hideDir();
                }
                setTextWeight(tab.view, Typeface.DEFAULT, 1f);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mSearch.setOnClickListener(this::openSearch);

        mChannel.setOnClickListener(this::onFastTabClick);

    }

    /**
     * Finds a tab by display name and splits its position into the count of type-3 tabs before it
     * (channel_index) and the position among the other tabs (tag_index). With titles [Rank,
     * Discover, A, B], B at i=3 gives fix=2, tag_index=1 and channel_index=2. Returns null when no
     * title matches.
     */
    private TagLocation getTagIndex(String tag) {
        int fix = 0;
        for (int i = 0; i < titles.size(); i++) {
            if (TextUtils.equals(titles.get(i).getTag_name(), tag)) {
                TagLocation tagLocation = new TagLocation();
                tagLocation.setTag_type(titles.get(i).getTag_type());
                tagLocation.setTag_index(i - fix);
                tagLocation.setChannel_index(fix);
                return tagLocation;
            }

            // Counted only after the name check, so a matching type-3 tab does not count itself.
            if (titles.get(i).getTag_type() == 3) {
                fix += 1;
            }
        }

        return null;
    }

    @Override
    public void click(Tag tag) {
        goTagPage(tag.getTag_name());
    }

    /**
     * 进入指定的标签页
     */
    @Override
    public void goTagPage(String value) {
        TagLocation tagLocation = getTagIndex(value);
        if (tagLocation == null) {
            return;
        }

        // The two parts sum back to the raw list position, which is also the pager page index.
        int index = tagLocation.getTag_index() + tagLocation.getChannel_index();
        if (index >= 0) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }
        // Must run before initUI: getData needs indexAction, and setAdapter expects the pinned
        // tabs to be in titles already.
        indexAction = new IndexAction(getActivity());
        addRank();
        addDiscover();
    }

    @Override
    public void initUI(View view) {
        if (getActivity() == null) {
            return;
        }
        recentHolder = new RecentHolder(view.findViewById(R.id.recent_holder));
        this.mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mChannel = (ImageView) view.findViewById(R.id.tab_channel);
        mSearch = (ImageView) view.findViewById(R.id.search_icon);
        mMainType = view.findViewById(R.id.main_type);
        mBackground = view.findViewById(R.id.main_type_background);
        mGuide = view.findViewById(R.id.main_type_notify);
        mGuideIv = view.findViewById(R.id.main_type_notify_iv);
        mTabContainer = view.findViewById(R.id.tab_container);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_barlayout);
        // Both views are pushed below the status bar with an extra 4dp gap.
        mBackground.setPadding(0, getStatusBarHeight() + UIUtils.dip2px(4, getActivity()), 0, 0);
        mGuide.setPadding(0, getStatusBarHeight() + UIUtils.dip2px(4, getActivity()), 0, 0);
        mCorner = (SimpleDraweeView) view.findViewById(R.id.funding_icon);

        // Order matters: selection state is set before the adapter is attached, and loading starts
        // only after the pager exists.
        renderMainType();
        setAdapter();
        getData();

    }

    private void getCorner() {
        if (getActivity() == null) {
            return;
        }
        // Requests the corner banner for the current main type; CornerBannerListener applies the
        // result to mCorner.
        new FundingAction(getActivity()).getMainTypeShow(new CornerBannerListener(this), UserMainTypeContent.getInstance().getMt(getActivity()));
    }

    public boolean isGetTag() {
        // True as soon as the pinned tabs are added in initOther, even before any loaded tag
        // arrives.
        return titles.size() > 0;
    }

    @Override
    public void login() {
        if (getActivity() == null) {
            return;
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        if (!fragments.isEmpty()) {
            // Only the first child fragment is notified of login.
            Fragment fragment = fragments.get(0);
            if (fragment instanceof IndexFragment) {
                ((IndexFragment) fragment).login();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_index, container, false);

        initOther();
        initUI(view);
        initAction();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recentHolder != null && getActivity() != null && !getActivity().isFinishing()) {
            recentHolder.hideDir();
        }
    }

    /**
     * Picks a route from the link text: links containing the detail path open play with the last
     * path segment as the id. Links containing the tag path open that tag by its last segment.
     * Anything else opens in the web view. A matching link with no path segments does nothing.
     */
    final void goBanner(Banner banner) {
        Uri uri = Uri.parse(banner.getLink());
        if (banner.getLink().contains(getString(R.string.detail_path))) {
            List<String> paths = uri.getPathSegments();
            if (paths.size() > 0) {
                SpRouter.goPlay(getActivity(), paths.get(paths.size() - 1), "banner");
            }
        } else if (banner.getLink().contains(getString(R.string.tag_path))) {
            List<String> paths = uri.getPathSegments();

            if (paths.size() > 0) {
                SpRouter.goTag(getActivity(), paths.get(paths.size() - 1));
            }
        } else {
            SpRouter.goCommentWeb(getActivity(), banner.getLink());
        }
    }

    /**
     * Resets the style of every existing tab first, because the tab views are rebuilt from a fresh
     * adapter.
     */
    public void restart() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }

            setTextWeight(tab.view, Typeface.DEFAULT, 1f);
        }

        // All three lists are emptied before the pinned tabs are re-added, so the rebuilt tab list
        // starts again from Rank and Discover.
        titles.clear();
        unSelectedTags.clear();
        allTags.clear();
        renderMainType();
        addRank();
        addDiscover();
        setAdapter();
        getData();
    }

    /**
     * The selected state stands for main type 3 and unselected for 4: a selected view switches to
     * 4, an unselected one to 3, and then all three views flip to match.
     */
    private void onMainTypeClick(View view) {

        if (mMainType.isSelected()) {
            UserMainTypeContent.getInstance().setMaintype(getActivity(), 4);
            statusMaintypeSwitch("love");
        } else {
            UserMainTypeContent.getInstance().setMaintype(getActivity(), 3);
            statusMaintypeSwitch("turelove");
        }
        mMainType.setSelected(!mMainType.isSelected());

        mBackground.setSelected(!mBackground.isSelected());

        mTabContainer.setSelected(!mTabContainer.isSelected());

        // Posted to the view's queue so the rebuild runs after this click handler has returned,
        // not inside it.
        mMainType.post(() -> restart());
    }

    private void renderMainType() {
        if (getActivity() == null) {
            return;
        }
        // The guide overlay shows until onGuideClick stores 1 under this key.
        if (LocalStorge.getInstance("config").getInt(getActivity(), "user_guide") == 0) {
            mGuide.setVisibility(View.VISIBLE);
            mGuideIv.setOnClickListener(this::onGuideClick);
        }
        // Only main type 4 leaves the views unselected; any other stored value, including 3,
        // selects them.
        if (UserMainTypeContent.getInstance().getMt(getActivity()) == 4) {
            mMainType.setSelected(false);
            mBackground.setSelected(false);
            mTabContainer.setSelected(false);

        } else {
            mMainType.setSelected(true);
            mBackground.setSelected(true);
            mTabContainer.setSelected(true);
        }
    }

    private void onGuideClick(View view) {
        mGuide.setVisibility(View.GONE);
        // Dismissing the guide also sets main type 3, but the toggle views are not re-rendered
        // here.
        LocalStorge.getInstance("config").setInt(getActivity(), "user_guide", 1);
        UserMainTypeContent.getInstance().setMaintype(getActivity(), 3);

    }

    @Override
    public String getmTabName() {
        return "index";
    }

    /**
     * Reads the stored tab selection for the current user, or "-1" when logged out, filtered
     * against allTags. The listener's captured generation discards results from a load that
     * restart has superseded.
     */
    private void readTag() {
        if (getActivity() == null) {
            return;
        }
        final int generation = loadGeneration;
        readListener = new SimpleActionListener<List<Tag>>() {

            @Override
            public void Error(String msg) {
                if (generation != loadGeneration) {
                    return;
                }
                renderTags();
            }

            @Override
            public void Succ(List<Tag> tags) {
                if (generation != loadGeneration) {
                    return;
                }
                renderTags(tags);
            }
        };
        ReadTagTask readTagTask = new ReadTagTask(getActivity(), readListener, SessionStore.getInstance().isLogin(getActivity()) ? SessionStore.getInstance().getSession(getActivity()).getUid() : "-1", UserMainTypeContent.getInstance().getMt(getActivity()));
        readTagTask.execute(allTags);
    }

    /**
     * 渲染阅读标签
     *
     * @param tags
     */
    private void renderTags(List<Tag> tags) {
        // Chosen tags are appended after the pinned tabs, and removeAll then leaves only the
        // unchosen tags in allTags for unSelectedTags.
        titles.addAll(tags);
        allTags.removeAll(titles);
        unSelectedTags.addAll(allTags);
        if (tabFragmentPagerAdapter != null) {
            tabFragmentPagerAdapter.notifyDataSetChanged();
        }

        // Only the successful read path tries to show the recent-read entry.
        renderRecent();
    }

    /**
     * 未渲染阅读标签
     */
    private void renderTags() {
        // Fallback when the stored selection cannot be read: every loaded tag becomes a tab, so
        // allTags ends up empty and no tags are unselected.
        titles.addAll(allTags);
        allTags.removeAll(titles);
        unSelectedTags.addAll(allTags);
        if (tabFragmentPagerAdapter != null) {
            tabFragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    private void renderRecent() {
        // Static flag set only after a non-empty result has been rendered, so the recent entry is
        // shown at most once per application run, and retried on later loads until data is found.
        if (BaseApplication.isInitRecent) {
            return;
        }
        RecentReadTask recentReadTask = new RecentReadTask(getActivity(), new ActionListener<List<Feed>>() {
            @Override
            public void Error(String msg) {

            }

            @Override
            public void Succ(List<Feed> data) {
                if (recentHolder == null || data.isEmpty()) {
                    return;
                }

                BaseApplication.isInitRecent = true;
                // Only the first, most recent feed item is shown.
                recentHolder.render(data.get(0).getArticle_detail());
            }
        });
        recentReadTask.execute();
    }

    private void setAdapter() {

        if (getActivity() == null) {
            return;
        }

        // A new adapter over the shared titles list on each call; restart relies on this to
        // discard the pages built for the previous tab set.
        tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), getActivity(), titles);
        mViewPager.setAdapter(tabFragmentPagerAdapter);

        mViewPager.setOffscreenPageLimit(6);

        mTabLayout.setupWithViewPager(mViewPager);

        // Page 1 is the Discover tab, given the Rank-then-Discover order of the pinned tabs.
        mViewPager.setCurrentItem(1);

    }

    /**
     * Scales the whole tab view and sets the typeface on each direct TextView child; deeper
     * descendants are not touched.
     */
    private void setTextWeight(LinearLayout ll, Typeface typeface, float scale) {
        ll.setScaleY(scale);
        ll.setScaleX(scale);
        for (int i = 0; i < ll.getChildCount(); i++) {
            View v = ll.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            }
        }
    }

    private void statusMaintypeSwitch(String value) {
        if (getActivity() == null) {
            return;
        }
        Properties mainProperties = new Properties();
        mainProperties.setProperty("main_switch", value);
        // The chosen main type is reported under the "main_switch" key of a "rank_switch" event.
        SendStatsWrapper.trackCustomKVEvent(getActivity(), "rank_switch", CommonProperties.getCommonProperties(getActivity(), mainProperties));
    }

    private void onFastTabClick(View view) {
        if (getActivity() == null) {
            return;
        }

        Properties properties = new Properties();
        SendStatsWrapper.trackCustomKVEvent(getActivity(), "fast_tab_click", CommonProperties.getCommonProperties(getActivity(), properties));

        if (!getActivity().isFinishing()) {
            TagSelectBottomFragment fragment = new TagSelectBottomFragment();
            // The sheet calls back into onChangeTab, which rebuilds the tabs through restart.
            fragment.setTabClickResetListener(this);
            Bundle bundle = new Bundle();
            // Both lists are created as ArrayList, which is what makes these casts hold.
            bundle.putParcelableArrayList("tag", (ArrayList<? extends Parcelable>) titles);
            bundle.putParcelableArrayList("unselectedtag", (ArrayList<? extends Parcelable>) unSelectedTags);
            fragment.setArguments(bundle);
            if (!fragment.isAdded()) {
                fragment.show(getChildFragmentManager(), "tagSelectBottomFragment");
            }
        }
    }

    private void openSearch(View view) {
        if (getActivity() == null) {
            return;
        }
        SpRouter.goSearch(getActivity());
    }
}
