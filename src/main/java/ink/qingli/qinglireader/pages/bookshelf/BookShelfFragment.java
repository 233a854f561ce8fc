/*
 * Bookshelf tab that shows a logged-in user's subscribed feeds in a three-column grid, loads
 * further pages on scroll, and fills extra rows with recommendations. onCreateView runs initOther,
 * initUI, initAction and then render; later steps use the actions, views and page indicator that
 * earlier steps create. render starts getData for the subscriptions and getRecommend, and the
 * first page of subscriptions also starts getGuessList. The three feed lists are handed to
 * BookShelfAdapter, which BaseListAdapter wraps. Index arithmetic on the wrapper treats its last
 * two rows as extra rows beyond the shelf items.
 */
package ink.qingli.qinglireader.pages.bookshelf;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.message.NotifyData;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.bookshelf.action.BookShelfAction;
import ink.qingli.qinglireader.pages.bookshelf.adapter.BookShelfAdapter;
import ink.qingli.qinglireader.pages.bookshelf.decoration.GridBookShelfDecoration;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.message.action.MessageAction;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookShelfFragment extends BaseBottomFragment implements StreamUpdateListener<Feed> {
    private BookShelfAction bookShelfAction;
    private EmptyPageHolder emptyPageHolder;
    private BaseListAdapter mBaseListAdatper;
    /**
     * Used only to post the delayed reorder in swap; its pending work is cleared in onDestroy.
     */
    private Handler mHandler;
    private PageIndicator mPageIndicator;
    private RecyclerView mRecyclerView;
    private BookShelfAdapter mShelfAdapter;
    private MessageAction messageAction;
    private SkeletonHolder skeletonHolder;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Subscribed feeds that pass cleanData. The same list is cleared and appended in place on
     * refresh and reordered by swap.
     */
    private List<Feed> flist = new ArrayList();
    /**
     * Filled by getRecommend and passed to the adapter through setRecommendList.
     */
    private List<Feed> recommendList = new ArrayList();
    /**
     * Replaced in place by each successful getGuessList response.
     */
    private List<Feed> guessList = new ArrayList();

    /**
     * Builds a new list holding only feeds whose article detail is non-null with atype 1, leaving
     * the input unchanged. For example, feeds with atype 1, atype 2 and a null detail give a
     * one-item result.
     */
    private List<Feed> cleanData( List<Feed> list) {
        ArrayList cleaned = new ArrayList();
         Iterator<Feed> iterator =  list.iterator();
        while (iterator.hasNext()) {
            Feed feed = iterator.next();
            if (feed.getArticle_detail() != null && feed.getArticle_detail().getAtype() == 1) {
                cleaned.add(feed);
            }
        }
        return cleaned;
    }

    /**
     * Requests guess-you-like feeds based on the first page of subscriptions, passing 1 and that
     * list. On success it replaces guessList and refreshes adapter position 1. Errors are ignored,
     * and nothing is requested while the fragment is detached.
     */
    private void getGuessList( List<Feed> list) {
        if (getActivity() == null) {
            return;
        }
        new IndexAction( getActivity()).getRecommendGuessList(new ActionListener<List<Feed>>() { 
            @Override 
            public void Error( String msg) {
            }

            @Override 
            public void Succ( List<Feed> data) {
                BookShelfFragment.this.guessList.clear();
                BookShelfFragment.this.guessList.addAll(data);
                if (BookShelfFragment.this.mBaseListAdatper != null) {
                    BookShelfFragment.this.mBaseListAdatper.notifyItemChanged(1);
                }
            }
        }, 1, list);
    }

    private void getRecent() {
    
    }

    /**
     * Requests recommendations for the user's main type. Only a non-empty result replaces
     * recommendList and refreshes the row at itemCount minus 2; an empty result or an error keeps
     * the previous list.
     */
    private void getRecommend() {
        new IndexAction( getActivity()).getEmptyBookShelf(new ActionListener<List<Feed>>() { 
            @Override 
            public void Error( String msg) {
            }

            @Override 
            public void Succ( List<Feed> list) {
                if (list != null && !list.isEmpty()) {
                    BookShelfFragment.this.recommendList.clear();
                    BookShelfFragment.this.recommendList.addAll(list);
                    BookShelfFragment.this.mShelfAdapter.setRecommendList(BookShelfFragment.this.recommendList);
                    BookShelfFragment.this.mBaseListAdatper.notifyItemChanged(BookShelfFragment.this.mBaseListAdatper.getItemCount() - 2);
                }
            }
        }, UserMainTypeContent.getInstance().getMt( getActivity()));
    }

    /**
     * Shows the empty page only on page 1 when the wrapper holds just its two extra rows. For
     * example, page 1 with a count of 2 shows it, while page 1 with a count of 5 hides it.
     */
    private void judgeEmpty() {
        if (this.mBaseListAdatper == null) {
            return;
        }
        if (this.mPageIndicator.getPage() == 1 && this.mBaseListAdatper.getItemCount() == 2) {
            this.emptyPageHolder.show();
        } else {
            this.emptyPageHolder.hide();
        }
    }

    private void setAdapter() {
        if (getActivity() != null) {
            this.mShelfAdapter = new BookShelfAdapter( getActivity(), this, this.flist, this.guessList, "like");
            this.mBaseListAdatper = new BaseListAdapter( getActivity(), this.mShelfAdapter, this.mPageIndicator);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() { 
                @Override 
                public int getSpanSize(int position) {
                    // Positions 0 and 1 and the last two positions span all 3 columns, and every
                    // other position takes one cell. With 10 items, positions 0, 1, 8 and 9 are
                    // full width and positions 2 to 7 fill two rows of three.
                    return position >= BookShelfFragment.this.mBaseListAdatper.getItemCount() - 2 ? 3 : position < 2 ? 3 : 1;
                }
            });
            this.mRecyclerView.setLayoutManager( gridLayoutManager);
            this.mRecyclerView.addItemDecoration( new GridBookShelfDecoration());
            this.mRecyclerView.setAdapter( this.mBaseListAdatper);
        }
    }

    /**
     * Creates messageAction lazily, since this public method can run before initOther. It fetches
     * the "subscribe" notify list with "0" and discards both outcomes.
     */
    public void cleanMessage() {
        if (this.messageAction == null) {
            this.messageAction = new MessageAction( getActivity());
        }
        this.messageAction.getNotifyList(new ActionListener<List<NotifyData>>() { 
            @Override 
            public void Error( String msg) {
            }

            @Override 
            public void Succ( List<NotifyData> list) {
            }
        }, "subscribe", "0");
    }

    @Override
    public void delete(int position) {
    
    }

    @Override
    public void getData() {
        // Logged-out users get no request; only the skeleton is hidden.
        if (!SessionStore.getInstance().isLogin( getActivity())) {
            this.skeletonHolder.hide();
        } else {
            this.bookShelfAction.getSubscribe(new ActionListener<List<Feed>>() { 
                @Override 
                public void Error( String msg) {
                    // Rolls back the page increment made in onBottom, so the next scroll retries
                    // the same page. Then it clears every loading state.
                    if (BookShelfFragment.this.mPageIndicator.getPage() > 1) {
                        BookShelfFragment.this.mPageIndicator.setPage(BookShelfFragment.this.mPageIndicator.getPage() - 1);
                    }
                    BookShelfFragment.this.skeletonHolder.hide();
                    BookShelfFragment.this.mPageIndicator.setLoading(false);
                    BookShelfFragment.this.swipeRefreshLayout.setRefreshing(false);
                    BookShelfFragment.this.judgeEmpty();
                }

                @Override 
                public void Succ( List<Feed> list) {
                    // Page 1 means a fresh load: guesses are based on the raw page and old shelf
                    // items are dropped before appending.
                    if (BookShelfFragment.this.mPageIndicator.getPage() == 1) {
                        BookShelfFragment.this.getGuessList(list);
                        BookShelfFragment.this.flist.clear();
                    }
                    // Paging ends only on an empty raw page. A page whose feeds are all filtered
                    // out by cleanData still allows further loading.
                    if (list.size() == 0) {
                        BookShelfFragment.this.mPageIndicator.setEnd(true);
                    }
                    List<Feed> cleaned = BookShelfFragment.this.cleanData(list);
                    // Read before addAll, so it is the index where new items start. For example, a
                    // count of 8 (6 items plus 2 extra rows) with 3 cleaned feeds inserts 3 items
                    // at position 6.
                    int start = BookShelfFragment.this.mBaseListAdatper.getItemCount() - 2;
                    BookShelfFragment.this.flist.addAll(cleaned);
                    if (BookShelfFragment.this.mPageIndicator.getPage() == 1) {
                        BookShelfFragment.this.mBaseListAdatper.notifyDataSetChanged();
                    } else {
                        BookShelfFragment.this.mBaseListAdatper.notifyItemRangeInserted(start, cleaned.size());
                    }
                    // Refreshes the last row so it reflects the finished loading or end state.
                    BookShelfFragment.this.mBaseListAdatper.notifyItemChanged(BookShelfFragment.this.mBaseListAdatper.getItemCount() - 1);
                    BookShelfFragment.this.mPageIndicator.setLoading(false);
                    BookShelfFragment.this.swipeRefreshLayout.setRefreshing(false);
                    BookShelfFragment.this.skeletonHolder.hide();
                    BookShelfFragment.this.judgeEmpty();
                }
            }, this.mPageIndicator.getPage());
        }
    }

    @Override
    public String getmTabName() {
        return "like";
    }

    @Override
    public void initAction() {
        this.swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            public final void onRefresh() {
                BookShelfFragment.this.onPullRefresh();
            }
        });
        this.mRecyclerView.addOnScrollListener(new OnResultScrollListener() { 
            @Override 
            public void onBottom() {
                // Ignores the bottom event when logged out, already loading or at the end. Loading
                // is set before the page is incremented, so repeated scroll events cannot request
                // the same page twice.
                if (!SessionStore.getInstance().isLogin( BookShelfFragment.this.getActivity())) {
                    return;
                }
                if (BookShelfFragment.this.mPageIndicator.isLoading() || BookShelfFragment.this.mPageIndicator.isEnd()) {
                    return;
                }
                BookShelfFragment.this.mPageIndicator.setLoading(true);
                // Redraws the last row so it shows the loading state before the request starts.
                BookShelfFragment.this.mBaseListAdatper.notifyItemChanged(BookShelfFragment.this.mBaseListAdatper.getItemCount() - 1);
                BookShelfFragment.this.mPageIndicator.setPage(BookShelfFragment.this.mPageIndicator.getPage() + 1);
                BookShelfFragment.this.getData();
            }
        });
    }

    @Override
    public void initOther() {
        // Must run before initUI, because setAdapter passes mPageIndicator into BaseListAdapter.
        this.bookShelfAction = new BookShelfAction( getActivity());
        this.messageAction = new MessageAction( getActivity());
        this.mPageIndicator = new PageIndicator();
        this.mHandler = new BookShelfHanlder();
    }

    @Override
    public void initUI(View view) {
        this.skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));
        this.mRecyclerView = view.findViewById(R.id.bookshelf_recycler);
        this.swipeRefreshLayout = view.findViewById(R.id.bookshelf_refresh);
        if ( getActivity() != null) {
            this.swipeRefreshLayout.setColorSchemeColors( getActivity().getResources().getColor(R.color.colorPrimary));
        }
        view.findViewById(R.id.search).setOnClickListener( new View.OnClickListener() { 
            @Override 
            public final void onClick(View v) {
                SpRouter.goSearch(BookShelfFragment.this.getActivity());
            }
        });
        this.emptyPageHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        this.emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        this.emptyPageHolder.setWarnMessage(getString(R.string.find_book));
        ((View) view.findViewById(R.id.shelf_title).getParent()).setPadding(0, getStatusBarHeight(), 0, 0);
        // Runs last because it needs mRecyclerView and mPageIndicator already set.
        setAdapter();
    }

    @Override
    public void insert(int position,  Feed feed) {
    
    }

    @Override
    public void login() {
        if ( getActivity() == null) {
            return;
        }
        // Reloads subscriptions and recommendations once a login completes.
        render();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        initOther();
        initUI(v);
        initAction();
        render();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending swap runnable so it cannot change flist after the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void render() {
        if ( getActivity() == null) {
            return;
        }
        // Both requests run independently, and either may finish first.
        getData();
        getRecommend();
    }

    @Override
    public void swap(final int position, int target) {
        // target is unused. The bounds check runs at execution time because flist may change
        // during the one-second delay. A full notify is used because moving position 3 to the
        // front shifts items 0 to 2 down to positions 1 to 3.
        if (mHandler == null) {
            return;
        }
        // After a short delay, move the item at that position to the front of the shelf.
        mHandler.postDelayed(new Runnable() { 
            @Override
            public void run() {
                if (position >= 0 && position < BookShelfFragment.this.flist.size()) {
                    Feed feed = BookShelfFragment.this.flist.get(position);
                    BookShelfFragment.this.flist.remove(position);
                    BookShelfFragment.this.flist.add(0, feed);
                    if (BookShelfFragment.this.mBaseListAdatper != null) {
                        BookShelfFragment.this.mBaseListAdatper.notifyDataSetChanged();
                    }
                }
            }
        }, 1000L);
    }

    @Override
    public void update(int position) {
    
    }

    @Override
    public void insert( Feed feed) {
    
    }

    private void onPullRefresh() {
        // Clears the page indicator and marks it loading before reloading. When logged out, only
        // the refresh spinner is stopped.
        if (SessionStore.getInstance().isLogin( getActivity())) {
            this.mPageIndicator.clear();
            this.mPageIndicator.setLoading(true);
            getData();
            return;
        }
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Plain Handler subclass. Its no-argument constructor binds it to the Looper of the thread
     * that creates it, which is the thread running initOther.
     */
    public static class BookShelfHanlder extends Handler {
        private BookShelfHanlder() {
        
        }
    }
}
