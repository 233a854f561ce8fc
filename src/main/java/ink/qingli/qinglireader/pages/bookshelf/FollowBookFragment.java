/*
 * Displays the user's subscribed books as a paged list, with pull-to-refresh, loading at the
 * bottom of the list and an empty-state panel. The panel either prompts for login or reports an
 * empty list. onCreateView runs initOther, initUI, initAction and render in that order, because
 * each step uses what the one before built. render, login and refresh check the session before
 * calling getData, which does not check it itself. getData fills flist, which FollowBookAdapter
 * holds by reference, then notifies the BaseListAdapter wrapper and re-evaluates the empty state
 * through judgeEmpty.
 */
package ink.qingli.qinglireader.pages.bookshelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.holder.ShareHolder;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.bookshelf.action.BookShelfAction;
import ink.qingli.qinglireader.pages.bookshelf.adapter.FollowBookAdapter;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.index.listener.FollowControlListener;

import java.util.ArrayList;
import java.util.List;

public class FollowBookFragment extends BaseBottomFragment implements FollowControlListener {
    private RecyclerView mRecyclerView;
    private List<Feed> flist = new ArrayList<>();
    private BaseListAdapter mBaseListAdapter;
    private BookShelfAction bookShelfAction;
    private PageIndicator mPageIndicator;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyPageHolder emptyPageHolder;
    private DetailAction detailAction;
    private ShareHolder shareHolder;
    private SkeletonHolder skeletonHolder;

    private BottomSheetDialog sheetDialog;


    private void judgeEmpty() {
        //   根据当前adapter里面的总数量判断当前列表是否是空
        if (mBaseListAdapter == null) {
            return;
        }
        // The code counts two wrapper rows besides the feeds, so a count of 2 on page 1 means no
        // feeds. The empty state is never shown once paging has passed page 1.
        if (mPageIndicator.getPage() == 1 && mBaseListAdapter.getItemCount() == 2) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }

    private void setAdapter() {
        if (getActivity() != null ) {
            FollowBookAdapter followBookAdapter = new FollowBookAdapter(getActivity());
            followBookAdapter.setFollowList(flist);
            mBaseListAdapter = new BaseListAdapter(getActivity(), followBookAdapter, mPageIndicator);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mBaseListAdapter);
            // Turning off change animations makes notifyItemChanged redraw a row in place, without
            // the default cross-fade.
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }

    }

    /**
     * True sets up the login prompt and shows it unconditionally. False sets up the empty-list
     * text, hides the button and leaves visibility to judgeEmpty. Callers pass true when the user
     * is not logged in.
     */
    private void setEmptyPageHolder(boolean isLogin) {
        if(isLogin) {
            emptyPageHolder.setEmptyMessage(getString(R.string.no_login));
            emptyPageHolder.setWarnMessage(getString(R.string.no_login_message));
            emptyPageHolder.setButton(getString(R.string.login_immediately), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    // The outer fragment is named explicitly because this refers to the anonymous
                    // listener here.
                    SpRouter.goPhoneLogin(FollowBookFragment.this.getActivity());
                }
            });
            emptyPageHolder.show();
        } else {
            emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
            emptyPageHolder.setWarnMessage(getString(R.string.find_book));
            emptyPageHolder.hideButton();
            judgeEmpty();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        initOther();
        initUI(root);
        initAction();
        render();
        return root;
    }

    /**
     * Shows the login prompt when logged out; otherwise switches the panel to empty-list mode and
     * loads the current page.
     */
    @Override
    public void render() {
        if(getActivity() == null) {
            return ;
        }
        if (!SessionStore.getInstance().isLogin(getActivity())) {
            setEmptyPageHolder(true);
        } else {
            setEmptyPageHolder(false);
            getData();
        }
    }

    /**
     * Same steps as render, run again after the user logs in.
     */
    @Override
    public void login() {
        if (getActivity() == null) {
            return;
        }
        if (!SessionStore.getInstance().isLogin(getActivity())) {
            setEmptyPageHolder(true);
        } else {
            setEmptyPageHolder(false);
            getData();
        }
    }

    @Override
    public void changeToHottest() {
    }

    @Override
    public void changeToNewest() {
    }

    @Override
    public void initOther() {
        // When detached, the actions and indicator stay null. initUI and setAdapter also skip
        // their Activity-dependent work in that case.
        if (getActivity() == null) {
            return;
        }
        bookShelfAction = new BookShelfAction(getActivity());
        detailAction = new DetailAction(getActivity());
        mPageIndicator = new PageIndicator();
    }

    @Override
    public void initUI(View view) {
        skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));
        mRecyclerView = view.findViewById(R.id.bookshelf_recycler);
        swipeRefreshLayout = view.findViewById(R.id.bookshelf_refresh);
        if (getActivity() != null) {
            swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        }
        emptyPageHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        shareHolder = new ShareHolder(LayoutInflater.from(getActivity()).inflate(R.layout.components_detail_more, null));
        setAdapter();
    }

    @Override
    public void initAction() {
        // Logged-out users only get the spinner stopped. Otherwise paging is cleared so the reply
        // is treated as page 1 and replaces the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!SessionStore.getInstance().isLogin(getActivity())) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    mPageIndicator.clear();
                    mPageIndicator.setLoading(true);
                    getData();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // The loading and end checks prevent overlapping or extra requests. The page is
                // raised before getData, which sends the current page, and Error lowers it again.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getData();
                }
            }
        });
    }

    @Override
    public void getData() {
        bookShelfAction.getSubscribe(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> tmp) {
                if (mPageIndicator.getPage() == 1) {
                    flist.clear();
                }
                // An empty reply marks the last page, so later bottom scrolls stop requesting.
                if (tmp.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                // Every feed's is_run is set to "comment_norun" before display. The chain assumes
                // each feed has an article detail with a subscribe object.
                for (Feed f : tmp) {
                    f.getArticle_detail().getSubscribe().setIs_run("comment_norun");
                }
                flist.addAll(tmp);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    // The inserted range starts at the wrapper position of the first new feed. For
                    // example, if 10 feeds were held and 5 arrive, flist has 15 and the range
                    // starts at 10 + 1 = 11 with 5 items.
                    mBaseListAdapter.notifyItemRangeInserted(getBaseListPosition(flist.size() - tmp.size()), tmp.size());
                }
                // Refreshes the last row after loading state changes.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
                skeletonHolder.hide();
                // Called after every reply, success or error, so the empty panel reflects the
                // latest count.
                judgeEmpty();
            }

            @Override
            public void Error(String message) {
                // Page 1 is kept as it is; later pages are lowered so a failed page is requested
                // again on the next scroll.
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                skeletonHolder.hide();
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
                judgeEmpty();
            }
        }, mPageIndicator.getPage());
    }




    /**
     * Converts an index in flist to a wrapper adapter position by adding one leading row, so index
     * 0 maps to position 1.
     */
    private int getBaseListPosition(int position) {
        return position + 1;
    }


}
