/*
 * Loads an article's comments into a RecyclerView and applies like, delete, pin and reply-count
 * changes to the shown rows in place. A first fetch or a sort switch runs four steps through
 * getMultiData (marker rows, the sorted page, hot comments, recommendations), each reporting to a
 * SimpleMultiListener built with a count of 4 and refreshList as its callback. refreshList then
 * merges titleList, hostList and innerList into clist, which CommentListAdapter renders inside a
 * wrapping BaseListAdapter. Later pages are appended straight to clist, with PageIndicator
 * tracking the loading flag, end flag, page and start id. A comment may appear twice, as a hot
 * comment and in the main list, so edits update both rows.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.comment.Like;
import ink.qingli.qinglireader.api.bean.comment.Replys;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.comment.action.CommentAction;
import ink.qingli.qinglireader.pages.detail.adapter.CommentListAdapter;
import ink.qingli.qinglireader.pages.detail.listener.CommentControlListener;
import ink.qingli.qinglireader.pages.detail.listener.CommentLengthListener;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.trends.listener.TrendsSortListener;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseLazyLoadFragment implements CommentControlListener, TrendsSortListener {

    /**
     * Backing list handed to CommentListAdapter; every adapter notification below is computed from
     * indexes into this list.
     */
    private List<Comment> clist = new ArrayList<>();
    /**
     * Holds the first page of the current sort until refreshList copies it into clist; pull-up
     * pages skip it and go straight into clist.
     */
    private List<Comment> innerList = new ArrayList<>();
    /**
     * Current hot comments, already run through filterHotComment; reused by getHotData when it is
     * not empty and no refresh is asked for.
     */
    private List<Comment> hostList = new ArrayList<>();
    /**
     * The three marker rows, created once by addTitle and put back at the front of clist by every
     * refreshList.
     */
    private List<Comment> titleList = new ArrayList<>();

    private RecyclerView mRecyclerView;

    private PageIndicator mPageIndicator;
    private CommentAction commentAction;
    private IndexAction indexAction;
    private String article_id;
    private CommentListAdapter mCommentListAdapter;
    private BaseListAdapter mBaseListAdapter;

    /**
     * Read from the "isitem" argument; selects the CommentAction mode, and in filterHotComment it
     * keeps only comments whose is_spot is 1.
     */
    private boolean isItem;

    private SkeletonHolder skeletonHolder;

    private SimpleMultiListener simpleMultiListener;

    private View mLoading;

    private Comment hotHeader;
    private Comment hotLine;
    private Comment latestHeader;

    private CommentLengthListener commentLengthListener;

    /**
     * "update" selects the start-id paged list in getInnerListData; any other value selects the
     * page-numbered hot list.
     */
    private String sort = "update";

    private ArticleDetail articleDetail;

    /**
     * Counts as one of the four steps of a multi-load. It also pushes a pending article detail
     * into the adapter, because setArticleDetail may have been called before the adapter existed.
     */
    private void addTitle(SimpleMultiListener multiListener) {
        if (articleDetail != null && mCommentListAdapter != null) {
            mCommentListAdapter.setArticleDetail(articleDetail);
        }

        // Markers are built only once, so a later refreshList reuses the same objects and the tag
        // strings that getFirstLatestComment searches for stay in clist.
        if (titleList.isEmpty()) {
            hotHeader = new Comment();
            hotHeader.setTag("comment_hot_header");

            hotLine = new Comment();
            hotLine.setTag("comment_hot_line");

            latestHeader = new Comment();
            latestHeader.setTag("comment_latest_header");

            titleList.add(hotHeader);
            titleList.add(hotLine);
            titleList.add(latestHeader);
        }

        if (multiListener != null) {
            multiListener.multiSucc(1);
        }

    }

    /**
     * Creates both adapters over clist and mPageIndicator, so initOther must already have run;
     * onCreateView keeps that order.
     */
    private void setAapter() {
        mCommentListAdapter = new CommentListAdapter(getActivity(), clist, isItem);
        mCommentListAdapter.setCommentControlListener(this);
        mCommentListAdapter.setCommentLengthListener(commentLengthListener);
        mCommentListAdapter.setTrendsSortListener(this);
        mCommentListAdapter.setSort(sort);

        mBaseListAdapter = new BaseListAdapter(getActivity(), mCommentListAdapter, mPageIndicator);
        mRecyclerView.setAdapter(mBaseListAdapter);

        // With change animations off, the many notifyItemChanged calls after a like or reply
        // update redraw a row without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Keeps the existing reply list object when there is one and swaps its contents, so anything
     * that holds that list sees the new replies.
     */
    private void setReply(Replys replys, List<Comment> commentList) {
        if (replys == null || commentList == null) {
            return;
        }
        if (replys.getReply_data() == null) {
            replys.setReply_data(commentList);
        } else {
            replys.getReply_data().clear();
            replys.getReply_data().addAll(commentList);
        }
    }


    /**
     * Inserts a freshly posted comment as the first row under the latest header. Nothing is added
     * when that header is absent, for example before the first refreshList has run.
     */
    public void addPostComment(Comment comment) {
        if (comment == null || mBaseListAdapter == null) {
            return;
        }

        int firstLatestComment = getFirstLatestComment();
        if (firstLatestComment > 0) {
            comment.setTag("comment");
            comment.setIsRun("comment_norun");

            clist.add(firstLatestComment, comment);

            if (mCommentListAdapter != null) {
                mCommentListAdapter.addCommentCount();
            }

            // The child index from clist is turned into the wrapper's position before notifying;
            // the full range change that follows redraws the rest, including any rows that show
            // the comment count.
            mBaseListAdapter.notifyItemInserted(mBaseListAdapter.getChildIndex(firstLatestComment));
            mBaseListAdapter.notifyItemRangeChanged(0, mBaseListAdapter.getItemCount());
        }
    }


    /**
     * Returns the index just after the latest-header marker, or -1. Example: hot header at 0, two
     * hot comments at 1 and 2, hot line at 3, latest header at 4 gives 5.
     */
    private int getFirstLatestComment() {
        for (int i = 0; i < clist.size(); i++) {
            if (TextUtils.equals(clist.get(i).getTag(), "comment_latest_header")) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Tags and marks every input comment as hot, even the ones it drops. When isItem is set, only
     * pinned comments (is_spot 1) are kept; otherwise all are kept.
     */
    private List<Comment> filterHotComment(List<Comment> commentList) {
        List<Comment> hotCommentList = new ArrayList<>();
        for (Comment comment : commentList) {
            comment.setTag("comment");
            comment.setIsRun("comment_norun");
            comment.setHot(true);

            if (isItem) {
                if (comment.getIs_spot() == 1) {
                    hotCommentList.add(comment);
                }
            } else {
                hotCommentList.add(comment);
            }

        }
        return hotCommentList;
    }

    /**
     * The loading flag goes up first so that onBottom cannot start a page load while the four
     * steps are still running.
     */
    private void getMultiData(boolean isRefresh) {
        mPageIndicator.setLoading(true);

        addTitle(simpleMultiListener);

        getInnerListData(simpleMultiListener, false);
        getHotData(isRefresh, simpleMultiListener);
        getGuessRecommend(simpleMultiListener);
    }

    /**
     * With a listener the result only goes into hostList for refreshList to merge later. With a
     * null listener, which is how topComment and unTopComment call it, the hot rows in clist are
     * replaced at once.
     */
    private void getHotData(boolean isRefresh, SimpleMultiListener simpleMultiListener) {
        if (TextUtils.isEmpty(article_id)) {
            return;
        }

        // A cached hot list counts as a finished step, so a sort switch (isRefresh false) does not
        // fetch it again.
        if (hostList != null && !hostList.isEmpty() && !isRefresh) {
            if (simpleMultiListener != null) {
                simpleMultiListener.multiSucc(1);
            }
            return;
        }

        commentAction.getHotComment(new ActionListener<List<Comment>>() {

            @Override
            public void Succ(List<Comment> commentList) {
                if (commentList == null) {
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }
                if (simpleMultiListener == null) {
                    // The old hot rows come out of clist before the new ones are inserted at index
                    // 1, right after the hot-header marker, which keeps the layout refreshList
                    // builds.
                    clist.removeAll(hostList);
                    hostList.clear();
                    hostList.addAll(filterHotComment(commentList));
                    clist.addAll(1, hostList);
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    hostList.clear();
                    // An empty result leaves hostList empty, so refreshList then adds no hot rows
                    // between the hot header and the hot line.
                    if (!commentList.isEmpty()) {
                        hostList.addAll(filterHotComment(commentList));
                    }
                    simpleMultiListener.multiSucc(1);
                }
            }

            @Override
            public void Error(String msg) {
                // An error still counts as a finished step, so the other results can still be
                // shown by refreshList.
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }
        }, article_id);
    }

    private void getGuessRecommend(SimpleMultiListener simpleMultiListener) {
        if (TextUtils.isEmpty(article_id) || indexAction == null) {
            return;
        }

        // Asks for 6 guessed recommendations for this article and hands them to the adapter;
        // success and error both finish one step.
        indexAction.getRecommendGuessList(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> feedList) {

                if (mCommentListAdapter != null) {
                    mCommentListAdapter.setGuessRecommends(feedList);
                }

                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }

            @Override
            public void Error(String msg) {
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }
        }, article_id, 6, true);

    }


    /**
     * Picks the paging scheme from sort. isPullUp true means the result is appended to clist
     * rather than held in innerList.
     */
    private void getInnerListData(SimpleMultiListener simpleMultiListener, boolean isPullUp) {
        if (TextUtils.equals("update", sort)) {
            getUpdateData(simpleMultiListener, isPullUp);
        } else {
            getHotListData(simpleMultiListener, isPullUp);
        }
    }

    /**
     * Pages by cursor: each result stores the id of its last comment as the start id, and the next
     * request sends that id.
     */
    private void getUpdateData(SimpleMultiListener simpleMultiListener, boolean isPullUp) {
        if (TextUtils.isEmpty(article_id)) {
            return;
        }

        commentAction.getDetailComment(new ActionListener<List<Comment>>() {

            @Override
            public void Succ(List<Comment> commentList) {
                // A null result ends loading and counts as a finished step, but leaves the lists
                // untouched.
                if (commentList == null) {
                    mPageIndicator.setLoading(false);
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }
                if (isPullUp) {
                    // An empty page marks the end, so onBottom stops asking for more; the notify
                    // calls below still run with a count of 0.
                    if (commentList.size() == 0) {
                        mPageIndicator.setEnd(true);
                    }

                    // Taken before the append, so the new rows are reported as inserted just
                    // before the wrapper's last row, which is then refreshed once loading is
                    // false.
                    int position = mBaseListAdapter.getItemCount() - 1;

                    for (Comment comment : commentList) {
                        comment.setTag("comment");
                        comment.setIsRun("comment_norun");
                    }

                    clist.addAll(commentList);

                    mBaseListAdapter.notifyItemRangeInserted(position, commentList.size());

                    if (commentList.size() > 0) {
                        mPageIndicator.setStart_id(commentList.get(commentList.size() - 1).getComment_id());
                    }

                    mPageIndicator.setLoading(false);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                } else {
                    // Replaced, not appended, because this branch serves a first load or a sort
                    // switch whose result refreshList merges afresh.
                    innerList.clear();

                    for (Comment comment : commentList) {
                        comment.setTag("comment");
                        comment.setIsRun("comment_norun");
                    }

                    innerList.addAll(commentList);

                    if (commentList.size() > 0) {
                        mPageIndicator.setStart_id(commentList.get(commentList.size() - 1).getComment_id());
                    }

                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                }
            }

            @Override
            public void Error(String msg) {
                // During a multi-load an error only finishes the step; on pull-up it clears the
                // loading state and redraws the last row so another scroll can retry.
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                } else {
                    mPageIndicator.setLoading(false);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                }
            }
        }, article_id, mPageIndicator.getStart_id());
    }

    /**
     * Pages by page number taken from PageIndicator, which onBottom has already bumped before a
     * pull-up call.
     */
    private void getHotListData(SimpleMultiListener simpleMultiListener, boolean isPullUp) {
        if (TextUtils.isEmpty(article_id)) {
            return;
        }

        commentAction.getHotCommentList(new ActionListener<List<Comment>>() {

            @Override
            public void Succ(List<Comment> commentList) {


                if (commentList == null) {
                    mPageIndicator.setLoading(false);
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }
                if (isPullUp) {
                    if (commentList.size() == 0) {
                        mPageIndicator.setEnd(true);
                    }

                    // Same append pattern as getUpdateData; the start id is not touched here
                    // because this list pages by number.
                    int position = mBaseListAdapter.getItemCount() - 1;

                    for (Comment comment : commentList) {
                        comment.setTag("comment");
                        comment.setIsRun("comment_norun");
                    }

                    clist.addAll(commentList);
                    mBaseListAdapter.notifyItemRangeInserted(position, commentList.size());

                    mPageIndicator.setLoading(false);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                } else {
                    innerList.clear();

                    for (Comment comment : commentList) {
                        comment.setTag("comment");
                        comment.setIsRun("comment_norun");
                    }

                    innerList.addAll(commentList);

                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                }

            }

            @Override
            public void Error(String msg) {
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                } else {
                    // Undoes the increment made in onBottom, so the next scroll asks for the same
                    // page again. Example: onBottom moved the page from 2 to 3, the request
                    // failed, and the page goes back to 2.
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                    mPageIndicator.setLoading(false);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                }
            }
        }, article_id, mPageIndicator.getPage());
    }

    /**
     * Rebuilds clist as: hot header, hot comments, hot line, latest header, then the main page.
     * Hot comments go in at index 1, between the first and second markers.
     */
    void refreshList() {

        clist.clear();

        clist.addAll(titleList);
        clist.addAll(1, hostList);
        clist.addAll(innerList);


        // Hides the skeleton and the sort-switch spinner; onSwitch checks mLoading being visible
        // to know a switch is still running.
        skeletonHolder.hide();
        mPageIndicator.setLoading(false);

        mLoading.setVisibility(View.GONE);
        mBaseListAdapter.notifyDataSetChanged();
    }

    @Override
    public void fetchData() {
        // Passes true so the hot comments are fetched again even when hostList is already filled.
        getMultiData(true);
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Loading and end flags stop duplicate or useless requests; the flag is set before
                // the request so fast scrolling does not start a second one.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);

                    // Redraws the wrapper's last row so that it shows the new loading state at
                    // once.
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);

                    getInnerListData(null, true);

                }
            }
        });
    }

    @Override
    public void initOther() {
        // The article id and the isItem mode come from the fragment arguments; without an id every
        // loader returns early.
        if (getArguments() != null) {
            article_id = getArguments().getString("article_id");
            isItem = getArguments().getBoolean("isitem");
        }

        mPageIndicator = new PageIndicator();

        commentAction = new CommentAction(getActivity(), isItem);
        indexAction = new IndexAction(getActivity());

        // Four reports are expected per load, one each from addTitle, getInnerListData, getHotData
        // and getGuessRecommend.
        simpleMultiListener = new SimpleMultiListener(4, () -> refreshList());

    }

    @Override
    public void initUI(@NonNull View view) {
        mRecyclerView = view.findViewById(R.id.comment_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));

        mLoading = view.findViewById(R.id.progress_bar);

        setAapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);

        // Order matters: initOther creates mPageIndicator and the actions used by setAapter in
        // initUI, and initAction needs the RecyclerView that initUI finds.
        initOther();
        initUI(view);
        initAction();

        return view;
    }

    @Override
    public void onSwitch(String sort) {
        // Choosing the sort already shown does nothing, and a switch still loading (spinner
        // showing) blocks another.
        if (TextUtils.equals(sort, this.sort)) {
            return;
        }

        if (mLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        mLoading.setVisibility(View.VISIBLE);
        this.sort = sort;
        mCommentListAdapter.setSort(sort);
        // Paging state and the multi-listener count are reset so that the new sort starts from its
        // first page and refreshList runs only after the four new reports.
        mPageIndicator.clear();
        if (simpleMultiListener != null) {
            simpleMultiListener.clear();
            simpleMultiListener.setTargetCount(4);
        }
        // false keeps a non-empty hostList, so only the main list, markers and recommendations are
        // loaded again.
        getMultiData(false);
    }

    /**
     * Index 0 is the hot-header marker, so positions below 1 are ignored, as in the other row
     * actions.
     */
    @Override
    public void deleteComment(int position) {
        if (getActivity() == null || clist == null || position < 1 || position >= clist.size() || clist.get(position) == null) {
            return;
        }
        Comment comment = clist.get(position);
        commentAction.deleteComment(new ActionListener<String>() {
            @Override
            public void Succ(String result) {
                // The count is lowered before the rows are removed, while the comment is still in
                // clist.
                mCommentListAdapter.minusCommnetCount(clist.get(position));
                // Finds the duplicate of the same comment, if any, so that both the hot copy and
                // the main-list copy are removed together.
                int samePosition = getSameComment(position);
                hostList.remove(clist.get(position));
                if (samePosition >= 0) {
                    hostList.remove(clist.get(samePosition));
                }
                // The higher index is removed first so that the lower one still points at the
                // right row. Example: position 2 with a copy at 7 removes 7, then 2.
                if (samePosition > position && samePosition < clist.size()) {
                    clist.remove(samePosition);
                    clist.remove(position);
                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(samePosition));
                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(position));
                } else if (samePosition < position && samePosition >= 0) {
                    clist.remove(position);
                    clist.remove(samePosition);

                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(position));
                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(samePosition));

                } else if (samePosition == -1) {
                    clist.remove(position);
                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(position));
                }

                // Rows from wrapper position 2 onward are redrawn so that rows below the removal,
                // and any count shown there, are updated.
                mBaseListAdapter.notifyItemChanged(2);
                mBaseListAdapter.notifyItemRangeChanged(2, mBaseListAdapter.getItemCount());
            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
            }
        }, article_id, comment.getComment_id());
    }

    /**
     * Alias that runs the same path as deleteComment.
     */
    public void deleteComment_Comment(int position) {
        deleteComment(position);
    }

    @Override
    public void replyReply(int position) {

    }

    @Override
    public void likeComment(int position) {
        if (getActivity() == null || clist == null || position < 1 || position >= clist.size() || clist.get(position) == null) {
            return;
        }

        Comment comment = clist.get(position);
        commentAction.postCommentLike(new ActionListener<String>() {
            @Override
            public void Succ(String result) {

                // Rechecks the row in the callback, since clist can change while the request is
                // running; the position captured at call time is still used.
                if (clist == null || clist.get(position) == null || clist.get(position).getLike() == null) {
                    return;
                }

                // Pre-increment stores the new value in like_count, which is then copied to the
                // duplicate. Example: 5 likes becomes 6 on both rows.
                long like_count = clist.get(position).getLike().getLiked_count();
                clist.get(position).getLike().setLiked_count(++like_count);
                clist.get(position).getLike().setUser_liked(1);
                clist.get(position).setIsRun("comment_norun");

                mBaseListAdapter.notifyItemChanged(getBaseListPosition(position));

                int samePosition = getSameComment(position);

                // Index 0 is a marker, so only a copy found at index 1 or later is updated.
                if (samePosition > 0) {
                    clist.get(samePosition).getLike().setLiked_count(like_count);
                    clist.get(samePosition).getLike().setUser_liked(1);
                    clist.get(samePosition).setIsRun("comment_norun");
                    mBaseListAdapter.notifyItemChanged(getBaseListPosition(samePosition));
                }
            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
            }
        }, article_id, comment.getComment_id());
    }

    @Override
    public void unlikeComment(int position) {
        if (getActivity() == null || clist == null || position < 1 || position >= clist.size() || clist.get(position) == null) {
            return;
        }

        Comment comment = clist.get(position);
        commentAction.postCommentUnlike(new ActionListener<String>() {
            @Override
            public void Succ(String result) {

                if (clist == null || clist.get(position) == null || clist.get(position).getLike() == null) {
                    return;
                }

                // Mirror of likeComment: 6 likes becomes 5 on the row and on any copy, and
                // user_liked goes to 0.
                long like_count = clist.get(position).getLike().getLiked_count();
                clist.get(position).getLike().setLiked_count(--like_count);
                clist.get(position).getLike().setUser_liked(0);
                clist.get(position).setIsRun("comment_norun");
                mBaseListAdapter.notifyItemChanged(getBaseListPosition(position));

                int samePosition = getSameComment(position);

                if (samePosition > 0) {
                    clist.get(samePosition).getLike().setLiked_count(like_count);
                    clist.get(samePosition).getLike().setUser_liked(0);
                    clist.get(samePosition).setIsRun("comment_norun");
                    mBaseListAdapter.notifyItemChanged(getBaseListPosition(samePosition));
                }

            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
            }
        }, article_id, comment.getComment_id());
    }

    // position of a clist item within the base list adapter
    private int getBaseListPosition(int position) {
        // Fixed offset of 4. Example: clist index 3 is wrapper position 7.
        return position + 4;
    }

    @Override
    public void topComment(int position) {
        if (getActivity() == null || clist == null || position < 1 || position >= clist.size() || clist.get(position) == null) {
            return;
        }
        Comment comment = clist.get(position);

        // Pinning is skipped when the copy of this comment is already pinned, which is the case
        // when it is shown among the hot comments.
        int samePositon = getSameComment(position);
        if (samePositon != -1 && clist.get(samePositon).getIs_spot() == 1) {
            return;
        }

        commentAction.postSetCommentSpot(new ActionListener<String>() {
            @Override
            public void Succ(String result) {
                // A null listener makes getHotData splice the new hot list straight into clist.
                getHotData(true, null);
            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
            }
        }, article_id, comment.getComment_id());
    }

    @Override
    public void unTopComment(int position) {
        // Only a pinned comment (is_spot 1) can be unpinned; anything else returns before any
        // request.
        if (getActivity() == null || clist == null || position < 1 || position >= clist.size() || clist.get(position) == null || clist.get(position).getIs_spot() != 1) {
            return;
        }
        Comment comment = clist.get(position);
        commentAction.postDelCommentSpot(new ActionListener<String>() {
            @Override
            public void Succ(String result) {
                getHotData(true, null);
            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
            }
        }, article_id, comment.getComment_id());
    }

    /**
     * Linear scan for the first other row with the same comment id, or -1. Ids are compared with
     * TextUtils.equals, which also treats two null ids as equal.
     */
    private int getSameComment(int position) {
        for (int i = 0; i < clist.size(); i++) {
            if (TextUtils.equals(clist.get(position).getComment_id(), clist.get(i).getComment_id()) && i != position) {
                return i;
            }
        }
        return -1;
    }

    public void setCommentLengthListener(CommentLengthListener commentLengthListener) {
        this.commentLengthListener = commentLengthListener;
    }

    public void setArticleDetail(ArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
        if (mCommentListAdapter != null) {
            mCommentListAdapter.setArticleDetail(articleDetail);
            mCommentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies reply and like state sent from elsewhere to the row at position and to its copy, and
     * redraws wrapper position 2 as well as those rows.
     */
    public void changeDanmakuStatus(List<Comment> commentList, int position, int reply_count, int liked) {
        if (position < 0 || position >= clist.size() || getActivity() == null) {
            return;
        }

        Like like = clist.get(position).getLike();
        Replys replys = clist.get(position).getReplys();

        if (replys == null) {
            return;
        }

        setReply(replys, commentList);

        // The stored reply count is a string and must parse as an int, or parseInt throws.
        // Example: stored "3", new count 5, so the adapter's reply total grows by 2.
        int delt_count = reply_count - Integer.parseInt(replys.getReply_count());
        replys.setReply_count(reply_count + "");

        changeLike(clist.get(position), like, liked);

        if (mCommentListAdapter != null) {
            mCommentListAdapter.addCommentReplyCount(delt_count);
        }

        mBaseListAdapter.notifyItemChanged(2);
        mBaseListAdapter.notifyItemChanged(getBaseListPosition(position));

        int samePositon = getSameComment(position);
        // A copy at index 0 or outside clist is skipped; a copy without replies stops the method
        // before its likes are changed.
        if (samePositon > 0 && samePositon < clist.size()) {
            Like sameLike = clist.get(samePositon).getLike();
            Replys sameReplys = clist.get(samePositon).getReplys();

            if (sameReplys == null) {
                return;
            }

            sameReplys.setReply_data(commentList);
            sameReplys.setReply_count(reply_count + "");
            changeLike(clist.get(samePositon), sameLike, liked);
            mBaseListAdapter.notifyItemChanged(getBaseListPosition(samePositon));


        }

    }


    /**
     * Changes the count only when the liked state really differs, so sending the same state twice
     * does not count twice. Example: user_liked 1, liked 0 and 8 likes gives 7; liked 1 when
     * already 1 keeps 8.
     */
    private void changeLike(Comment comment, Like like, int liked) {
        if (like.getUser_liked() != liked) {
            long liked_count = like.getLiked_count();

            like.setUser_liked(liked);

            if (liked == 0) {
                like.setLiked_count(liked_count - 1);
            } else {
                like.setLiked_count(liked_count + 1);
            }
        }

        comment.setIsRun("comment_norun");
    }
}
