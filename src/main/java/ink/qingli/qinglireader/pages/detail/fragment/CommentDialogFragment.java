/*
 * Shows an article's comments in a bottom-sheet dialog, with hot comments, a sorted and paged
 * list, and guessed recommendations. The first load and each sort switch start four parts: the
 * title rows, the sorted list, the hot list and the recommendations. Each part reports once to a
 * SimpleMultiListener set to expect four reports, and after the last one rebuildListAndExpand
 * builds clist and expands the sheet. Pull-up paging appends straight to clist. Like, pin and
 * delete calls change clist in place and redraw the matching rows through the BaseListAdapter
 * wrapper. A comment can sit in clist twice, once among the hot comments and once in the sorted
 * list, so getSameComment finds the second copy and both are kept in step.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.comment.Like;
import ink.qingli.qinglireader.api.bean.comment.Replys;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.comment.action.CommentAction;
import ink.qingli.qinglireader.pages.detail.adapter.CommentListAdapter;
import ink.qingli.qinglireader.pages.detail.listener.CommentControlListener;
import ink.qingli.qinglireader.pages.detail.listener.CommentLengthListener;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.index.holder.provider.DoubleOutlineProvider;
import ink.qingli.qinglireader.pages.trends.listener.TrendsSortListener;

import java.util.ArrayList;
import java.util.List;

public class CommentDialogFragment extends BaseBottomDialogFragment implements CommentControlListener, TrendsSortListener {
    private RecyclerView mRecyclerView;
    private LinearLayout mCommentSendLine;
    private View mProgress;

    private IndexAction indexAction;
    private CommentListAdapter mCommentListAdapter;
    private BaseListAdapter mBaseListAdapter;
    /**
     * Backing list of the inner adapter: the hot header, the hot comments, the hot line, the
     * latest header, then the sorted comments.
     */
    private List<Comment> clist = new ArrayList<>();

    private String article_id;
    private ArticleDetail articleDetail;

    private CommentLengthListener commentLengthListener;

    private PageIndicator mPageIndicator;
    private CommentAction commentAction;

    private Comment hotHeader;
    private Comment hotLine;
    private Comment latestHeader;

    /**
     * Hot comments for the article, kept apart so a sort switch can reuse them and later removals
     * from clist can find them.
     */
    private List<Comment> hostList = new ArrayList<>();
    /**
     * Last first-page result of the sorted list, built up while a multi-load runs and added to
     * clist on rebuild.
     */
    private List<Comment> innerList = new ArrayList<>();
    /**
     * The three header rows, created once and reused by every rebuild.
     */
    private List<Comment> titleList = new ArrayList<>();
    /**
     * Either "update", which loads by start_id cursor, or any other value, which loads the hot
     * list by page number.
     */
    private String sort = "update";

    private SimpleMultiListener simpleMultiListener;

    /**
     * Can arrive before or after the view exists; if the adapter is already built it gets the
     * detail and redraws at once, otherwise addTitle passes it on during the next multi-load.
     */
    public void setArticleDetail(ArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
        if (mCommentListAdapter != null) {
            mCommentListAdapter.setArticleDetail(this.articleDetail);
            mCommentListAdapter.notifyDataSetChanged();
        }
    }

    public void setCommentLengthListener(CommentLengthListener commentLengthListener) {
        this.commentLengthListener = commentLengthListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup order matters: initOther creates the action objects and the listener, initUI
        // builds the adapters with them, and only then does getMultiData start loading.
        View view = inflater.inflate(R.layout.dialog_fragment_comment, container, false);
        initOther();
        initUI(view);
        initAction();
        getMultiData(true);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Returns without showing when the manager is destroyed. It removes this fragment from the
     * manager before showing it again, and any exception thrown along the way is caught and
     * printed, so the dialog just does not appear.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (manager.isDestroyed()) {
            return;
        }
        try {
            manager.beginTransaction()
                    .remove(this)
                    .commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initOther() {
        if(getArguments() != null) {
            article_id = getArguments().getString("article_id");
        }
        mPageIndicator = new PageIndicator();
        commentAction = new CommentAction(getActivity(), false);
        indexAction = new IndexAction(getActivity());
        // The target of four matches the four reports in getMultiData: one each from addTitle,
        // getInnerListData, getHotData and getGuessRecommend.
        simpleMultiListener =
                new SimpleMultiListener(4,
                        this::rebuildListAndExpand);
    }

    @Override
    public void initUI(View v) {
        mRecyclerView = v.findViewById(R.id.comment_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCommentSendLine = v.findViewById(R.id.comment_line);
        mProgress = v.findViewById(R.id.progress_bar);
        // The comment entry bar is clipped to the shape that DoubleOutlineProvider gives.
        mCommentSendLine.setOutlineProvider(new DoubleOutlineProvider());
        mCommentSendLine.setClipToOutline(true);
        setAapter();
        if (getDialog() != null) {
            // Scrolling is posted to the RecyclerView so it runs after the dialog has been laid
            // out.
            getDialog().setOnShowListener(dialog -> {
                mRecyclerView.post(this::scrollToTop);
            });
        }
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Stops a second page request while one is running, and stops paging once a short
                // page has set the end flag.
                if (mPageIndicator.isLoading() || mPageIndicator.isEnd()) {
                    return;
                }
                mPageIndicator.setLoading(true);
                // Redraws the last adapter item so it picks up the new loading flag in
                // mPageIndicator.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                // A null listener marks a pull-up: results go straight into clist, not through
                // rebuildListAndExpand.
                getInnerListData(null, true);
            }
        });

        mCommentSendLine.setOnClickListener(this::openCommentPost);
    }

    /**
     * Opens the comment post screen with DetailContances.ARTICLE_POST_COMMENT as the request code.
     * addPostComment is the entry point for adding the posted comment to the list.
     */
    void openCommentPost(View v) {
        if (getActivity() == null) {
            return;
        }
        SpRouter.goCommentPost(getActivity(), articleDetail, DetailContances.ARTICLE_POST_COMMENT);
    }

    /**
     * BaseListAdapter wraps the inner adapter and shares mPageIndicator with it, and it is the
     * adapter the RecyclerView sees. That is why notifications go through mBaseListAdapter with
     * shifted positions.
     */
    private void setAapter() {
        mCommentListAdapter = new CommentListAdapter(getActivity(), clist);
        mCommentListAdapter.setCommentControlListener(this);
        mCommentListAdapter.setDialog(true);
        mCommentListAdapter.setCommentLengthListener(commentLengthListener);
        mCommentListAdapter.setTrendsSortListener(this);
        mCommentListAdapter.setSort(sort);
        mBaseListAdapter = new BaseListAdapter(getActivity(), mCommentListAdapter, mPageIndicator);
        mRecyclerView.setAdapter(mBaseListAdapter);

        // Turning off change animations lets the frequent notifyItemChanged calls, such as like
        // count changes, redraw rows without a crossfade.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Index 0 is always the hot header, so positions below 1 are ignored. Positions past the end
     * of clist are ignored too.
     */
    @Override
    public void likeComment(int position) {
        if (getActivity() == null) {
            return;
        }
        if (position < 1) {
            return;
        }
        if (position >= clist.size()) {
            return;
        }
        Comment c = clist.get(position);
        commentAction.postCommentLike(new ActionListener<String>() {
            @Override
            public void Succ(String result) {
                // Reads the count again inside the callback, not from before the request.
                // ++likeCount then stores the new value, and that value is copied to the other
                // copy of the comment.
                long likeCount = clist.get(position).getLike().getLiked_count();
                clist.get(position).getLike().setLiked_count(++likeCount);
                clist.get(position).getLike().setUser_liked(1);
                clist.get(position).setIsRun("comment_norun");
                mBaseListAdapter.notifyItemChanged(getBaseListPosition(position));
                int index = getSameComment(position);
                // The check is index > 0, not index >= 0. This is safe because index 0 is a header
                // row, not a comment.
                if (index > 0) {
                    clist.get(index).getLike().setLiked_count(likeCount);
                    clist.get(index).getLike().setUser_liked(1);
                    clist.get(index).setIsRun("comment_norun");
                    mBaseListAdapter.notifyItemChanged(getBaseListPosition(index));
                }
            }

            @Override
            public void Error(String error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();
            }
        }, article_id, c.getComment_id());
    }

    @Override
    public void unlikeComment(int position) {
        if (getActivity() == null) {
            return;
        }
        if (position < 1) {
            return;
        }
        if (position >= clist.size()) {
            return;
        }
        Comment c = clist.get(position);
        commentAction.postCommentUnlike(new ActionListener<String>() {
            @Override
            public void Succ(String result) {
                // Mirrors likeComment: it lowers the count by one, clears the user's like and
                // copies the same values to the other copy of the comment.
                long likeCount = clist.get(position).getLike().getLiked_count();
                clist.get(position).getLike().setLiked_count(--likeCount);
                clist.get(position).getLike().setUser_liked(0);
                clist.get(position).setIsRun("comment_norun");
                mBaseListAdapter.notifyItemChanged(getBaseListPosition(position));
                int index = getSameComment(position);
                if (index > 0) {
                    clist.get(index).getLike().setLiked_count(likeCount);
                    clist.get(index).getLike().setUser_liked(0);
                    clist.get(index).setIsRun("comment_norun");
                    mBaseListAdapter.notifyItemChanged(getBaseListPosition(index));
                }
            }

            @Override
            public void Error(String error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();
            }
        }, article_id, c.getComment_id());
    }

    @Override
    public void replyReply(int position) {

    }

    /**
     * Pins a comment. If the other copy of the comment is already pinned (is_spot 1), no request
     * is sent.
     */
    @Override
    public void topComment(int position) {
        if (getActivity() == null) {
            return;
        }
        if (position < 1) {
            return;
        }
        if (position >= clist.size()) {
            return;
        }
        Comment c = clist.get(position);
        if (getSameComment(position) != -1) {
            if (clist.get(getSameComment(position)).getIs_spot() == 1) {
                return;
            }
        }
        commentAction.postSetCommentSpot(new ActionListener<String>() {
            @Override
            public void Succ(String result) {
                // getGuess true forces a new fetch of the hot list, and the null listener makes
                // getHotData swap the hot rows inside clist directly, so the pinned state shows
                // without a full rebuild.
                getHotData(true, null);
            }

            @Override
            public void Error(String error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();
            }
        }, article_id, c.getComment_id());
    }

    /**
     * Sends the unpin request only when this row is pinned, then reloads the hot list in place the
     * same way topComment does.
     */
    @Override
    public void unTopComment(int position) {
        if (getActivity() == null) {
            return;
        }
        if (clist.get(position).getIs_spot() == 1) {
            Comment c = clist.get(position);
            commentAction.postDelCommentSpot(new ActionListener<String>() {
                @Override
                public void Succ(String result) {
                    getHotData(true, null);
                }

                @Override
                public void Error(String error) {
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();
                }
            }, article_id, c.getComment_id());
        }
    }

    @Override
    public void deleteComment(int position) {
        if (getActivity() == null) {
            return;
        }
        if (position < 1) {
            return;
        }
        if (position >= clist.size()) {
            return;
        }
        Comment c = clist.get(position);
        commentAction.deleteComment(new ActionListener<String>() {
            @Override
            public void Succ(String result) {
                // The adapter's comment count is lowered before any removal, while
                // clist.get(position) still points at the deleted comment.
                mCommentListAdapter.minusCommnetCount(clist.get(position));
                int index = getSameComment(position);
                // Both copies are removed from hostList, so a later cached reuse by getHotData
                // does not bring the deleted comment back.
                hostList.remove(clist.get(position));
                if (index >= 0) {
                    hostList.remove(clist.get(index));
                }
                // The higher index is removed first so the lower one stays valid. For position 2
                // and a copy at 6, it removes 6 then 2, while removing 2 first would shift the
                // copy to 5.
                if (index > position && index < clist.size()) {
                    clist.remove(index);
                    clist.remove(position);
                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(index));
                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(position));
                } else if (index < position && index >= 0) {
                    clist.remove(position);
                    clist.remove(index);
                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(position));
                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(index));
                } else if (index == -1) {
                    clist.remove(position);
                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(position));
                }
                // Redraws the adapter from position 2 to the end. Index 2 is also what
                // changeDanmakuStatus refreshes after a count change.
                mBaseListAdapter.notifyItemChanged(2);
                mBaseListAdapter.notifyItemRangeChanged(2, mBaseListAdapter.getItemCount());
            }

            @Override
            public void Error(String error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), String.format(getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();
            }
        }, article_id, c.getComment_id());
    }

    /**
     * Delegates to deleteComment with no change of behaviour.
     */
    public void deleteComment_Comment(int position) {
        deleteComment(position);
    }

    /**
     * Linear scan that matches by comment_id and skips the given index. It returns the first other
     * index with the same id, or -1. Calling it with an index outside clist throws.
     */
    private int getSameComment(int position) {
        for (int i = 0; i < clist.size(); i++) {
            if (TextUtils.equals(clist.get(position).getComment_id(), clist.get(i).getComment_id())
                    && i != position) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a clist index to an adapter position with a fixed offset of 4, so clist index 3 becomes
     * adapter position 7.
     */
    private int getBaseListPosition(int position) {
        return position + 4;
    }

    /**
     * Inserts a newly posted comment just below the latest header, at the top of the sorted list.
     * It is dropped when the header is not yet in clist (-1) or the adapter does not exist yet.
     */
    public void addPostComment(Comment comment) {
        if (comment == null) {
            return;
        }
        if (mBaseListAdapter == null) {
            return;
        }
        int position = getFirstLatestComment();
        if (position > 0) {
            comment.setTag("comment");
            comment.setIsRun("comment_norun");
            clist.add(position, comment);
            if (mCommentListAdapter != null) {
                mCommentListAdapter.addCommentCount();
            }
            // Gets the adapter position from the wrapper's getChildIndex, not from the fixed
            // offset in getBaseListPosition.
            mBaseListAdapter.notifyItemInserted(mBaseListAdapter.getChildIndex(position));
            // Redraws every item after the insert.
            mBaseListAdapter.notifyItemRangeChanged(0, mBaseListAdapter.getItemCount());
        }
    }

    /**
     * Copies the reply list, reply count and like state from elsewhere back into the row at
     * position and into its other copy. It returns early when that row has no Replys.
     */
    public void changeDanmakuStatus(List<Comment> data, int position, int replyCount,
                                    int liked) {
        if (position >= 0 && position < clist.size()) {
            if (getActivity() == null) {
                return;
            }
            Like like = clist.get(position).getLike();
            Replys replys = clist.get(position).getReplys();
            if (replys == null) {
                return;
            }
            setReply(replys, data);
            // The difference goes to the adapter's total reply count. An old count of "3" and a
            // new replyCount of 5 add 2. Integer.parseInt throws if the stored count is not a
            // number.
            int diff = replyCount - Integer.parseInt(replys.getReply_count());
            replys.setReply_count(String.valueOf(replyCount));
            changeLike(clist.get(position), like, liked);
            if (mCommentListAdapter != null) {
                mCommentListAdapter.addCommentReplyCount(diff);
            }
            mBaseListAdapter.notifyItemChanged(2);
            mBaseListAdapter.notifyItemChanged(getBaseListPosition(position));
            int index = getSameComment(position);
            if (index > 0 && index < clist.size()) {
                Like _like = clist.get(index).getLike();
                Replys _replys = clist.get(index).getReplys();
                if (_replys == null) {
                    return;
                }
                // The other copy is given the data list itself, while the first copy has its own
                // list cleared and refilled by setReply.
                _replys.setReply_data(data);
                _replys.setReply_count(String.valueOf(replyCount));
                changeLike(clist.get(index), _like, liked);
                mBaseListAdapter.notifyItemChanged(getBaseListPosition(index));
            }
        }
    }

    /**
     * Replaces the reply data with data. When a list already exists it is refilled, so any holder
     * of that list sees the new entries. A null Replys or null data leaves everything unchanged.
     */
    private void setReply(Replys replys, List<Comment> data) {
        if (replys == null) {
            return;
        }
        if (data == null) {
            return;
        }
        if (replys.getReply_data() == null) {
            replys.setReply_data(data);
        } else {
            replys.getReply_data().clear();
            replys.getReply_data().addAll(data);
        }
    }

    /**
     * Changes the count only when the like state really changes. With user_liked 0, liked 1 and a
     * count of 9, the count becomes 10, and a repeated call with liked 1 leaves it at 10.
     */
    private void changeLike(Comment comment, Like like, int liked) {
        if (like.getUser_liked() != liked) {
            long likeCount = like.getLiked_count();
            like.setUser_liked(liked);
            if (liked == 0) {
                like.setLiked_count(likeCount - 1);
            } else {
                like.setLiked_count(likeCount + 1);
            }
        }
        // Every synced comment gets "comment_norun", whether or not its like state changed.
        comment.setIsRun("comment_norun");
    }

    /**
     * Switches between the cursor sort and the hot sort. A repeated choice is ignored, and so is a
     * switch while the progress view shows, since that means a multi-load is still running.
     */
    @Override
    public void onSwitch(String sort) {
        if (TextUtils.equals(sort, this.sort)) {
            return;
        }
        if (mProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        this.sort = sort;
        mCommentListAdapter.setSort(sort);
        // Paging and the listener's progress are both reset before reloading. Otherwise an old
        // page number or old reports would carry over into the new load.
        mPageIndicator.clear();
        if (simpleMultiListener != null) {
            simpleMultiListener.clear();
            simpleMultiListener.setTargetCount(4);
        }
        // getGuess false lets getHotData reuse the cached hostList, so a sort switch sends no new
        // hot request when hot comments are already held.
        getMultiData(false);
    }

    /**
     * Sets loading for the whole multi-load; rebuildListAndExpand clears it. getGuess true, used
     * on the first load, forces a hot list fetch.
     */
    private void getMultiData(boolean getGuess) {
        mPageIndicator.setLoading(true);
        addTitle(simpleMultiListener);
        getInnerListData(simpleMultiListener, false);
        getHotData(getGuess, simpleMultiListener);
        getGuessRecommend(simpleMultiListener);
    }

    private void addTitle(SimpleMultiListener simpleMultiListener) {
        if (articleDetail != null) {
            if (mCommentListAdapter != null) {
                mCommentListAdapter.setArticleDetail(articleDetail);
            }
        }
        // The header objects are created only once, so their identity and tags stay the same
        // across rebuilds.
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
        if (simpleMultiListener != null) {
            // The title rows are ready without a request, so this part reports at once.
            simpleMultiListener.multiSucc(1);
        }
    }

    private void getInnerListData(SimpleMultiListener simpleMultiListener, boolean isPullUp) {
        if (TextUtils.equals("update", sort)) {
            getUpdateData(simpleMultiListener, isPullUp);
        } else {
            getHotListData(simpleMultiListener, isPullUp);
        }
    }

    /**
     * Has two modes. With a listener it fills hostList for the next rebuild. With a null listener,
     * after a pin change, it replaces the hot rows inside clist directly.
     */
    private void getHotData(boolean getGuess, SimpleMultiListener simpleMultiListener) {
        if (TextUtils.isEmpty(article_id)) {
            return;
        }
        // Cached hot comments are reused unless getGuess is true, and they still count as this
        // part's report.
        if (hostList != null && !hostList.isEmpty() && !getGuess) {
            if (simpleMultiListener != null) {
                simpleMultiListener.multiSucc(1);
            }
            return;
        }
        commentAction.getHotComment(new ActionListener<List<Comment>>() {
            @Override
            public void Succ(List<Comment> data) {
                if (data == null) {
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }
                if (simpleMultiListener == null) {
                    // The old hot rows are removed by equality before the new ones are inserted at
                    // index 1, just below the hot header.
                    clist.removeAll(hostList);
                    hostList.clear();
                    List<Comment> fList = filterHotComment(data);
                    hostList.addAll(fList);
                    clist.addAll(1, hostList);
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    hostList.clear();
                    if (!data.isEmpty()) {
                        List<Comment> fList = filterHotComment(data);
                        hostList.addAll(fList);
                    }
                    simpleMultiListener.multiSucc(1);
                }
            }

            @Override
            public void Error(String error) {
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }
        }, article_id);
    }

    /**
     * Marks every incoming comment as a plain comment row, not running and hot. The same objects
     * are returned in a new list.
     */
    private List<Comment> filterHotComment(List<Comment> data) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : data) {
            c.setTag("comment");
            c.setIsRun("comment_norun");
            c.setHot(true);
            list.add(c);
        }
        return list;
    }

    private void getGuessRecommend(SimpleMultiListener simpleMultiListener) {
        if (TextUtils.isEmpty(article_id)) {
            return;
        }
        if (indexAction == null) {
            return;
        }
        // Asks for 6 recommendations. Success and error both report, so a failed request never
        // blocks the rebuild.
        indexAction.getRecommendGuessList(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> data) {
                if (mCommentListAdapter != null) {
                    mCommentListAdapter.setGuessRecommends(data);
                }
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }

            @Override
            public void Error(String error) {
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                }
            }
        }, article_id, 6, true);
    }

    /**
     * Loads the hot sort by page number from mPageIndicator. It is used for the first page in a
     * multi-load and for pull-up pages.
     */
    private void getHotListData(SimpleMultiListener simpleMultiListener, boolean isPullUp) {
        if (TextUtils.isEmpty(article_id)) {
            return;
        }
        commentAction.getHotCommentList(new ActionListener<List<Comment>>() {
            @Override
            public void Succ(List<Comment> data) {
                if (data == null) {
                    mPageIndicator.setLoading(false);
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }
                if (isPullUp) {
                    // An empty page sets the end flag, and onBottom then stops asking for more.
                    if (data.size() == 0) {
                        mPageIndicator.setEnd(true);
                    }
                    // The insert position is read before adding: it is the item count minus the
                    // last item, so new rows go just above that last item.
                    int size = mBaseListAdapter.getItemCount() - 1;
                    for (Comment c : data) {
                        c.setTag("comment");
                        c.setIsRun("comment_norun");
                    }
                    clist.addAll(data);
                    mBaseListAdapter.notifyItemRangeInserted(size, data.size());
                    mPageIndicator.setLoading(false);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                } else {
                    innerList.clear();
                    for (Comment c : data) {
                        c.setTag("comment");
                        c.setIsRun("comment_norun");
                    }
                    innerList.addAll(data);
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                }
            }

            @Override
            public void Error(String error) {
                // Without a listener this was a pull-up, so its page is taken back and loading ends.
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                } else {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                    mPageIndicator.setLoading(false);
                }
            }
        }, article_id, mPageIndicator.getPage());
    }

    /**
     * Loads the "update" sort by cursor: each request sends start_id, and each non-empty result
     * moves it to its last comment's id.
     */
    private void getUpdateData(SimpleMultiListener simpleMultiListener, boolean isPullUp) {
        if (TextUtils.isEmpty(article_id)) {
            return;
        }
        commentAction.getDetailComment(new ActionListener<List<Comment>>() {
            @Override
            public void Succ(List<Comment> data) {
                if (data == null) {
                    mPageIndicator.setLoading(false);
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                    return;
                }
                if (isPullUp) {
                    if (data.size() == 0) {
                        mPageIndicator.setEnd(true);
                    }
                    int size = mBaseListAdapter.getItemCount() - 1;
                    for (Comment c : data) {
                        c.setTag("comment");
                        c.setIsRun("comment_norun");
                    }
                    clist.addAll(data);
                    mBaseListAdapter.notifyItemRangeInserted(size, data.size());
                    if (data.size() > 0) {
                        // Moving the cursor only on a non-empty page keeps start_id on the last
                        // comment that was really loaded.
                        mPageIndicator.setStart_id(data.get(data.size() - 1).getComment_id());
                    }
                    mPageIndicator.setLoading(false);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                } else {
                    innerList.clear();
                    for (Comment c : data) {
                        c.setTag("comment");
                        c.setIsRun("comment_norun");
                    }
                    innerList.addAll(data);
                    if (data.size() > 0) {
                        mPageIndicator.setStart_id(data.get(data.size() - 1).getComment_id());
                    }
                    if (simpleMultiListener != null) {
                        simpleMultiListener.multiSucc(1);
                    }
                }
            }

            @Override
            public void Error(String error) {
                if (simpleMultiListener != null) {
                    simpleMultiListener.multiSucc(1);
                } else {
                    // A failed pull-up only clears loading. The page number is not used by this
                    // cursor-based sort.
                    mPageIndicator.setLoading(false);
                }
            }
        }, article_id, mPageIndicator.getStart_id());
    }

    /**
     * Runs when all four parts have reported. Titles go in first, then the hot comments at index
     * 1. With 2 hot and 3 sorted comments this gives hotHeader, h1, h2, hotLine, latestHeader, s1,
     * s2, s3.
     */
    void rebuildListAndExpand() {
        clist.clear();
        clist.addAll(titleList);
        clist.addAll(1, hostList);
        clist.addAll(innerList);
        mPageIndicator.setLoading(false);
        mProgress.setVisibility(View.GONE);
        mBaseListAdapter.notifyDataSetChanged();
        if (getDialog() != null) {
            // The cast assumes the dialog is a BottomSheetDialog; the expanded state opens the
            // sheet to full height once the data is in.
            BottomSheetBehavior fb = ((BottomSheetDialog) getDialog()).getBehavior();
            fb.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Returns the index just after the latest header, which is where new comments go, or -1 when
     * there is no header.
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
     * Scrolls only when a layout manager is set.
     */
    void scrollToTop() {
        if (mRecyclerView.getLayoutManager() != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

}
