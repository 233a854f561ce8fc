/*
 * Displays the logged-in user's subscribed books as a paged list with two tabs. The recent-read
 * tab shows every kept feed, and the recent-update tab shows only feeds flagged as updated.
 * onCreateView runs initOther, initUI, initAction and render in that order, because each step uses
 * objects built by the one before. getData requests the page number held in mPageIndicator.
 * Pull-to-refresh and tab switches clear the indicator, and reaching the bottom advances it.
 * Results pass through cleanData into flist, which the adapter reads directly. The adapter calls
 * back through swap and delete to move a book to the top after a delay, or to unsubscribe it.
 */
package ink.qingli.qinglireader.pages.bookshelf;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.message.NotifyData;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.components.layout.FixLinearLayoutManager;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.bookshelf.action.BookShelfAction;
import ink.qingli.qinglireader.pages.bookshelf.adapter.BookShelfAdapterVersion2;
import ink.qingli.qinglireader.pages.bookshelf.decoration.GridBookShelfDecoration;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.index.TabCustomIndexFragment;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.message.action.MessageAction;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class BookShelfFragmentVersion2 extends BaseBottomFragment implements StreamUpdateListener<Feed> {

    private RecyclerView mRecyclerView;
    private BookShelfAdapterVersion2 mShelfAdapter;
    private BaseListAdapter mBaseListAdatper;
    private PageIndicator mPageIndicator;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed by reference to BookShelfAdapterVersion2, so every change here must be followed by a
     * notify call on mBaseListAdatper.
     */
    private List<Feed> flist = new ArrayList<>();
    private List<Feed> recommendList = new ArrayList<>();
    private SkeletonHolder skeletonHolder;
    private BookShelfAction bookShelfAction;
    private TextView mRecentRead;
    /**
     * Posts delayed moveToTop calls; onDestroy drops anything still pending.
     */
    private Handler mHandler;
    private TextView mRecentUpdate;
    /**
     * Set to true while the recent-update tab is selected; cleanData reads it on every page.
     */
    private boolean isFilter;
    private DetailAction mDetailAction;
    private MessageAction messageAction;

    /**
     * Keeps only feeds that have an article detail with atype 1; when isFilter is set, each kept
     * feed must also have have_update equal to 1. For example, an atype 1 feed with have_update 0
     * is kept on the read tab and dropped on the update tab. A null detail is skipped before it is
     * dereferenced.
     */
    private List<Feed> cleanData(List<Feed> tmp) {
        List<Feed> resultList = new ArrayList<>();
        for (Feed f : tmp) {
            if(f.getArticle_detail() == null || f.getArticle_detail().getAtype() != 1) {
                continue;
            }
            if (f.getSubscribe_update_data().getHave_update() == 1 || !isFilter) {
                resultList.add(f);
            }
        }
        return resultList;
    }


    /**
     * Loads recommendations for the user's main content type into recommendList, which the shelf
     * adapter receives.
     */
    private void getRecommend() {
        IndexAction indexAction = new IndexAction(getActivity());
        indexAction.getEmptyBookShelf(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> tmp) {
                // A null or empty reply leaves any earlier recommendations in place.
                if(tmp == null || tmp.isEmpty()) {
                    return;
                }
                recommendList.clear();
                recommendList.addAll(tmp);
                mShelfAdapter.setRecommendList(recommendList);
                // Only the second-to-last adapter row is refreshed, not the whole list.
                mBaseListAdatper.notifyItemChanged(mBaseListAdatper.getItemCount() - 2);
            }

            @Override
            public void Error(String message) {

            }
        }, UserMainTypeContent.getInstance().getMt(getActivity()));
    }


    /**
     * Pull-to-refresh handler. When logged out it only stops the spinner; otherwise it resets
     * paging and reloads, so the first page replaces flist.
     */
    private void refreshShelf() {
        if (SessionStore.getInstance().isLogin(getActivity())) {
            mPageIndicator.clear();
            mPageIndicator.setLoading(true);
            getData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * A click on the tab that is already selected returns early to avoid a reload. Otherwise the
     * filter is turned off and the list restarts from a cleared indicator.
     */
    void onReadTabClick(View v) {
        if (mRecentRead.isSelected()) {
            return;
        }
        this.setReadSelected();
        this.isFilter = false;
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData();
    }

    /**
     * Same as the read tab, but it turns the update filter on, so cleanData drops feeds without an
     * update.
     */
    void onUpdateTabClick(View v) {
        if (mRecentUpdate.isSelected()) {
            return;
        }
        this.setUpdateSelected();
        this.isFilter = true;
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData();
    }

    void onSearchClick(View v) {
        SpRouter.goSearch(getActivity());
    }

    /**
     * Moves the feed at from to index 0 and shifts the earlier feeds down by one, so [A, B, C]
     * with from 2 becomes [C, A, B]. An out-of-range index is ignored. The whole list is notified
     * because every position up to from changes.
     */
    void moveToTop(int from) {
        if (from >= 0 && from < flist.size()) {
            Feed feed = flist.get(from);
            flist.remove(from);
            flist.add(0, feed);
            if (mBaseListAdatper != null) {
                mBaseListAdatper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requires mPageIndicator from initOther. When the fragment is detached, no adapter is built
     * and both adapter fields stay null.
     */
    private void setAdapter() {
        if (getActivity() != null) {
            mShelfAdapter = new BookShelfAdapterVersion2(getActivity(), flist, this);
            FixLinearLayoutManager mLayoutManager = new FixLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mBaseListAdatper = new BaseListAdapter(getActivity(), mShelfAdapter, mPageIndicator);
            mRecyclerView.addItemDecoration(new GridBookShelfDecoration());
            mRecyclerView.setAdapter(mBaseListAdatper);
        }

    }

    /**
     * Requests the notify list with the "subscribe" and "0" arguments and ignores the reply. It
     * creates messageAction if it has not been created yet.
     */
    public void cleanMessage() {
        if (messageAction == null) {
            messageAction = new MessageAction(getActivity());
        }
        messageAction.getNotifyList(new ActionListener<List<NotifyData>>() {
            @Override
            public void Succ(List<NotifyData> response) {
            }

            @Override
            public void Error(String message) {

            }
        }, "subscribe", "0");
    }

    /**
     * The selected tab is marked by its selected state and a 14 sp text size against 12 sp for the
     * other tab.
     */
    private void setReadSelected() {
        if (getActivity() == null) {
            return;
        }
        mRecentRead.setSelected(true);
        mRecentUpdate.setSelected(false);
        mRecentRead.setTextSize(14);
        mRecentUpdate.setTextSize(12);
    }

    private void setUpdateSelected() {
        if (getActivity() == null) {
            return;
        }
        mRecentRead.setSelected(false);
        mRecentUpdate.setSelected(true);
        mRecentRead.setTextSize(12);
        mRecentUpdate.setTextSize(14);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bookshelf_version_2, container, false);
        initOther();
        initUI(root);
        initAction();
        render();
        return root;
    }

    @Override
    public void initAction() {
        // Pull-to-refresh goes through refreshShelf, which checks login before loading.
        swipeRefreshLayout.setOnRefreshListener(this::refreshShelf);
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Paging is skipped when logged out. The loading and end checks stop a second
                // request while one is running or after the last page.
                if (!SessionStore.getInstance().isLogin(getActivity())) {
                    return;
                }
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    // Refreshes the last adapter row as soon as loading is set to true.
                    mBaseListAdatper.notifyItemChanged(mBaseListAdatper.getItemCount() - 1);
                    // The page is raised before getData because getData sends the indicator's
                    // current page. Error lowers it again.
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getData();
                }
            }
        });

        // Index 0 is the read tab and 1 is the update tab; the search view uses 2, which reaches
        // the listener's default case.
        mRecentRead.setOnClickListener(new BookShelfTabClickListener(this, 0));

        mRecentUpdate.setOnClickListener(new BookShelfTabClickListener(this, 1));
    }


    @Override
    public void initOther() {
        bookShelfAction = new BookShelfAction(getActivity());
        messageAction = new MessageAction(getActivity());
        mPageIndicator = new PageIndicator();
        // Created during onCreateView, so the handler uses the Looper of the thread that created
        // it.
        mHandler = new BookShelfHanlder();
        mDetailAction = new DetailAction(getActivity());
    }

    @Override
    public void initUI(View view) {
        skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));
        mRecyclerView = view.findViewById(R.id.recycle);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        if (getActivity() != null) {
            swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorNextPrimary));
            // When nested in TabCustomIndexFragment, the spinner starts at 80 dp and ends at 160
            // dp; otherwise it starts at 0 and ends at 80 dp.
            swipeRefreshLayout.setProgressViewOffset(false, (getParentFragment() instanceof TabCustomIndexFragment ? UIUtils.dip2px(80, getActivity()) : 0)
                    , UIUtils.dip2px(getParentFragment() instanceof TabCustomIndexFragment ? 160 : 80, getActivity()));

        }
        mRecentRead = view.findViewById(R.id.recent_read);
        mRecentUpdate = view.findViewById(R.id.recent_update);

        View searchView = view.findViewById(R.id.search);
        searchView.setOnClickListener(new BookShelfTabClickListener(this, 2));

        // The toolbar is the parent of the title view. Its top padding is the status bar height
        // plus 20 dp, so its content sits below the status bar, with 16 dp on each side.
        View toolBar = (View) view.findViewById(R.id.shelf_title).getParent();
        int line30 = UIUtils.dip2px(16, getActivity());
        int statBarHeight = getStatusBarHeight();
        int lineactionBarHeight = UIUtils.dip2px(20, getActivity());
        toolBar.setPadding(line30, statBarHeight + lineactionBarHeight, UIUtils.dip2px(16, getActivity()), 0);

        setAdapter();
        // Starts on the read tab, which matches the default false value of isFilter.
        setReadSelected();
    }

    @Override
    public void render() {
        // Loads the first shelf page and the recommendations together; nothing loads while the
        // fragment is detached.
        if (getActivity() == null) {
            return;
        }
        getData();
        getRecommend();
    }

    @Override
    public String getmTabName() {
        return "like";
    }

    @Override
    public void getData() {
        // When logged out, only the skeleton is hidden and no request is sent, so the list stays
        // empty.
        if(! SessionStore.getInstance().isLogin(getActivity())) {
            skeletonHolder.hide();
            return;
        }
        bookShelfAction.getSubscribe(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> tmp) {
                // Page 1 replaces the list, and later pages append to it.
                if (mPageIndicator.getPage() == 1) {
                    flist.clear();
                }
                // The end check uses the raw reply, before filtering. A page that filters down to
                // zero feeds does not end paging, but an empty reply does.
                if (tmp.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                List<Feed> resultList = cleanData(tmp);
                flist.addAll(resultList);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdatper.notifyDataSetChanged();
                } else {
                    // The inserted range starts the new feeds two rows before the end. For
                    // example, after 4 feeds are added and the count is 14, the range starts at 8
                    // with 4 items.
                    mBaseListAdatper.notifyItemRangeInserted(mBaseListAdatper.getItemCount() - 2 - resultList.size(), resultList.size());
                }
                // Refreshes the last row after loading state changes.
                mBaseListAdatper.notifyItemChanged(mBaseListAdatper.getItemCount() - 1);

                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
                skeletonHolder.hide();
            }

            @Override
            public void Error(String message) {
                skeletonHolder.hide();
                // Undoes the page increment from onBottom so the next scroll retries the same
                // page; page 1 is never lowered.
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, mPageIndicator.getPage());
    }

    /**
     * After login the whole screen is reloaded through render.
     */
    @Override
    public void login() {
        if (getActivity() == null) {
            return;
        }
        render();
    }

    @Override
    public void update(int position) {
    }

    @Override
    public void insert(Feed data) {

    }

    @Override
    public void insert(int position, Feed data) {

    }

    /**
     * Ignores to and moves from to the top after 1000 ms. Because the callback is posted on
     * mHandler, onDestroy can cancel it.
     */
    @Override
    public void swap(int from, int to) {
        if (mHandler == null) {
            return;
        }
        mHandler.postDelayed(() -> moveToTop(from), 1000);
    }

    /**
     * Sends the unsubscribe request for the feed at position and removes the feed only on success.
     * The feed is captured first and removed by identity, so the right entry goes even if indexes
     * shift before the reply. On failure nothing changes.
     */
    @Override
    public void delete(int position) {
        if (position >= 0 && position < flist.size()) {
            final Feed target = flist.get(position);
            mDetailAction.unsubscribe(new ActionListener<String>() {
                @Override
                public void Succ(String response) {
                    flist.remove(target);
                    if (mBaseListAdatper != null) {
                        mBaseListAdatper.notifyDataSetChanged();
                    }

                }

                @Override
                public void Error(String message) {

                }
            }, flist.get(position).getArticle_detail().getArticle_id());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mHandler != null) {
            // A null token removes every pending callback, so moveToTop cannot run after the
            // fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * A plain Handler subclass with a private constructor, so it can only be created from the
     * enclosing fragment.
     */
    public static class BookShelfHanlder extends Handler {
        private BookShelfHanlder() {
        }
    }


}
