/*
 * Shows a story feed in a two-column staggered list, either as the default hot feed (tag id "-1")
 * or as the feed of one chosen tag. getData starts three requests that share one
 * SimpleMultiListener: tags, index feed and banner for the default feed, or tag feed, tag
 * properties and tag detail for a tag. finishListLoad and finishTagLoad, reached through the
 * static handle methods, redraw the list and hide the progress bar and skeleton. The visible
 * progress bar works as a guard, since getData, reLoadTag and the sort switches do nothing while
 * it shows. Paging, refresh and sort changes share mPageIndicator, mOrder, mCurrentTagid and the
 * two lists handed to StoryAdapter.
 */
package ink.qingli.qinglireader.pages.story.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.index.TagProperties;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.index.listener.FollowControlListener;
import ink.qingli.qinglireader.pages.story.adapter.StoryAdapter;
import ink.qingli.qinglireader.pages.story.decoration.StoryDecoration;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryFragment extends BaseBottomFragment implements FollowControlListener {

    /**
     * Created in initOther only when the fragment has an activity. getTags, getTagDetail and
     * getTagProperties return early when it is null, while getTagData, getIndexData and
     * getStoryBanner call it directly.
     */
    private IndexAction indexAction;
    private RecyclerView mRecycle;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    protected StoryAdapter mStoryAdapter;
    protected BaseListAdapter mBaseListAdapter;
    /**
     * Tracks the current page, whether a page request is in flight and whether the feed has ended.
     * onBottom reads it to decide whether to fetch, and clear() runs before each reload started by
     * refresh, tag switch or sort change.
     */
    private PageIndicator mPageIndicator;
    // 页面起始加载的标签
    protected String mCurrentTagName;
    /**
     * "-1" selects the default hot feed, the same id addDefaultTag gives its tag; any other id
     * switches getData and onBottom to the tag requests.
     */
    protected String mCurrentTagid;
    /**
     * When true, finishTagLoad leaves the header margin unchanged.
     */
    protected boolean isInner;
    protected View mSearch;
    // 展示排序类型  最热和最新
    private String mOrder;
    // 页面加载时的整体进度条
    private View mProgress;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SkeletonHolder skeletonHolder;
    /**
     * Both lists are handed to StoryAdapter in initUI and are never reassigned here. They are only
     * changed in place with clear and addAll, after which the wrapper adapter is notified.
     */
    private List<Tag> tagList = new ArrayList<>();
    private List<Feed> feedList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_story_index, container, false);

        // The order matters: initOther builds the page indicator, action and layout manager that
        // initUI uses, initAction needs the views initUI finds, and getData needs mProgress.
        initOther();
        initUI(root);
        initAction();
        getData();
        return root;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }
        mPageIndicator = new PageIndicator();

        indexAction = new IndexAction(getActivity());

        // Two vertical columns, matching the span indices 0 and 1 that StoryDecoration spaces.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mCurrentTagName = getString(R.string.hot_story);
        // The page starts on the default hot feed, sorted by "hot".
        mCurrentTagid = "-1";
        mOrder = "hot";
    }


    @Override
    public void initUI(View root) {
        if (getActivity() == null) {
            return;
        }
        mSearch = root.findViewById(R.id.tab_search);
        // The search view's parent is padded at the top by getStatusBarHeight().
        View tab1 = (View) mSearch.getParent();
        tab1.setPadding(0, getStatusBarHeight(), 0, 0);
        mProgress = root.findViewById(R.id.progress_bar);
        swipeRefreshLayout = root.findViewById(R.id.story_refresh);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        mRecycle = root.findViewById(R.id.story_recycler);
        //持有skeleton
        SkeletonHolder skeletonHolder = new SkeletonHolder(root.findViewById(R.id.skeleton_holder));
        this.skeletonHolder = skeletonHolder;
        mRecycle.setLayoutManager(staggeredGridLayoutManager);

        // StoryAdapter receives the same feedList and tagList objects the loaders fill, plus the
        // initial tag id, name and order. It is wrapped by BaseListAdapter, which is what the
        // RecyclerView shows and what every notify call here goes through.
        mStoryAdapter = new StoryAdapter(getActivity(), feedList, tagList);
        mStoryAdapter.setmCurrentTagId(mCurrentTagid);
        mStoryAdapter.setmCurrentTagName(mCurrentTagName);
        mStoryAdapter.setTagListOrder(mOrder);
        // The expand and selected clicks, like the search click below, go through
        // StoryClickDispatcher and differ only by the integer passed with the fragment.
        mStoryAdapter.setExpandClickListener(new StoryClickDispatcher(this, 2));
        mStoryAdapter.setSelectedClickListner(new StoryClickDispatcher(this, 0));
        mStoryAdapter.setShowHeader(true);
        mStoryAdapter.setFollowControlListener(this);


        mBaseListAdapter = new BaseListAdapter(getActivity(), mStoryAdapter, mPageIndicator);
        mBaseListAdapter.setFullSpanIndex(4);
        mBaseListAdapter.setTopColor(getResources().getColor(R.color.sp_white));
        mBaseListAdapter.setPaddingBottom(UIUtils.dip2px(280, getActivity()));
        mRecycle.addItemDecoration(new StoryDecoration());
        mRecycle.setAdapter(mBaseListAdapter);

    }


    /**
     * 空页面在列表中的位置
     */
    private int getEmptyPosition() {
        // judgeEmpty passes this StoryAdapter position through getChildIndex to find the matching
        // wrapper position before notifying it.
        int position = 2;
        return position;
    }


    @Override
    public void initAction() {
        // Fires when the list reaches its end. A running request or an ended feed stops it;
        // otherwise loading is set first, so repeated bottom events are ignored until a response
        // clears it.
        mRecycle.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                if (mPageIndicator.isLoading()) {
                    return;
                }
                if (mPageIndicator.isEnd()) {
                    return;
                }
                mPageIndicator.setLoading(true);
                // The item one from the end is notified so it rebinds while loading is now true.
                HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);
                // The page is raised before the request, and on error the loaders lower it again
                // when it is above 1, so the next scroll retries the same page. Passing null means
                // no SimpleMultiListener is counted for a page load.
                mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                if (TextUtils.equals(mCurrentTagid, "-1")) {
                    getIndexData(null);
                } else {
                    getTagData(null);
                }
            }
        });

        // Pull-to-refresh and the search click are routed through the refresh listener and click
        // dispatcher, each given an integer selector.
        swipeRefreshLayout.setOnRefreshListener(new StoryRefreshListener(this, 0));
        mSearch.setOnClickListener(new StoryClickDispatcher(this, 1));
    }

    /**
     * 是否是空页面的判断逻辑
     * 只对第一页进行判断   后续page 不进行添加
     */
    private void judgeEmpty() {
        if (mBaseListAdapter == null) {
            return;
        }
        // 如果是page1  且  数据<= 6 设置为 empty
        if (mPageIndicator.getPage() == 1 && mBaseListAdapter.getItemCount() <= 6) {
            mStoryAdapter.setEmptyPage(true);
            // Both branches notify the same item so that it rebinds with the new flag.
            mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(getEmptyPosition()));
        } else {
            mStoryAdapter.setEmptyPage(false);
            mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(getEmptyPosition()));
        }

    }


    /**
     * 处理列表流
     */
    private void finishListLoad() {
        // judgeEmpty runs first so the full refresh below already carries the empty flag. Unlike
        // finishTagLoad, the header margin is always set to 0 here.
        judgeEmpty();
        if (mStoryAdapter != null) {
            mStoryAdapter.setheaderMargin(0);
        }
        if (mBaseListAdapter != null) {
            mBaseListAdapter.notifyDataSetChanged();
        }
        // Hiding mProgress here reopens getData, reLoadTag and the sort switches, which all return
        // while it is visible.
        mProgress.setVisibility(View.GONE);
        skeletonHolder.hide();
    }


    /**
     * 注意 头部margin处理
     * 标签有动态时设置头部margin，否则为0
     */
    private void finishTagLoad() {
        judgeEmpty();
        if (!isInner) {
            if (mStoryAdapter != null) {
                // The 24dp margin is used only when a tag detail was stored and carries an event;
                // a null tag or a null event gives 0.
                if (mStoryAdapter.getmEventTag() == null) {
                    mStoryAdapter.setheaderMargin(0);
                } else if (mStoryAdapter.getmEventTag().getEvent() == null) {
                    mStoryAdapter.setheaderMargin(0);
                } else {
                    mStoryAdapter.setheaderMargin(UIUtils.dip2px(24, getActivity()));
                }
            }
        }

        if (mBaseListAdapter != null) {
            mBaseListAdapter.notifyDataSetChanged();
        }
        mProgress.setVisibility(View.GONE);
        skeletonHolder.hide();
    }

    /**
     * 下拉刷新时调用的方法
     */
    private void reloadFromStart() {
        // Loading is set before getData so onBottom cannot start a page request during the
        // refresh.
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData();
    }


    /**
     * 获取连载的标签
     */
    private void getTags(final SimpleMultiListener listener) {
        if (indexAction == null) {
            return;
        }
        // Tags are fetched again when the list is empty or holds only one entry; with two or more,
        // the stored list is kept and the step is reported done at once. For example, after a
        // fetch of 5 tags the list holds 6 (the default tag plus 5), so later reloads skip the
        // request.
        if (!(tagList.isEmpty())) {
            if (tagList.size() != 1) {
                if (listener != null) {
                    listener.multiSucc(1);
                }
                return;
            }
        }
        indexAction.getStoryRecommendTag(new ActionListener<List<Tag>>() {
            @Override
            public void Error(String msg) {
                // On error the stored tags stay as they were, and the step still counts toward the
                // listener.
                if (getActivity() == null) {
                    return;
                }
                if (listener != null) {
                    listener.multiSucc(1);
                }
            }

            @Override
            public void Succ(List<Tag> data) {
                if (data == null) {
                    // A null list returns without calling multiSucc.
                    return;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                tagList.clear();
                // The default hot tag, id "-1", always goes first, ahead of the fetched tags.
                tagList.add(addDefaultTag());
                tagList.addAll(data);
                if (mBaseListAdapter != null) {
                    mBaseListAdapter.notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.multiSucc(1);
                }
            }
        });
    }


    /**
     * Builds the tag that stands for the default hot feed. Its id "-1" is what getData and
     * onBottom test mCurrentTagid against, so selecting it returns the page to the index requests.
     */
    private Tag addDefaultTag() {
        Tag tag = new Tag();
        tag.setTag_name(getString(R.string.hot_story));
        tag.setTag_id("-1");
        return tag;
    }


    /**
     * 页面初始加载使用的方法  包括下拉
     */
    @Override
    public void getData() {
        // The visible progress bar acts as an in-flight flag that finishListLoad and finishTagLoad
        // hide again.
        if (mProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        if (!TextUtils.equals(mCurrentTagid, "-1")) {
            // The listener is built for three steps, one per request below. Each request calls
            // multiSucc(1) on its usual success and error paths.
            SimpleMultiListener listener = new SimpleMultiListener(3, new StoryRefreshListener(this, 1));
            //获取标签的文章数据
            getTagData(listener);
            //获取当前标签的属性
            getTagProperties(listener);
            //获取动态页数据
            getTagDetail(listener);
            return;
        }
        // 首页加载时清空动态标签
        mStoryAdapter.setmEventTag(null);
        // On the default feed the event tag was just cleared, so no event header from an earlier
        // tag is kept. This listener is built with selector 0 where the tag path uses 1.
        SimpleMultiListener listener = new SimpleMultiListener(3, new StoryRefreshListener(this, 0));
        //获取 Story 推荐 Tag
        getTags(listener);
        // 获取 首页数据
        getIndexData(listener);
        //获取首页的Banner数据
        getStoryBanner(listener);
    }

    /**
     * 获取首页的Banner数据  并且拼接到 Adapter
     *
     */
    private void getStoryBanner(SimpleMultiListener listener) {
        indexAction.getStoryIndexBanner(new ActionListener<Banner>() {

            @Override
            public void Error(String msg) {
                if (listener != null) {
                    listener.multiSucc(1);
                }
            }

            @Override
            public void Succ(Banner data) {
                // The banner is stored, possibly null, without any notify in this callback.
                mStoryAdapter.setBanner(data);
                if (listener != null) {
                    listener.multiSucc(1);
                }
            }
        });
    }


    /**
     * 加载标签下的数据
     * 第一页最热为空时切换为最新重新加载
     */
    private void getTagData(final SimpleMultiListener listener) {
        // The request reads the current page, tag id, tag name and order at the moment of the
        // call.
        indexAction.getStoryTag(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String msg) {
                // Undoes the page increment made in onBottom, never going below 1, and clears
                // loading so paging can be retried.
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                mPageIndicator.setLoading(false);
                if (listener != null) {
                    listener.multiSucc(1);
                }
            }

            @Override
            public void Succ(List<Feed> data) {
                if (data == null) {
                    return;
                }
                // An empty page marks the feed as ended so that onBottom stops requesting.
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                if (mPageIndicator.getPage() == 1) {
                    feedList.clear();
                    // If a tag's first hot page is empty, it is requested once more in "update"
                    // order with the same listener, so that listener is still counted only once.
                    // If the update page is also empty, the order is no longer "hot" and the feed
                    // simply ends.
                    if (data.size() == 0 && TextUtils.equals(mOrder, "hot")) {
                        mOrder = "update";
                        mStoryAdapter.setTagListOrder(mOrder);
                        mPageIndicator.setEnd(false);
                        getTagData(listener);
                        return;
                    }
                }
                // This is taken before the append, so the inserted range starts at the old last
                // wrapper position. For example, with 21 items and 10 new feeds, positions 20 to
                // 29 are reported as inserted.
                final int startIndex = mBaseListAdapter.getItemCount() - 1;
                feedList.addAll(data);
                // Page 1 replaced the list contents, so it needs a full refresh rather than a
                // range insert.
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(startIndex, data.size());
                }
                mPageIndicator.setLoading(false);
                // The last item rebinds again now that loading has been cleared.
                HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);
                // Ends the pull-to-refresh spinner if one is running.
                swipeRefreshLayout.setRefreshing(false);
                if (listener != null) {
                    listener.multiSucc(1);
                }
            }
        }, mPageIndicator.getPage(), mCurrentTagid, mCurrentTagName, mOrder);
    }

    /**
     * 加载首页数据
     */
    private void getIndexData(final SimpleMultiListener listener) {
        // Same flow as getTagData, but for the default feed, requested by page only and without
        // the order fallback.
        indexAction.getHotStory(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String msg) {
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                mPageIndicator.setLoading(false);
                if (listener != null) {
                    listener.multiSucc(1);
                }
            }

            @Override
            public void Succ(List<Feed> data) {
                if (data == null) {
                    return;
                }
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                if (mPageIndicator.getPage() == 1) {
                    feedList.clear();
                }
                final int startIndex = mBaseListAdapter.getItemCount() - 1;
                feedList.addAll(data);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(startIndex, data.size());
                }
                mPageIndicator.setLoading(false);
                HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);
                swipeRefreshLayout.setRefreshing(false);
                if (listener != null) {
                    listener.multiSucc(1);
                }
            }
        }, mPageIndicator.getPage());
    }


    /**
     * 获取标签的详细信息
     *
     */
    private void getTagDetail(final SimpleMultiListener listener) {
        if (indexAction == null) {
            return;
        }
        indexAction.getTagDetail(new ActionListener<Tag>() {
            @Override
            public void Error(String msg) {
                if (listener != null) {
                    listener.multiSucc(1);
                }
            }

            @Override
            public void Succ(Tag data) {
                // A null detail still counts the step.
                if (data == null) {
                    if (listener != null) {
                        listener.multiSucc(1);
                    }
                    return;
                }
                if (mStoryAdapter == null) {
                    return;
                }
                // The stored event tag is what finishTagLoad uses to choose the 24dp header
                // margin.
                mStoryAdapter.setmEventTag(data);
                if (listener != null) {
                    listener.multiSucc(1);
                }
            }
        }, mCurrentTagid, mCurrentTagName, UserMainTypeContent.getInstance().getMt(getActivity()), false);
    }

    /**
     * 获取标签属性，设置头部banner
     *
     */
    private void getTagProperties(final SimpleMultiListener listener) {
        if (indexAction == null) {
            return;
        }
        indexAction.getTagProperties(new ActionListener<TagProperties>() {
            @Override
            public void Error(String msg) {
                if (listener != null) {
                    listener.multiSucc(1);
                }
            }

            @Override
            public void Succ(TagProperties data) {
                // Only a non-null result replaces the banner, through the same setBanner that the
                // index banner uses.
                if (data != null) {
                    mStoryAdapter.setBanner(data.getStory_banner());
                }

                if (listener != null) {
                    listener.multiSucc(1);
                }
            }
        }, mCurrentTagid, mCurrentTagName);
    }

    /**
     * 点击 tag 重新加载对应tag的数据
     *
     */
    private void reLoadTagFromTag(View view) {
        // The clicked view's tag must hold the tag id as a String; any other type throws
        // ClassCastException here.
        final String id = (String) view.getTag();
        reLoadTag(id);
    }

    /**
     * 切换tag，排序重置为最热后重新加载
     */
    private void reLoadTag(final String id) {
        if (mProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        // The order goes back to "hot" before the same-tag check, and choosing the current tag
        // then returns without a reload.
        mOrder = "hot";
        mStoryAdapter.setTagListOrder(mOrder);
        if (TextUtils.equals(id, mCurrentTagid)) {
            return;
        }
        mCurrentTagid = id;
        mStoryAdapter.setmCurrentTagId(id);
        // Paging restarts from page one for the new id, and getData then picks the index or tag
        // requests by that id.
        mPageIndicator.clear();
        getData();
    }

    /**
     * 刷新页面为最火的内容
     */
    @Override
    public void changeToHottest() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        // Restarts paging and reloads the current feed sorted by "hot"; this is ignored while the
        // progress bar shows.
        mPageIndicator.clear();
        mOrder = "hot";
        mStoryAdapter.setTagListOrder(mOrder);
        getData();
    }

    /**
     * 刷新页面为最新的内容
     */
    @Override
    public void changeToNewest() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        // Same as changeToHottest, but sorted by "update".
        mPageIndicator.clear();
        mOrder = "update";
        mStoryAdapter.setTagListOrder(mOrder);
        getData();
    }

    /**
     * These static, package-private methods give code elsewhere in this package a way to reach
     * private methods; each one only forwards its fragment to one of them.
     */
    static void handleRecentTitleClick(StoryFragment fragment, View view) {
        fragment.reLoadTagFromTag(view);
    }

    static void handleSearchClick(StoryFragment fragment, View view) {
        fragment.openSearchPage(view);
    }

    static void handleSearchBarClick(StoryFragment fragment, View view) {
        // Forwards to refreshAdapter, which only re-notifies the whole list.
        fragment.refreshAdapter(view);
    }

    static void handleRefresh(StoryFragment fragment) {
        fragment.reloadFromStart();
    }

    static void handleNextPageLoaded(StoryFragment fragment) {
        // Completes a tag-feed load through finishTagLoad, while handleBannersLoaded below
        // completes a default-feed load through finishListLoad.
        fragment.finishTagLoad();
    }

    static void handleBannersLoaded(StoryFragment fragment) {
        fragment.finishListLoad();
    }

    private void openSearchPage(View view) {
        // Opens the tag search page with 2 and an empty string as arguments; the clicked view is
        // not used.
        SpRouter.goSearchTag(getActivity(), 2, "");
    }

    private void refreshAdapter(View v) {
        if (mBaseListAdapter != null) {
            mBaseListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getmTabName() {
        return "story";
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
