/*
 * Shows one top comment with its paged replies and lets the user reply to it or to a reply, like
 * or unlike it, and delete replies. The activity and its ReplyDetailAdapter share the list clist,
 * which holds the top comment, then a divider row, then the loaded replies. getData pages through
 * replies with a start-id cursor held in PageIndicator, and getReplyCount keeps a separate
 * server-side total. After each successful like, delete or reply, saveIntent refreshes the result
 * intent so the caller receives the new reply count, up to three replies and the top comment's
 * like state.
 */
package ink.qingli.qinglireader.pages.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.comment.action.CommentAction;
import ink.qingli.qinglireader.pages.comment.adapter.ReplyDetailAdapter;
import ink.qingli.qinglireader.pages.comment.dialog.ReplyCommentDialog;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.detail.listener.CommentControlListener;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyActivity extends BaseActionBarActivity implements CommentControlListener {
    /**
     * Holds the top comment at index 0, the divider row at index 1 and replies from index 2
     * onward. The adapter is built on this same list, so any change here must be followed by a
     * notify on mBaseListAdapter.
     */
    protected List<Comment> clist = new ArrayList<>();
    protected PageIndicator mPageIndicator;
    private RecyclerView mRecyclerView;
    protected ReplyDetailAdapter mReplyDetailAdapter;
    protected BaseListAdapter mBaseListAdapter;
    private TextView mReply;
    protected Comment topComment;
    protected Comment replyLine;
    protected ArticleDetail articleDetail;
    protected String article_id;
    /**
     * This is the server-side reply total, or -1 after a failed count request. Before the next
     * post or delete, a negative value is rebuilt as clist.size() - 2, which leaves out the two
     * header rows.
     */
    private int reply_count;
    /**
     * This is the comment's position in the calling screen, -1 if the extra is missing. It is
     * passed back unchanged in every result.
     */
    private int commentIndex;
    private View mProgress;
    //判断是否是feed
    protected boolean isItem;
    protected CommentAction commentAction;
    protected EmptyPageHolder emptyPageHolder;
    private String flag;
    /**
     * One intent is kept for the whole session, so each saveIntent call overwrites the previous
     * extras.
     */
    private Intent resultIntent;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);
        initOther();
        initUI();
        initAction();
        render();
    }

    @Override
    public void initOther() {
        mPageIndicator = new PageIndicator();
        articleDetail = getIntent().getParcelableExtra("article_detail");
        isItem = getIntent().getBooleanExtra("isitem", false);
        if (articleDetail != null) {
            article_id = articleDetail.getArticle_id();
        }
        topComment = getIntent().getParcelableExtra("comment");
        flag = getIntent().getStringExtra("type");
        commentAction = new CommentAction(this, isItem);
        commentIndex = getIntent().getIntExtra("index", -1);
        resultIntent = new Intent();
    }

    @Override
    public void initUI() {
        mProgress = findViewById(R.id.progress_bar);
        mRecyclerView = findViewById(R.id.reply_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mReply = findViewById(R.id.reply_content);
        emptyPageHolder = new EmptyPageHolder(findViewById(R.id.empty_holder));
        emptyPageHolder.setWarnMessage(getString(R.string.this_empty));
        setAdapter();
    }

    @Override
    public void initAction() {
        mReply.setOnClickListener(this::replyToComment);
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // The loading and end flags stop a second request while one is pending and any
                // request once the last page has arrived.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    // Rebinds the adapter's last row so it shows the loading state. The next page
                    // is selected by the start-id cursor that getData sends.
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getData();
                }
            }
        });
        // When the caller passes type "post_reply", the reply dialog for the top comment opens as
        // soon as the screen starts.
        if (TextUtils.equals(flag, "post_reply")) {
            replyComment(0);
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.comment_detail));
        }
    }

    @Override
    public void render() {
        // The count and the first page are two independent requests, so reply_count may still be
        // unset when replies are already shown.
        getReplyCount();
        getData();
    }

    @Override
    public void likeComment(int index) {
        // Only the top comment at index 0 can be liked from here; any other index does nothing. On
        // success, the local count goes up by one and the row is redrawn, with no reload from the
        // server.
        if (index == 0) {
            commentAction.postCommentLike(new ActionListener<String>() {
                @Override
                public void Error(String msg) {
                    Toast.makeText(CommentReplyActivity.this, String.format(getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void Succ(String data) {
                    long count = clist.get(index).getLike().getLiked_count();
                    clist.get(index).getLike().setUser_liked(1);
                    clist.get(index).getLike().setLiked_count(count + 1);
                    clist.get(index).setIsRun("comment_norun");
                    mBaseListAdapter.notifyItemChanged(getBaseListPosition(index));
                    saveIntent();
                }
            }, article_id, clist.get(index).getComment_id());
        }
    }

    @Override
    public void unlikeComment(int index) {
        // This mirrors likeComment: it acts only at index 0, and on success it lowers the local
        // count by one and clears user_liked.
        if (index == 0) {
            commentAction.postCommentUnlike(new ActionListener<String>() {
                @Override
                public void Error(String msg) {
                    Toast.makeText(CommentReplyActivity.this, String.format(getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void Succ(String data) {
                    long count = clist.get(index).getLike().getLiked_count();
                    clist.get(index).getLike().setUser_liked(0);
                    clist.get(index).getLike().setLiked_count(count - 1);
                    clist.get(index).setIsRun("comment_norun");
                    mBaseListAdapter.notifyItemChanged(getBaseListPosition(index));
                    saveIntent();
                }
            }, article_id, clist.get(index).getComment_id());
        }
    }

    @Override
    public void deleteComment(int index) {
        // Indexes outside clist are ignored.
        if (index < 0 || index >= clist.size()) {
            return;
        }
        // Deleting the top comment sends no request from here. The activity returns
        // "delete_comment" with the caller's index and closes.
        if (index == 0) {
            Intent intent = new Intent();
            intent.putExtra("index", commentIndex);
            intent.putExtra("comment_reply_operation", "delete_comment");
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (index > 1) {
            // The row is captured by reference, because clist can change while the request is
            // pending. The success callback then finds its current position by identity.
            Comment comment = clist.get(index);
            commentAction.deleteCommentReply(new ActionListener<String>() {
                @Override
                public void Error(String msg) {
                    Toast.makeText(CommentReplyActivity.this, String.format(getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void Succ(String data) {
                    int pos = -1;
                    for (int i = 0; i < clist.size(); i++) {
                        if (clist.get(i) == comment) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos < 0) {
                        return;
                    }
                    // If the earlier count request failed, the count is first rebuilt from the
                    // loaded replies, and then lowered by one.
                    if (reply_count < 0) {
                        reply_count = clist.size() - 2;
                    }
                    clist.remove(pos);
                    reply_count -= 1;
                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(pos));
                    // This rebinds every row after the removed one. For example, if pos is 3 and
                    // five items remain, it reports removal at position 4 and a change to 2 rows
                    // starting at 4.
                    mBaseListAdapter.notifyItemRangeChanged(getBaseListPosition(pos), clist.size() - pos);
                    saveIntent();
                }
            }, article_id, topComment.getComment_id(), comment.getComment_reply_id());
        }
    }

    /**
     * Pinning and unpinning are not handled on this screen.
     */
    @Override
    public void topComment(int index) {

    }

    @Override
    public void unTopComment(int index) {

    }

    @Override
    public void replyReply(int index) {
        // Negative indexes are dropped. Every other index is passed on to replyComment, which
        // checks the range itself.
        if (index < 0) {
            return;
        }
        replyComment(index);
    }

    /**
     * Positions in mBaseListAdapter are one more than clist indexes. For example, clist index 2 is
     * adapter position 3.
     */
    private int getBaseListPosition(int detailAdapterPosition) {
        return detailAdapterPosition + 1;
    }


    /**
     * The key is built from the top comment's id and input_id using the reply_catch_format string.
     * articleDetail must not be null here.
     */
    private String getReplyCatch(String input_id) {
        return LocalStorge.getInstance(articleDetail.getArticle_id()).get(this, String.format(getString(R.string.reply_catch_format), topComment.getComment_id(), input_id));
    }

    private void getReplyCount() {
        if (topComment != null && commentAction != null) {
            commentAction.getOneComment(new ActionListener<Comment>() {
                @Override
                public void Error(String msg) {
                    reply_count = -1;
                }

                @Override
                public void Succ(Comment data) {
                    if (data != null && data.getReplys() != null) {
                        // The server sends reply_count as a string, so it is parsed here; a
                        // non-numeric value would throw NumberFormatException.
                        reply_count = Integer.parseInt(data.getReplys().getReply_count());
                    }
                }
            }, article_id, topComment.getComment_id());
        }
    }

    /**
     * This must run on an empty clist so that the top comment lands at index 0 and the divider at
     * index 1.
     */
    public void addTitle() {
        topComment.setTag("comment_hot");
        replyLine = new Comment();
        replyLine.setTag("comment_hot_line");
        clist.add(topComment);
        clist.add(replyLine);
    }

    @Override
    public void getData() {
        // Without an article id no request is made, so the list stays as it is.
        if (TextUtils.isEmpty(article_id)) {
            return;
        }
        commentAction.getCommentReply(new ActionListener<List<Comment>>() {
            @Override
            public void Error(String msg) {
                // On failure the loading flag is cleared and the indicator row is redrawn, so the
                // next scroll to the bottom can retry.
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
            }

            @Override
            public void Succ(List<Comment> data) {
                // A null batch changes nothing and redraws no rows.
                if (data == null) {
                    mPageIndicator.setLoading(false);
                    return;
                }
                // An empty batch sets the end flag but still runs the steps below. On the first
                // page this leaves just the two header rows.
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                // A cursor of "0" marks the first page, so the list is rebuilt from the header
                // rows up.
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    clist.clear();
                    addTitle();
                }
                for (Comment comment : data) {
                    comment.setTag("comment");
                    comment.setIsRun("comment_norun");
                    // Every reply is given the top comment's id as its comment_id.
                    comment.setComment_id(topComment.getComment_id());
                }
                // The insert position is the adapter's last row as it stood before this batch is
                // added.
                int firstIndex = mBaseListAdapter.getItemCount() - 1;
                // A reply posted here before its page loaded is already in clist and is left out.
                List<Comment> fresh = new ArrayList<>(data);
                for (Comment shown : clist) {
                    fresh.removeIf(comment -> TextUtils.equals(comment.getComment_reply_id(), shown.getComment_reply_id()));
                }
                clist.addAll(fresh);
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    // The first page rebuilt the whole list, so a full refresh is used instead of
                    // a range insert.
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(firstIndex, fresh.size());
                }
                if (data.size() > 0) {
                    // The cursor moves to the id of the last reply the server returned, counting
                    // any left out above, so the next request continues after it.
                    mPageIndicator.setStart_id(data.get(data.size() - 1).getComment_reply_id());
                }
                mPageIndicator.setLoading(false);
                // This redraws the indicator row so it shows the new loading and end state.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
            }
        }, article_id, topComment.getComment_id(), mPageIndicator.getStart_id());
    }

    private void replyToComment(View view) {
        replyComment(0);
    }

    /**
     * Index 0 replies to the top comment, a positive index replies to that row of clist, and a
     * negative index is dropped.
     */
    public static void handlePostComment(CommentReplyActivity activity, int index, String content) {
        if (index == 0) {
            //原始评论
            activity.replyCommentAction(content);
        } else if (index > 0) {
            activity.replyReplyAction(index, content);
        }
    }

    /**
     * If the index is out of range, the dialog shows the top comment. The callback still carries
     * the original index.
     */
    private void replyComment(int index) {
        Comment reComment = topComment;
        if (index > 0 && index < clist.size()) {
            reComment = clist.get(index);
        }
        ReplyCommentDialog dialog = new ReplyCommentDialog();
        dialog.setTopComment(reComment, (content) -> handlePostComment(this, index, content));
        dialog.setStyle(ReplyCommentDialog.STYLE_NORMAL, R.style.BottomSheetEdit);
        // The dialog is shown only if it is not already added to a fragment manager.
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "replyCommentDialog");
        }
    }

    /**
     * A spinner covers the request, and it is hidden on every outcome, including a null result.
     */
    private void replyCommentAction(String content) {
        mProgress.setVisibility(View.VISIBLE);
        commentAction.postCommentReply(new ActionListener<Comment>() {
            @Override
            public void Error(String msg) {
                mProgress.setVisibility(View.GONE);
                Toast.makeText(CommentReplyActivity.this, String.format(getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(Comment data) {
                if (data == null) {
                    mProgress.setVisibility(View.GONE);
                    return;
                }
                data.setTag("comment");
                // If the count is unknown, it is rebuilt before the increment, as in
                // deleteComment.
                if (reply_count < 0) {
                    reply_count = clist.size() - 2;
                }
                // The new reply goes to the end of clist even when later pages are not loaded yet;
                // getData leaves it out when its page arrives. The cursor moves to its id only once
                // every page is loaded, so no unloaded reply is skipped.
                clist.add(data);
                reply_count += 1;
                // This stores an empty string under the cache key named by the reply string, the
                // key for replies to the top comment.
                setReplyCatch(getString(R.string.reply), "");
                mBaseListAdapter.notifyItemInserted(getBaseListPosition(clist.size() - 1));
                if (mPageIndicator.isEnd()) {
                    mPageIndicator.setStart_id(data.getComment_reply_id());
                }
                mProgress.setVisibility(View.GONE);
                saveIntent();
            }
        }, articleDetail.getArticle_id(), topComment.getComment_id(), content);
    }

    /**
     * Out-of-range indexes are rejected before the spinner appears, so no request is sent for
     * them.
     */
    private void replyReplyAction(int index, String content) {
        if (index < 0 || index >= clist.size()) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        commentAction.postCommentReply(new ActionListener<Comment>() {
            @Override
            public void Error(String msg) {
                mProgress.setVisibility(View.GONE);
                Toast.makeText(CommentReplyActivity.this, String.format(getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(Comment data) {
                if (data == null) {
                    mProgress.setVisibility(View.GONE);
                    return;
                }
                data.setTag("comment");
                if (reply_count < 0) {
                    reply_count = clist.size() - 2;
                }
                clist.add(data);
                reply_count += 1;
                // This empties the cached text stored under the target reply's own id.
                setReplyCatch(clist.get(index).getComment_reply_id(), "");
                mBaseListAdapter.notifyItemInserted(getBaseListPosition(clist.size() - 1));
                if (mPageIndicator.isEnd()) {
                    mPageIndicator.setStart_id(data.getComment_reply_id());
                }
                mProgress.setVisibility(View.GONE);
                saveIntent();
            }
        }, articleDetail.getArticle_id(), topComment.getComment_id(), clist.get(index).getComment_reply_id(), content);

    }

    /**
     * The first two rows are skipped, and up to three replies are copied. For example, if clist
     * has 7 items, indexes 2, 3 and 4 are sent; if it has 2, the list is empty.
     */
    private void saveIntent() {
        ArrayList<Comment> hotList = new ArrayList<>();
        if (clist.size() >= 2) {
            hotList.addAll(clist.subList(2, Math.min(clist.size(), 5)));
        } else {
            hotList.addAll(clist);
        }
        resultIntent.putParcelableArrayListExtra("comment", hotList);
        resultIntent.putExtra("comment_length", reply_count);
        resultIntent.putExtra("index", commentIndex);
        resultIntent.putExtra("comment_reply_operation", "comment_change_status");
        // When topComment is set, it must have a non-null like object.
        resultIntent.putExtra("comment_like_status", topComment == null ? 0 : topComment.getLike().getUser_liked());
        setResult(Activity.RESULT_OK, resultIntent);
    }

    /**
     * BaseListAdapter wraps ReplyDetailAdapter together with the page indicator, which is why
     * adapter positions are offset by one.
     */
    private void setAdapter() {
        mReplyDetailAdapter = new ReplyDetailAdapter(clist, articleDetail, this, isItem);
        mReplyDetailAdapter.setCommentControlListener(this);

        mBaseListAdapter = new BaseListAdapter(this, mReplyDetailAdapter, mPageIndicator);
        mRecyclerView.setAdapter(mBaseListAdapter);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Change animations are turned off so the notifyItemChanged calls for likes and loading
        // redraw rows in place.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Nothing is written unless both the article id and the top comment id are non-empty.
     */
    private void setReplyCatch(String key, String val) {
        if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id())) {
            if (topComment != null && !TextUtils.isEmpty(topComment.getComment_id())) {
                LocalStorge.getInstance(articleDetail.getArticle_id()).set(this, String.format(getString(R.string.reply_catch_format), topComment.getComment_id(), key), val);
            }
        }
    }
}
