/*
 * Shows a paged list of trends in a RecyclerView, loaded from one of three sources: a user's
 * trends when a "uid" argument is set, a tag's trends when "tag_id" is set, and otherwise the
 * followed feed. onCreateView must run initOther before initUI and initAction, because initOther
 * builds the PageIndicator and adapters the other two use. Paging state lives in mPageIndicator:
 * the followed and user feeds page by a start id cursor, and the tag feed pages by page number.
 * Like and follow actions change the Trends objects held in trendsList and refresh the matching
 * row. onResume applies edits and deletions that other screens left in DataCenter.
 */
package ink.qingli.qinglireader.pages.trends.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.trends.FeedTrends;
import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.base.impl.SimpleAnimatorListener;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.components.recycleview.Viewpager2RecyclerView;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.bookshelf.holder.BookShelfBottom;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.index.TabCustomIndexFragment;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.mine.action.MineAction;
import ink.qingli.qinglireader.pages.trends.action.TrendsAction;
import ink.qingli.qinglireader.pages.trends.adapter.TrendsAdapter;
import ink.qingli.qinglireader.pages.trends.dataasync.DataCenter;
import ink.qingli.qinglireader.pages.trends.holder.TrendsNotLoginHolder;
import ink.qingli.qinglireader.pages.trends.listener.TrendsListener;
import ink.qingli.qinglireader.pages.trends.listener.TrendsSortListener;
import ink.qingli.qinglireader.pages.trends.task.ReadRecentCircleTask;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表页
 */
public class TrendsFragment extends BaseLazyLoadFragment implements TrendsListener, TrendsSortListener {
    private Viewpager2RecyclerView mRecycle;
    /**
     * Passed to TrendsAdapter, so the adapter shows this same list; an index here becomes an
     * adapter position only after adding trendsAdapter.getIndexFix().
     */
    private List<FeedTrends> trendsList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private BaseListAdapter mBaseListAdapter;
    private TrendsAdapter trendsAdapter;
    private TrendsNotLoginHolder trendsNotLoginHolder;
    private BookShelfBottom bookShelfBottom;
    private PageIndicator mPageIndicator;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SkeletonHolder skeletonHolder;
    private TrendsAction trendsAction;
    private DetailAction detailAction;
    private MineAction mineAction;
    private View notifyJump;
    private String uid;
    private String tag_id;
    /**
     * Starts as "hot", and getTagList's empty-first-page case checks for exactly this value.
     */
    private String sort = "hot";
    /**
     * Comma-separated ids of up to the first three listed items, sent with tag requests;
     * refreshData sets it and onSwitch empties it.
     */
    private String ids;
    private ActionListener<List<Tag>> actionListener;

    /**
     * Scans for the first entry whose post detail has the same item id, skipping entries with a
     * null detail; when nothing matches it returns trendsList.size(), so callers must range-check
     * the result.
     */
    private int findTrendsById(Trends trends) {
        int index = 0;
        for (; index < trendsList.size(); index++) {
            FeedTrends trendsFeed = trendsList.get(index);
            if (trendsFeed.getItem_post_detail() != null
                    && TextUtils.equals(trendsFeed.getItem_post_detail().getItem_id(), trends.getItem_id())) {
                break;
            }
        }
        return index;
    }

    /**
     * Loads the followed feed with cursor paging; a start id of "0" is handled as the first page,
     * which replaces the list instead of appending to it.
     */
    private void getFocusList() {
        trendsAction.getFocusTrendsList(new ActionListener<List<FeedTrends>>() {
            @Override
            public void Succ(List<FeedTrends> o) {
                // The response can arrive after the activity is gone, so views are not touched
                // then.
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (o == null) return;
                // An empty page sets the end flag, which makes onBottom stop requesting more.
                if (o.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                // On a first page the list is cleared before the add, and the recent-circle tags
                // are reloaded along with it.
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    trendsList.clear();
                    getRecentData();
                }
                // Taken before addAll so the insertion range starts where the old content ended;
                // for example, 11 adapter rows give an insertion at position 10.
                int preSize = mBaseListAdapter.getItemCount() - 1;
                trendsList.addAll(o);
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(preSize, o.size());
                }
                // Advances the cursor to the last received item so the next page continues after
                // it.
                setStartId(o);

                skeletonHolder.hide();
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
                // Refreshes the last adapter row after the loading flag has been cleared.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
            }

            // The cursor only moves on success, so a failed page is requested again with the same
            // start id.
            @Override
            public void Error(String msg) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                skeletonHolder.hide();
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, mPageIndicator.getStart_id());
    }

    /**
     * Builds the ids string from at most three leading items; with ids a, b, c, d, e it returns
     * "a,b,c", with two items "a,b", and with an empty list "".
     */
    private String getIds() {
        StringBuilder sb = new StringBuilder();
        if (trendsList != null && !trendsList.isEmpty()) {
            int jdx = Math.min(3, trendsList.size());
            for (int idx = 0; idx < jdx; idx++) {
                sb.append(trendsList.get(idx).getItem_post_detail().getItem_id());
                if (idx < jdx - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads recent circle tags through ReadRecentCircleTask and hands them to trendsAdapter;
     * adapter row 1 is refreshed on both success and error.
     */
    private void getRecentData() {
        actionListener = new ActionListener<List<Tag>>() {
            @Override
            public void Succ(List<Tag> o) {
                trendsAdapter.setTagslist(o);
                mBaseListAdapter.notifyItemChanged(1);
            }

            @Override
            public void Error(String msg) {
                mBaseListAdapter.notifyItemChanged(1);
            }
        };
        new ReadRecentCircleTask(getActivity(), actionListener).execute();
    }

    /**
     * Fetches recommendations for the empty-bookshelf view using the user's main type; an empty or
     * null result and any error leave bookShelfBottom untouched.
     */
    private void getRecommend() {
        IndexAction indexAction = new IndexAction(getActivity());
        indexAction.getEmptyBookShelf(new ActionListener<List<Feed>>() {

            @Override
            public void Succ(List<Feed> feeds) {
                if (feeds != null && !feeds.isEmpty()) {
                    bookShelfBottom.render(0, feeds);
                }
            }

            @Override
            public void Error(String msg) {

            }
        }, UserMainTypeContent.getInstance().getMt(getActivity()));
    }

    /**
     * Loads a tag's trends by page number, with the current sort and ids.
     */
    private void getTagList() {
        trendsAction.getTagUserList(new ActionListener<List<FeedTrends>>() {
            @Override
            public void Succ(List<FeedTrends> o) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (o == null) {
                    return;
                }
                // An empty first page under "hot" shows the notifyJump banner and returns early,
                // so the items already listed stay and the end flag is not set.
                if (o.isEmpty() && mPageIndicator.getPage() == 1 && TextUtils.equals(sort, "hot")) {
                    notifyJumpShow();

                    skeletonHolder.hide();
                    mPageIndicator.setLoading(false);
                    swipeRefreshLayout.setRefreshing(false);

                    return;
                }

                if (o.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                // Page 1 replaces the list, while later pages append to it.
                if (mPageIndicator.getPage() == 1) {
                    trendsList.clear();
                }
                int preSize = mBaseListAdapter.getItemCount() - 1;
                trendsList.addAll(o);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(preSize, o.size());
                }
                // Also keeps the start id current, although this request is keyed by page.
                setStartId(o);

                skeletonHolder.hide();
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                // Undoes the page increment made by onBottom so the next scroll asks for the same
                // page again; the page never goes below 1.
                if (mPageIndicator.getPage() > 1) mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                skeletonHolder.hide();
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, tag_id, mPageIndicator.getPage(), sort, ids);
    }

    /**
     * Same cursor paging as the followed feed, for the given uid, but a first page does not reload
     * the recent-circle tags.
     */
    private void getUserData() {
        trendsAction.getUserTrendsList(new ActionListener<List<FeedTrends>>() {
            @Override
            public void Succ(List<FeedTrends> o) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (o == null) return;
                if (o.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    trendsList.clear();
                }
                int preSize = mBaseListAdapter.getItemCount() - 1;
                trendsList.addAll(o);
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(preSize, o.size());
                }
                setStartId(o);

                skeletonHolder.hide();
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                skeletonHolder.hide();
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, uid, mPageIndicator.getStart_id());
    }

    /**
     * Pull-to-refresh handler; ids are captured from the items still on screen, since the list
     * itself is only cleared when the first page arrives.
     */
    void refreshData() {
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        ids = getIds();
        getData();
    }

    /**
     * Fades the banner out over 800 ms and only then sets GONE, so it stays in place while it
     * fades.
     */
    private void notifyJumpDismiss() {

        notifyJump.animate().alpha(0).setDuration(800).
                setInterpolator(new AccelerateInterpolator()).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                notifyJump.setVisibility(View.GONE);
            }
        }).start();

    }

    /**
     * Starts the banner fully transparent and fades it in over 400 ms; the end listener chains the
     * fade-out, so one call shows the banner for about 1.2 s in total.
     */
    private void notifyJumpShow() {

        notifyJump.setVisibility(View.VISIBLE);
        notifyJump.setAlpha(0);

        notifyJump.animate().alpha(1).setDuration(400).
                setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                notifyJumpDismiss();
            }
        }).start();
    }

    private void setAdapter() {
        if (getActivity() == null) return;
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecycle.setLayoutManager(linearLayoutManager);
        mRecycle.setAdapter(mBaseListAdapter);
    }

    /**
     * The last item's id becomes the next cursor; an empty list or a null post detail leaves the
     * cursor as it was.
     */
    private void setStartId(List<FeedTrends> list) {
        if (list.size() > 0) {
            FeedTrends feedTrends = list.get(list.size() - 1);
            if (feedTrends.getItem_post_detail() != null) {
                mPageIndicator.setStart_id(feedTrends.getItem_post_detail().getItem_id());
            }
        }
    }

    /**
     * Does nothing until setAdapter has created the layout manager.
     */
    public void backToTop() {
        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void fetchData() {
        getData();
    }

    /**
     * uid wins over tag_id; for example, with uid "" and tag_id "7" the tag feed loads, and with
     * both empty the followed feed loads.
     */
    @Override
    public void getData() {
        if (!TextUtils.isEmpty(uid)) {
            getUserData();
        } else if (!TextUtils.isEmpty(tag_id)) {
            getTagList();
        } else {
            getFocusList();
        }
    }

    @Override
    public void initAction() {
        mRecycle.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Skips the request while one is running or after the end was reached, so repeated
                // bottom hits do not start duplicate loads.
                if (mPageIndicator.isLoading()) return;
                if (mPageIndicator.isEnd()) return;
                mPageIndicator.setLoading(true);
                // The page is increased in every mode, though only the tag request sends it.
                mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                // Refreshes the last row right after the loading flag is set, so it can show that
                // state.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                getData();
            }
        });

        // A swipe down resets the paging and reloads through refreshData.
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    @Override
    public void initOther() {
        if (getActivity() == null) return;
        trendsAction = new TrendsAction(getActivity());
        detailAction = new DetailAction(getActivity());
        mineAction = new MineAction(getActivity());
        mPageIndicator = new PageIndicator();

        // uid and tag_id are read here, before initUI checks them.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            tag_id = getArguments().getString("tag_id");
        }

        // A null tag_id is passed as an empty string.
        trendsAdapter = new TrendsAdapter(trendsList, this, this, getActivity(), tag_id == null ? "" : tag_id, sort);
        mBaseListAdapter = new BaseListAdapter(getActivity(), trendsAdapter, mPageIndicator);
    }

    @Override
    public void initUI(View root) {
        if (getActivity() == null) return;
        mRecycle = root.findViewById(R.id.trends_recycler);
        notifyJump = root.findViewById(R.id.toast_newest);
        // Turning off change animations stops the crossfade each time notifyItemChanged rebinds a
        // row after a like or follow.
        RecyclerView.ItemAnimator itemAnimator = mRecycle.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        bookShelfBottom = new BookShelfBottom(root.findViewById(R.id.shelf_bottom_container));
        trendsNotLoginHolder = new TrendsNotLoginHolder(root.findViewById(R.id.mine_login));
        skeletonHolder = new SkeletonHolder(root.findViewById(R.id.skeleton_holder));

        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorNextPrimary));
        // Pull-to-refresh is turned off on a user's page; inside TabCustomIndexFragment the
        // spinner travels from 80 dp to 160 dp, and elsewhere from 0 to 80 dp.
        if (TextUtils.isEmpty(uid)) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setProgressViewOffset(false,
                    getParentFragment() instanceof TabCustomIndexFragment ? UIUtils.dip2px(80, getActivity()) : 0
                    , UIUtils.dip2px(getParentFragment() instanceof TabCustomIndexFragment ? 160 : 80, getActivity()));
        } else {
            swipeRefreshLayout.setEnabled(false);
        }

        setAdapter();

        // Only the followed feed needs a session; without one the skeleton is hidden, the
        // not-logged-in holder shows, and recommendations are loaded in its place.
        if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(tag_id)) {
            if (!SessionStore.getInstance().isLogin(getActivity())) {

                skeletonHolder.hide();
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);

                trendsNotLoginHolder.show();
                getRecommend();
            } else {
                trendsNotLoginHolder.hide();
            }
        } else {
            trendsNotLoginHolder.hide();
        }
    }

    /**
     * Called on a login change; it updates the holder and always resets paging and loads again
     * from the start.
     */
    @Override
    public void login() {
        if (!SessionStore.getInstance().isLogin(getActivity())) {

            skeletonHolder.hide();
            mPageIndicator.setLoading(false);
            swipeRefreshLayout.setRefreshing(false);

            trendsNotLoginHolder.show();
        } else {
            trendsNotLoginHolder.hide();
        }
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData();
    }

    @Override
    public void onComment(int position) {
        if (getActivity() == null) return;
        // The position is an index into trendsList, checked against its size, not an adapter
        // position.
        if (position >= 0 && position < trendsList.size()) {
            FeedTrends feedTrends = trendsList.get(position);
            Trends trends = feedTrends.getItem_post_detail();
            SpRouter.goTrendsDetail(getActivity(), trends);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three init calls must keep this order, because initUI and initAction use the objects
        // that initOther creates.
        View res = inflater.inflate(R.layout.fragment_trends, container, false);
        initOther();
        initUI(res);
        initAction();
        return res;
    }

    @Override
    public void onDelete(int position) {

    }

    @Override
    public void onDisParise(int position) {
        // The detached and login checks come first; without a session the user is sent to login
        // and nothing is requested.
        if (getActivity() == null) return;
        if (!SessionStore.getInstance().isLogin(getActivity())) {
            SpRouter.goLogin(getActivity());
            return;
        }
        if (position >= 0 && position < trendsList.size()) {
            FeedTrends feedTrends = trendsList.get(position);
            Trends trends = feedTrends.getItem_post_detail();
            detailAction.doTrendsUnLike(new ActionListener<String>() {
                @Override
                public void Succ(String o) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    // On success the local like state is lowered by one, so a count of 5 shows 4,
                    // and the row at getIndexFix() plus position is refreshed; if getIndexFix()
                    // returns 2, list item 3 is adapter row 5.
                    if (trends != null && trends.getLike() != null) {
                        trends.getLike().setUser_liked(0);
                        trends.getLike().setLiked_count(trends.getLike().getLiked_count() - 1);
                        mBaseListAdapter.notifyItemChanged(trendsAdapter.getIndexFix() + position);
                    }
                }

                @Override
                public void Error(String msg) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    // On failure the counters are left alone and only a toast is shown.
                    Toast.makeText(getActivity(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }, trends.getItem_id());
        }
    }

    /**
     * Follows the author of the item at the given position after the same login and range checks
     * as the like handlers.
     */
    @Override
    public void onFollow(int position) {
        if (getActivity() == null) return;
        if (!SessionStore.getInstance().isLogin(getActivity())) {
            SpRouter.goLogin(getActivity());
            return;
        }
        if (position >= 0 && position < trendsList.size()) {
            FeedTrends feedTrends = trendsList.get(position);
            Trends trends = feedTrends.getItem_post_detail();
            mineAction.followUser(new ActionListener<String>() {
                @Override
                public void Succ(String o) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    // Sets the follow status to 1 when the author's follow info exists; the row is
                    // refreshed even when it does not.
                    if (trends != null && trends.getAuthor() != null && trends.getAuthor().getFollow_info() != null) {
                        trends.getAuthor().getFollow_info().setFollow_status(1);
                    }
                    mBaseListAdapter.notifyItemChanged(trendsAdapter.getIndexFix() + position);
                }

                @Override
                public void Error(String msg) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    Toast.makeText(getActivity(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }, trends.getAuthor().getUid());
        }
    }

    /**
     * Mirror of onDisParise: on success the user_liked flag becomes 1 and the count goes up by one
     * before the row is refreshed.
     */
    @Override
    public void onParise(int position) {
        if (getActivity() == null) return;
        if (!SessionStore.getInstance().isLogin(getActivity())) {
            SpRouter.goLogin(getActivity());

            return;
        }
        if (position >= 0 && position < trendsList.size()) {
            FeedTrends feedTrends = trendsList.get(position);
            Trends trends = feedTrends.getItem_post_detail();
            detailAction.doTrendsLike(new ActionListener<String>() {
                @Override
                public void Succ(String o) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    if (trends != null && trends.getLike() != null) {
                        trends.getLike().setUser_liked(1);
                        trends.getLike().setLiked_count(trends.getLike().getLiked_count() + 1);
                        mBaseListAdapter.notifyItemChanged(trendsAdapter.getIndexFix() + position);
                    }
                }

                @Override
                public void Error(String msg) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    Toast.makeText(getActivity(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }, trends.getItem_id());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An edited trend left in DataCenter replaces the matching item's post detail.
        Trends trends = DataCenter.getInstance().getTrends();
        if (trends != null) {
            int index = findTrendsById(trends);
            if (index >= 0 && index < trendsList.size()) {
                trendsList.get(index).setItem_post_detail(trends);
            }
            // This refresh runs even when no item matched; in that case index is
            // trendsList.size().
            mBaseListAdapter.notifyItemChanged(trendsAdapter.getIndexFix() + index);
        }

        Trends delTrends = DataCenter.getInstance().getDeleteTrends();
        if (delTrends != null) {
            int index = findTrendsById(delTrends);
            if (index >= 0 && index < trendsList.size()) {
                // Removing a deleted trend shifts every later row, so after the removal notice all
                // rows are marked changed to rebind with their new positions.
                trendsList.remove(index);
                mBaseListAdapter.notifyItemRemoved(trendsAdapter.getIndexFix() + index);
                mBaseListAdapter.notifyItemRangeChanged(0, mBaseListAdapter.getItemCount());
            }
        }

        // Clearing after use means each edit or deletion is applied only once, on the next resume.
        DataCenter.getInstance().clear();

        // The followed feed reloads its recent-circle tags on every resume.
        if (TextUtils.isEmpty(tag_id) && TextUtils.isEmpty(uid)) {
            getRecentData();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the base class's loaded flag under "isload".
        outState.putBoolean("isload", isDataInitiated);
    }

    @Override
    public void onSwitch(String sort) {
        // Picking the sort already in use does nothing.
        if (TextUtils.equals(this.sort, sort)) return;

        this.sort = sort;
        trendsAdapter.setMethod(sort);
        // Empties ids so that the request for the new sort does not carry the ids of the old list.
        ids = "";
        reload();
    }

    /**
     * Resets paging and loads again like refreshData, but keeps the current ids.
     */
    public void reload() {
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData();
    }
}
