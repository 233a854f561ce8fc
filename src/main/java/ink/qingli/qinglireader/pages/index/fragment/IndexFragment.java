/*
 * Shows a recommendation feed as a two-column grid with pull-to-refresh, banners and paging.
 * getData fires five requests (pinned feeds, feeds under them, the first recommendation page,
 * banners and horizontal containers) that share one SimpleMultiListener built with a count of
 * five, and each request reports multiSucc(1) once on success, empty data or error.
 * runGetDataFlist then merges the stored lists in a fixed order, removes repeats, interleaves
 * horizontal blocks and hides the skeleton. Later pages come from the scroll listener, which calls
 * getUpdateIndex with no listener so each page is filtered and appended straight to flist.
 * PageIndicator carries the page number, loading and end flags and the horizontal-block position
 * across all these calls.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.index.EditorRecommendGroupInfo;
import ink.qingli.qinglireader.api.bean.index.HorzionContainers;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.components.layout.FixGridLayoutManager;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.components.recycleview.StatsRecyclerView;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.index.TabCustomIndexFragment;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.index.adapter.IndexCardAdapter;
import ink.qingli.qinglireader.pages.index.decoration.IndexDoubleCardDecoration;
import ink.qingli.qinglireader.pages.index.holder.BannerHolder;
import ink.qingli.qinglireader.pages.index.holder.EmptyPageViewHolder;
import ink.qingli.qinglireader.pages.index.holder.IndexRecommendHolder;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 推荐 tab
 */
public class IndexFragment extends BaseLazyLoadFragment {

    /**
     * Inner adapter for the feed rows; it is wrapped by mBaseListAdapter, and all notify calls and
     * the span lookup use the outer adapter's positions.
     */
    protected IndexCardAdapter mIndexCardAdapter;
    private BaseListAdapter mBaseListAdapter;
    private FixGridLayoutManager mGridManager;
    private StatsRecyclerView mRecyclerView;
    private PageIndicator mPageIndicator;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Its emptiness decides whether getBanner fetches at all, so once banners are shown later
     * getData calls skip the banner request.
     */
    private List<Banner> bannerList = new ArrayList<>();
    private LayoutInflater inflater;
    private EmptyPageViewHolder emptyPageViewHolder;
    private SkeletonHolder skeletonHolder;
    private IndexAction indexAction;
    private BannerHolder bannerHolder;
    /**
     * tag_id and tag_name come from the fragment arguments and are used only as stats properties.
     */
    private String tag_id;
    private String tag_name;
    /**
     * Last position reported by the scroll listener, reset to 0 when the list reaches the top;
     * read through getmCurrentPosition.
     */
    private int mCurrentPosition;
    /**
     * Taken from the "index" argument; only when it is 0 does resetParentColor post the top-color
     * reset.
     */
    private int index;

    //一栏 置顶
    private List<Feed> hotOneColumn = new ArrayList<>();
    //一栏下方推荐
    private List<Feed> hotMoreList = new ArrayList<>();
    //两栏推荐
    private List<Feed> hotRecommendList = new ArrayList<>();
    /**
     * Holds the most recent filtered recommendation page; filterZeroChapter drops feeds already in
     * it, and it is replaced on every successful page, so only the page just before is checked for
     * repeats.
     */
    private List<Feed> lastRecommendList = new ArrayList<>();
    //数据
    private List<Feed> flist = new ArrayList<>();

    /**
     * Horizontal containers filled by getIndexHorzionBanner; addHorzion takes them in order, with
     * the next index to use kept in mPageIndicator rather than here.
     */
    private List<HorzionContainers> hlist = new ArrayList<>();

    /**
     * Inserts one horizontal-container feed after every four feeds, counting across pages with the
     * remainder stored as the offset in mPageIndicator. Example with offset 0 and 10 feeds: blocks
     * go at 4 and 9, and the offset becomes 2. Nothing is inserted, and the offset is left
     * unchanged, when hlist is empty.
     */
    private void addHorzion(List<Feed> list) {
        if (hlist != null && !hlist.isEmpty()) {
            int afterSize = list.size() + mPageIndicator.getmHorzionOffset();
            // 每 4 个条目后插入一个横向滑动块
            int step = 4;
            // Leftover feeds from the previous call count toward the first block, so with offset 2
            // a 10-feed page gives afterSize 12 and three blocks.
            int cnt = afterSize / step;
            for (int i = 0; i < cnt; i++) {
                // Stops inserting once every container has been used. Containers without data are
                // passed over.
                while (mPageIndicator.getHorzionIndex() < hlist.size()
                        && (hlist.get(mPageIndicator.getHorzionIndex()).getData() == null
                        || hlist.get(mPageIndicator.getHorzionIndex()).getData().isEmpty())) {
                    mPageIndicator.setHorzionIndex(mPageIndicator.getHorzionIndex() + 1);
                }
                if (mPageIndicator.getHorzionIndex() < hlist.size()) {
                    Feed feed = new Feed();
                    HorzionContainers horzionContainers = hlist.get(mPageIndicator.getHorzionIndex());
                    if (horzionContainers.getData() != null && !horzionContainers.getData().isEmpty()) {
                        feed.setHorzionContainers(horzionContainers);
                        // Position of the next block among the original feeds; with offset 2 the
                        // first block goes after 2 new feeds, completing the four started on the
                        // previous page.
                        int index = (i + 1) * step - mPageIndicator.getmHorzionOffset();
                        // Adds i because each earlier insertion in this loop has shifted the later
                        // feeds one place to the right.
                        int realIndex = i + index;
                        if (realIndex < list.size()) {
                            list.add(realIndex, feed);
                        } else {
                            list.add(feed);
                        }
                        mPageIndicator.setHorzionIndex(mPageIndicator.getHorzionIndex() + 1);
                    }
                }
            }
            // Keeps the count of feeds after the last block, so the next page continues the
            // every-four pattern instead of restarting it.
            mPageIndicator.setmHorzionOffset(afterSize % step);
        }
    }

    /**
     * Builds a new list holding only feeds whose article detail and chapter are present and whose
     * chapter count is above zero. Feeds already in the pinned lists or in the previous page are
     * also dropped, using the lists' contains check.
     */
    private List<Feed> filterZeroChapter(List<Feed> list) {
        List<Feed> f = new ArrayList<>();
        for (Feed feed : list) {
            if (feed.getArticle_detail() != null && feed.getArticle_detail().getChapter() != null) {
                if (feed.getArticle_detail().getChapter().getChapter_count() <= 0) {
                    continue;
                }
                if (hotOneColumn.contains(feed)) {
                    continue;
                }
                if (hotMoreList.contains(feed)) {
                    continue;
                }
                if (lastRecommendList.contains(feed)) {
                    continue;
                }
                f.add(feed);
            }
        }
        return f;
    }

    /**
     * Requests banners only while none are stored; otherwise it reports its share of the five-part
     * count at once. Failures and null data still report, so getData's listener is never left
     * waiting for this request.
     */
    private void getBanner(SimpleMultiListener simpleMultiListener, boolean reload) {

        if (indexAction == null) {
            return;
        }
        if (bannerList != null && bannerList.isEmpty()) {
            indexAction.getBanner(new ActionListener<List<Banner>>() {
                @Override
                public void Error(String errorMsg) {
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                }

                @Override
                public void Succ(List<Banner> data) {
                    if (data == null) {
                        if (simpleMultiListener != null) {
                            simpleMultiListener.multiSucc(1);
                        }
                        return;
                    }
                    renderBanner(data);
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }

                }
            }, UserMainTypeContent.getInstance().getMt(getActivity()), reload);
        } else {
            if (simpleMultiListener != null) {
                simpleMultiListener.multiSucc(1);
            }
        }
    }

    /**
     * Replaces hlist with the fetched containers and marks the first recommend group of each
     * container as selected before storing it. Null data or an error leaves the previous
     * containers in place.
     */
    private void getIndexHorzionBanner(SimpleMultiListener simpleMultiListener, boolean reload) {
        if (indexAction == null) {
            return;
        }
        indexAction.getIndexHorzionContainerData(new ActionListener<List<HorzionContainers>>() {
            @Override
            public void Error(String errorMsg) {
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }

            @Override
            public void Succ(List<HorzionContainers> data) {
                if (data == null) {
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }
                // Cleared only after a non-null result, so a refresh swaps the containers rather
                // than appending to them.
                hlist.clear();
                for (HorzionContainers item : data) {
                    if (item.getRec_group_info() != null && !item.getRec_group_info().isEmpty()) {
                        EditorRecommendGroupInfo editorRecommendGroupInfo = item.getRec_group_info().get(0);
                        editorRecommendGroupInfo.setSelected(true);
                    }
                }
                hlist.addAll(data);
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }
        }, UserMainTypeContent.getInstance().getMt(getActivity()), reload);
    }

    /**
     * 获取置顶
     */
    private void getRecTop(SimpleMultiListener simpleMultiListener, boolean reload) {
        // Fetches the pinned feeds. On empty data the previous hotOneColumn is kept and the
        // refresh spinner is not stopped here; it is stopped by another request that succeeds or
        // fails.
        indexAction.getRecTop(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String errorMsg) {
                swipeRefreshLayout.setRefreshing(false);
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
                // An error may be the last thing to arrive, so the empty-page state is rechecked
                // against whatever the adapter now holds.
                judgeEmpty();
            }

            @Override
            public void Succ(List<Feed> data) {
                if (data == null || data.size() == 0) {
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }
                // Assigns the returned list object itself rather than copying it, unlike
                // hotMoreList, which is cleared and refilled.
                hotOneColumn = data;
                swipeRefreshLayout.setRefreshing(false);
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }
        }, UserMainTypeContent.getInstance().getMt(getActivity()), reload);
    }

    private void getRecTopMore(SimpleMultiListener simpleMultiListener, boolean reload) {
        indexAction.getRecTopMore(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String errorMsg) {
                swipeRefreshLayout.setRefreshing(false);
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
                judgeEmpty();
            }

            @Override
            public void Succ(List<Feed> data) {
                if (data == null || data.size() == 0) {
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }
                // Refilled only on non-empty data, so an empty answer keeps the earlier feeds for
                // runGetDataFlist and filterZeroChapter.
                hotMoreList.clear();
                hotMoreList.addAll(data);
                swipeRefreshLayout.setRefreshing(false);
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }
        }, UserMainTypeContent.getInstance().getMt(getActivity()), reload);
    }

    /**
     * 获取推荐
     */
    private void getUpdateIndex(SimpleMultiListener simpleMultiListener, boolean reload) {
        // Has two modes chosen by the listener argument: with a listener it is part of the first
        // batch and stores results in hotRecommendList for runGetDataFlist to merge, and with null
        // it is a further page appended straight to flist with horizontal blocks added.
        indexAction.getHotList(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String errorMsg) {
                // In paging mode onBottom has already advanced the page, so it is stepped back and
                // the next scroll to the bottom asks for the same page again.
                if (simpleMultiListener == null) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
                judgeEmpty();
            }

            @Override
            public void Succ(List<Feed> data) {

                if (data == null) {
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }
                // The end flag is set from the raw result before filtering, so a page whose feeds
                // are all filtered out does not stop paging.
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                // Page 1 means a fresh load, so earlier recommendations are dropped before the new
                // ones are added.
                if (mPageIndicator.getPage() == 1) {
                    hotRecommendList.clear();
                }
                // Taken before flist grows, so the inserted range starts at the old last adapter
                // position.
                int startIndex = mBaseListAdapter.getItemCount() - 1;
                data = filterZeroChapter(data);
                if (simpleMultiListener == null) {
                    addHorzion(data);
                    flist.addAll(data);
                } else {
                    hotRecommendList.addAll(data);
                }
                // Stores this page after filtering, so the next page is checked against exactly
                // what was just shown.
                lastRecommendList.clear();
                lastRecommendList.addAll(data);
                // A first page redraws the whole list; later pages only announce the inserted
                // range, which includes any horizontal blocks addHorzion added to data.
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(startIndex, data.size());
                }
                mPageIndicator.setLoading(false);
                // Rebinds the last adapter position after the loading flag is cleared.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                swipeRefreshLayout.setRefreshing(false);

                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }
        }, mPageIndicator.getPage(), UserMainTypeContent.getInstance().getMt(getActivity()), reload);
    }

    /**
     * Copies the saved "isload" flag into isDataInitiated and returns it, defaulting to false when
     * onSaveInstanceState never stored it.
     */
    private boolean isDataReady(@NonNull Bundle savedInstanceState) {
        isDataInitiated = savedInstanceState.getBoolean("isload");
        return savedInstanceState.getBoolean("isload", false);
    }

    private void judgeEmpty() {
        if (mBaseListAdapter == null) {
            return;
        }
        // On the first page, an adapter with four items or fewer is treated as empty and the empty
        // page is shown; both branches redraw the whole list.
        if (mPageIndicator.getPage() == 1 && mBaseListAdapter.getItemCount() <= 4) {
            mIndexCardAdapter.setEmptyPage(true);
            mBaseListAdapter.notifyDataSetChanged();
        } else {
            mIndexCardAdapter.setEmptyPage(false);
            mBaseListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds flist from scratch in the order pinned feeds, feeds under them, then
     * recommendations, and adds horizontal blocks over the whole result. It must run after the
     * stored lists are filled, since it only reads what the five requests left behind.
     */
    private void runGetDataFlist() {
        flist.clear();
        if (hotOneColumn != null && hotOneColumn.size() > 0) {
            flist.addAll(hotOneColumn);
        }
        if (hotMoreList != null && hotMoreList.size() > 0) {
            flist.addAll(hotMoreList);
        }
        if (hotRecommendList != null && hotRecommendList.size() > 0) {
            // The list may have answered before the two top lists, when filterZeroChapter could
            // not yet drop their repeats.
            hotRecommendList.removeAll(hotOneColumn);
            hotRecommendList.removeAll(hotMoreList);
            flist.addAll(hotRecommendList);
        }
        // Runs over the complete rebuilt list, so the block position and offset stored in
        // mPageIndicator are expected to start from a cleared state.
        addHorzion(flist);
        if (mBaseListAdapter != null) {
            mBaseListAdapter.notifyDataSetChanged();
        }
        // The skeleton is hidden here and nowhere else in this class, so the merge step is what
        // reveals the list.
        skeletonHolder.hide();
        judgeEmpty();
    }

    /**
     * Package-level static entry points that forward to private instance methods so that other
     * classes in this package can call them.
     */
    static void runInitAction(IndexFragment fragment) {
        fragment.runInitAction();
    }

    static void runGetDataOnUi(IndexFragment fragment) {
        fragment.runGetDataOnUi();
    }

    static void getDataFlist(IndexFragment fragment) {
        fragment.runGetDataFlist();
    }

    static void resetParentColor(IndexFragment fragment) {
        fragment.runResetParentColor();
    }

    private void runGetDataOnUi() {
        if (getActivity() == null) {
            return;
        }
        // Posts the runner with mode 0 to the UI thread; it returns quietly when the fragment is
        // no longer attached.
        getActivity().runOnUiThread(new IndexFragmentRunner(this, 0));
    }

    /**
     * Records the refresh event, resets the recommend holder's page and clears the indicator.
     * Loading is set before getData so onBottom cannot start a further page while the first batch
     * is in flight.
     */
    private void runInitAction() {
        refresh();
        resetPage();
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData(true, false);
    }

    /**
     * Sets the outer adapter's top color to white and rebinds position 0 so the change is drawn.
     */
    private void runResetParentColor() {
        if (getActivity() == null) {
            return;
        }
        if (mBaseListAdapter != null) {
            mBaseListAdapter.setTopColor(getActivity().getResources().getColor(R.color.sp_white));
            mBaseListAdapter.notifyItemChanged(0);
        }
    }

    /**
     * 拉取数据
     */
    private void pull() {

        if (getActivity() == null) {
            return;
        }
        // Records an "index_pull" stats event each time a further page is requested from the
        // bottom of the list.
        Properties properties = new Properties();
        properties.setProperty("from", "girl");
        SendStatsWrapper.trackCustomKVEvent(getActivity(), "index_pull", CommonProperties.getCommonProperties(getActivity(), properties));
    }

    /**
     * Restores isDataInitiated from the saved state and reloads with reload set to true, which is
     * passed on to every IndexAction request.
     */
    private void reLoad(@NonNull Bundle savedInstanceState) {
        isDataInitiated = savedInstanceState.getBoolean("isload");
        getData(false, true);
    }

    private void refresh() {

        if (getActivity() == null) {
            return;
        }

        // Records an "index_refresh" stats event, tagged the same way as the pull event.
        Properties properties = new Properties();
        properties.setProperty("from", "girl");
        SendStatsWrapper.trackCustomKVEvent(getActivity(), "index_refresh", CommonProperties.getCommonProperties(getActivity(), properties));
    }

    /**
     * Replaces the stored banners with the new ones and renders them through bannerHolder; null
     * input leaves the current banners untouched.
     */
    private void renderBanner(List<Banner> banner) {
        if (banner == null) {
            return;
        }
        //先将数据清空再添加新的数据
        bannerList.clear();
        bannerList.addAll(banner);
        bannerHolder.render(bannerList);
        //子元素不一定是 0 序号

        mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getChildIndex(0));
    }

    /**
     * Only the holder at adapter position 3 is checked, and only if it is an IndexRecommendHolder
     * and currently bound; otherwise nothing is reset.
     */
    private void resetPage() {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(3);
        if (holder instanceof IndexRecommendHolder) {
            ((IndexRecommendHolder) holder).resetPage();
        }
    }

    /**
     * Applies only to the tab created with index 0.
     */
    private void resetParentColor() {
        if (getActivity() == null) {
            return;
        }
        if (index == 0) {
            // Posted to the RecyclerView so the color reset runs after the current scroll or
            // layout pass instead of during it.
            mRecyclerView.post(new IndexFragmentRunner(this, 1));
        }
    }

    private void sendRedDotRefresh() {
        if (getActivity() == null) {
            return;
        }

        // Sent with every getData call as a local broadcast, so only receivers inside this app see
        // it.
        Intent i = new Intent("refresh_red_dot");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
    }

    private void setAdapter() {
        if (getActivity() == null) {
            return;
        }
        // Builds the adapters over flist and mPageIndicator, so it needs initOther to have created
        // the indicator and initUI to have created bannerHolder and mRecyclerView.
        mIndexCardAdapter = new IndexCardAdapter(getActivity(), bannerHolder);
        mIndexCardAdapter.setFlist(flist);
        mBaseListAdapter = new BaseListAdapter(getActivity(), mIndexCardAdapter, mPageIndicator);
        mBaseListAdapter.setTopColor(getActivity().getResources().getColor(R.color.sp_white));
        mGridManager = new FixGridLayoutManager(getActivity(), 2);
        mGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Positions up to otherCount and the last position take both spans. Feed positions
                // take one span, so two cards share a row, unless the inner adapter's type one
                // position earlier is 12113 or 12117, which gives a full-width row.
                int otherCount = mIndexCardAdapter.getOtherCount();
                if (position > otherCount && position != mBaseListAdapter.getItemCount() - 1) {
                    if (mIndexCardAdapter.getItemViewType(position - 1) == 12113 ||
                            mIndexCardAdapter.getItemViewType(position - 1) == 12117) {
                        return mGridManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
                return mGridManager.getSpanCount();
            }
        });
        mRecyclerView.setLayoutManager(mGridManager);
        // The decoration receives 12111, the same kind of view-type constant used in the span
        // lookup.
        mRecyclerView.addItemDecoration(new IndexDoubleCardDecoration(12111));
        mRecyclerView.setAdapter(mBaseListAdapter);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Change animations are turned off so the frequent notifyItemChanged calls, such as on the
        // last position, rebind without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Does nothing until setAdapter has created the layout manager.
     */
    public void backToTop() {
        if (mGridManager != null) {
            mGridManager.scrollToPosition(0);
        }
    }

    @Override
    public void fetchData() {
        // Guards against a call before initOther has created the indicator; the indicator is
        // cleared so a fresh load starts from its initial state.
        if (mPageIndicator == null) {
            return;
        }
        mPageIndicator.clear();
        getData();
    }

    @Override
    public void getData() {
        if (getActivity() == null) {
            return;
        }
        // Starts the full five-request load without the reload flag.
        getData(false, false);
    }

    public int getmCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void initAction() {
        if (getActivity() == null) {
            return;
        }
        // Drives paging and tracks the visible position for the top-color reset.
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Guards against overlapping page requests and against asking again after an empty
                // page set the end flag.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    IndexFragment.this.pull();
                    mPageIndicator.setLoading(true);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    // The page is advanced before the request; getUpdateIndex steps it back if the
                    // request fails.
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    // A null listener puts getUpdateIndex in paging mode, appending results
                    // straight to flist.
                    getUpdateIndex(null, false);
                }
            }

            @Override
            public void onTop() {
                super.onTop();
                if (getActivity() == null) {
                    return;
                }
                mCurrentPosition = 0;
            }

            @Override
            public void showPostion(int itemPosition) {
                super.showPostion(itemPosition);
                if (getActivity() == null) {
                    return;
                }
                mCurrentPosition = itemPosition;
                // Any position past the first triggers the posted top-color reset.
                if (itemPosition > 0) {
                    IndexFragment.this.resetParentColor();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new IndexFragmentListener(this));
    }

    @Override
    public void initOther() {

        // Without arguments the method returns before indexAction and mPageIndicator are created,
        // and the later setup steps rely on both.
        if (getActivity() == null || getArguments() == null) {
            return;
        }

        this.tag_id = getArguments().getString("tag_id");
        this.tag_name = getArguments().getString("tagname");
        this.index = getArguments().getInt("index");

        indexAction = new IndexAction(getActivity());
        mPageIndicator = new PageIndicator();

        // A "tag_enter" event is sent only when a tag id was passed; the tag name is added only
        // when present.
        if (!TextUtils.isEmpty(this.tag_id) && getActivity() != null) {
            // tag 进入事件
            Properties properties = new Properties();
            properties.setProperty("tag_id", this.tag_id);
            if (!TextUtils.isEmpty(this.tag_name)) {
                properties.setProperty("tag_name", this.tag_name);
            }
            SendStatsWrapper.trackCustomKVEvent(getActivity(), "tag_enter", CommonProperties.getCommonProperties(getActivity(), properties));
        }
    }

    @Override
    public void initUI(View root) {
        if (getActivity() == null) {
            return;
        }
        inflater = LayoutInflater.from(getActivity());
        // The empty-page holder is inflated against root without being attached to it.
        emptyPageViewHolder = new EmptyPageViewHolder(inflater.inflate(R.layout.components_empty, (ViewGroup) root, false));
        emptyPageViewHolder.setEmptyMessage(getString(R.string.this_empty));
        emptyPageViewHolder.setWarnMessage(getString(R.string.find_book));

        //获取 banner 而不是 header
        bannerHolder = new BannerHolder(inflater.inflate(R.layout.components_index_banner, (ViewGroup) root, false));
        mRecyclerView = root.findViewById(R.id.index_recycler);
        skeletonHolder = new SkeletonHolder(root.findViewById(R.id.skeleton_holder));
        swipeRefreshLayout = root.findViewById(R.id.index_refresh);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorNextPrimary));
        // Inside a TabCustomIndexFragment the spinner starts at 80dp and ends at 160dp, leaving
        // room above the list; elsewhere it travels from 0 to 80dp.
        swipeRefreshLayout.setProgressViewOffset(false,
                getParentFragment() instanceof TabCustomIndexFragment ? UIUtils.dip2px(80, getActivity()) : 0,
                UIUtils.dip2px(getParentFragment() instanceof TabCustomIndexFragment ? 160 : 80, getActivity()));
        // Runs last because it needs mRecyclerView and bannerHolder, both created above.
        setAdapter();
    }

    @Override
    public void login() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initOther, initUI and initAction run in this order because each uses fields set by the
        // one before.
        View root = inflater.inflate(R.layout.fragment_index_recent, container, false);
        initOther();
        initUI(root);
        initAction();
        // When the saved state shows data had been loaded, the data is fetched again with reload
        // set.
        if (savedInstanceState != null && isDataReady(savedInstanceState)) {
            reLoad(savedInstanceState);
        }
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerHolder != null) {
            // Pauses the banner through bannerParse, matching bannerResume in onResume.
            bannerHolder.bannerParse();
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            Properties properties = new Properties();
            if (!TextUtils.isEmpty(this.tag_name)) {
                properties.setProperty("tab_name", this.tag_name);
            } else {
                properties.setProperty("tab_name", "tag");
            }
            if (!TextUtils.isEmpty(this.tag_id)) {
                properties.setProperty("tag_id", this.tag_id);
            }
            // Ends the "top_tab_timedurtion" timer started in onResume with the same properties;
            // tab_name falls back to "tag" when no tag name was given.
            SendStatsWrapper.trackEndEvent(getActivity(), "top_tab_timedurtion", CommonProperties.getCommonProperties(getActivity(), properties));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerHolder != null) {
            // Resumes the banner paused in onPause.
            bannerHolder.bannerResume();
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            Properties properties = new Properties();
            if (!TextUtils.isEmpty(this.tag_name)) {
                properties.setProperty("tab_name", this.tag_name);
            } else {
                properties.setProperty("tab_name", "tag");
            }
            if (!TextUtils.isEmpty(this.tag_id)) {
                properties.setProperty("tag_id", this.tag_id);
            }
            SendStatsWrapper.trackCustomKVEvent(getActivity(), "top_tab_enter", CommonProperties.getCommonProperties(getActivity(), properties));
            // Starts the duration timer that onPause ends, after sending the "top_tab_enter"
            // event.
            SendStatsWrapper.trackStartEvent(getActivity(), "top_tab_timedurtion", CommonProperties.getCommonProperties(getActivity(), properties));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "isload", the key that isDataReady and reLoad read back.
        outState.putBoolean("isload", isDataInitiated);
    }

    public void getData(boolean rec, boolean reload) {
        if (getActivity() == null) {
            return;
        }
        // The listener is created with a count of five, one for each request below, and each
        // request reports exactly one multiSucc(1) on every path that reaches its callback.
        SimpleMultiListener simpleMultiListener = new SimpleMultiListener(5, new IndexFragmentListener(this));
        sendRedDotRefresh();

        //请求置顶
        getRecTop(simpleMultiListener, reload);
        //请求一栏下置顶
        getRecTopMore(simpleMultiListener, reload);
        //请求两栏推荐
        getUpdateIndex(simpleMultiListener, reload);
        //请求banner
        getBanner(simpleMultiListener, reload);
        //请求横向滑动块
        getIndexHorzionBanner(simpleMultiListener, reload);
    }
}
