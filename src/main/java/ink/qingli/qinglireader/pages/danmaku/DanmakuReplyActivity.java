/*
 * Screen that shows one danmaku with its replies and lets the user page through the replies, post
 * a reply, delete a reply, and like or unlike the main danmaku. Loading is chained: render fetches
 * the main danmaku, that fetch's success calls getData for the first page, and onBottom asks for
 * further pages keyed by the last reply id held in PageIndicator. dlist holds the main danmaku at
 * index 0, a divider row at index 1 and replies after that. BaseListAdapter adds one header row,
 * so an adapter position is the list position plus one. Each change to the replies, the likes or
 * the reply count is written back through saveIntent as the activity result.
 */
package ink.qingli.qinglireader.pages.danmaku;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.danmaku.action.DanmakuAction;
import ink.qingli.qinglireader.pages.danmaku.adapter.ReplyDanmakuDetailAdapter;
import ink.qingli.qinglireader.pages.danmaku.dialog.ReplyDanmakuReplyDialog;
import ink.qingli.qinglireader.pages.danmaku.listener.DanmakuControlListener;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;

import java.util.ArrayList;
import java.util.List;

public class DanmakuReplyActivity extends BaseActionBarActivity implements DanmakuControlListener {

    private RecyclerView mRecyclerView;
    private TextView mReply;
    /**
     * Identifiers read from the launching Intent. flag holds the "type" extra, and the value
     * "post_reply" opens the reply dialog at once.
     */
    private String uid, article_id, chapter_id, flag, stream_id, danmaku_id;
    /**
     * Position of this danmaku on the calling screen, or -1 when none was given. It is echoed in
     * every result Intent, and -1 also swaps the overflow button for a link to the detail page.
     */
    private int danmakuIndex;
    private View mProgress;
    private ReplyDanmakuDetailAdapter mReplyDetailAdapter;
    private BaseListAdapter mBaseListAdapter;
    /**
     * Rows behind the adapter once addTitle has run: the main danmaku at 0, the divider at 1, and
     * replies from 2 on.
     */
    private List<Danmaku> dlist = new ArrayList<>();
    /**
     * Reply total from the server. -1 marks it as unknown after a failed fetch, and the next post
     * or delete then rebuilds it from dlist.
     */
    private int reply_count;
    private PageIndicator mPageIndicator;
    private Danmaku topDanmaku;
    private EmptyPageHolder emptyPageHolder;
    /**
     * Reused result Intent, created with the "index" extra, which saveIntent fills and sets as the
     * result.
     */
    private Intent resultIntent;
    private DanmakuAction danmakuAction;
    private Danmaku replyLine;
    private DetailAction detailAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);
        // initOther must run first, because initUI reads danmakuIndex and initAction reads flag,
        // and both are set there.
        initOther();
        initUI();
        initAction();
        render();
    }

    @Override
    public void initOther() {
        mPageIndicator = new PageIndicator();
        uid = getIntent().getStringExtra("uid");
        article_id = getIntent().getStringExtra("article_id");
        chapter_id = getIntent().getStringExtra("chapter_id");
        stream_id = getIntent().getStringExtra("stream_id");
        danmaku_id = getIntent().getStringExtra("danmaku_id");
        flag = getIntent().getStringExtra("type");
        danmakuAction = new DanmakuAction(this);
        danmakuIndex = getIntent().getIntExtra("index", -1);
        detailAction = new DetailAction(this);
        resultIntent = new Intent();
        resultIntent.putExtra("index", danmakuIndex);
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

        if (danmakuIndex == -1) {
            mMore.setVisibility(View.GONE);
            mMoreText.setVisibility(View.VISIBLE);
            mMoreText.setText(getString(R.string.go_detail));
            mMoreText.setOnClickListener(v -> goDetailFromClick(v));
        }
    }

    @Override
    public void initAction() {
        this.mReply.setOnClickListener(v -> replyFromClick(v));
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // The bottom event is ignored while a page is in flight or after an empty page.
                // The page counter is advanced, but getData pages by start_id.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    // The last adapter row is refreshed whenever the loading flag changes.
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getData();
                }
            }
        });
        // Index 0 means a reply to the main danmaku.
        if (TextUtils.equals(flag, "post_reply")) {//我跳转评论
            replyComment(0);
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.danmaku_detail));
        }
    }

    @Override
    public void render() {
        getTopOne();
    }

    private void getTopOne() {
        danmakuAction.getDanmakuOne(new ActionListener<Danmaku>() {
            @Override
            public void Error(String error) {
                // A failed fetch leaves reply_count at -1 and loads no replies.
                reply_count = -1;
            }

            @Override
            public void Succ(Danmaku oneDanmaku) {
                // Drops a result that arrives after the screen has started finishing.
                if (isFinishing()) return;
                topDanmaku = oneDanmaku;
                // Replies are requested only when the danmaku carries a reply block. The count
                // string must be numeric for parseInt, for example "12" gives 12.
                if (topDanmaku != null && topDanmaku.getReplys() != null) {
                    reply_count = Integer.parseInt(topDanmaku.getReplys().getReply_count());
                    mReplyDetailAdapter.setTopUid(topDanmaku.getUid());
                    getData();
                }
            }
        }, article_id, chapter_id, stream_id, danmaku_id);
    }

    private void setAdapter() {
        // Called only from initUI, when topDanmaku is still null, so the top uid starts as ""
        // until getTopOne sets it through setTopUid.
        mReplyDetailAdapter = new ReplyDanmakuDetailAdapter(dlist, uid, topDanmaku == null ? "" : topDanmaku.getUid(), this, this);
        mBaseListAdapter = new BaseListAdapter(this, mReplyDetailAdapter, mPageIndicator);
        mRecyclerView.setAdapter(mBaseListAdapter);
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        // Change animations are switched off so that notifyItemChanged redraws a row in place
        // without a cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    private void goDetailFromClick(View view) {
        SpRouter.goDetail(this, article_id);
    }

    private void replyFromClick(View view) {
        replyComment(0);
    }

    /**
     * Static entry that routes posted text into the given activity, with the same index rules as
     * dispatchReplyAction.
     */
    public static void handlePostComment(DanmakuReplyActivity activity, int index, String content) {
        activity.dispatchReplyAction(index, content);
    }

    /**
     * Index 0 posts a reply to the main danmaku, and a positive index replies to the dlist row at
     * that position. Negative indices are dropped. For example, index 3 replies to dlist.get(3).
     */
    private void dispatchReplyAction(int reply_id, String comment) {
        if (reply_id == 0) {
            replyCommentAction(comment);
        } else if (reply_id > 0) {
            replyReplyAction(reply_id, comment);
        }
    }

    private void replyComment(int index) {
        Danmaku reply;
        // Index 0, a negative index or one past the end shows the main danmaku in the dialog. Any
        // other index shows the dlist row at that index, while the callback keeps the original
        // index.
        if (index <= 0 || index >= dlist.size()) {
            reply = topDanmaku;
        } else {
            reply = dlist.get(index);
        }
        ReplyDanmakuReplyDialog sheet = new ReplyDanmakuReplyDialog();
        sheet.setTopDanmaku(reply, comment -> dispatchReplyAction(index, comment));
        sheet.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        if (!sheet.isAdded()) {
            sheet.show(getSupportFragmentManager(), "replyCommentDialog");
        }
    }

    private void replyCommentAction(String comment) {
        // Nothing is posted before the main danmaku has loaded.
        if (topDanmaku == null) return;
        mProgress.setVisibility(View.VISIBLE);
        danmakuAction.postDanmakuReply(new ActionListener<Danmaku>() {
            @Override
            public void Error(String error) {
                mProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(Danmaku comment) {
                mProgress.setVisibility(View.GONE);
                if (comment == null) return;
                if (topDanmaku == null) return;
                // An unknown count is rebuilt as rows minus the main danmaku and the divider. For
                // example, 7 rows give 5, then 6 after this reply.
                if (reply_count < 0) reply_count = dlist.size() - 2;
                dlist.add(comment);
                reply_count += 1;
                // The new reply is appended at the end of dlist, and the adapter position adds one
                // for the header.
                mBaseListAdapter.notifyItemInserted(getBaseListPosition(dlist.size() - 1));
                // Moves the paging cursor to the new reply's id once every page has been loaded.
                if (mPageIndicator.isEnd()) mPageIndicator.setStart_id(comment.getReply_id());
                mProgress.setVisibility(View.GONE);
                saveIntent();
            }
        }, article_id, chapter_id, stream_id, topDanmaku.getDanmaku_id(), comment);
    }

    private void replyReplyAction(int reply_id, String comment) {
        if (topDanmaku == null) return;
        // reply_id here is a dlist position, not a server id, and positions outside dlist are
        // dropped before any request is made.
        if (reply_id < 0 || reply_id >= dlist.size()) return;
        mProgress.setVisibility(View.VISIBLE);
        danmakuAction.postDanmakuReplyReply(new ActionListener<Danmaku>() {
            @Override
            public void Error(String error) {
                mProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(Danmaku comment) {
                mProgress.setVisibility(View.GONE);
                if (comment == null) return;
                if (reply_count < 0) reply_count = dlist.size() - 2;
                dlist.add(comment);
                reply_count += 1;
                mBaseListAdapter.notifyItemInserted(getBaseListPosition(dlist.size() - 1));
                if (mPageIndicator.isEnd()) mPageIndicator.setStart_id(comment.getReply_id());
                mProgress.setVisibility(View.GONE);
                saveIntent();
            }
        }, article_id, chapter_id, stream_id, topDanmaku.getDanmaku_id(), dlist.get(reply_id).getReply_id(), comment);
    }

    /**
     * Copies up to three replies into the result, at dlist positions 2 to 4, along with the reply
     * count, the main danmaku's like state and an operation tag. For example, 9 rows send rows 2,
     * 3 and 4, and exactly 2 rows send an empty list.
     */
    private void saveIntent() {
        ArrayList<Danmaku> list = new ArrayList<>();
        if (dlist.size() >= 2) {
            list.addAll(dlist.subList(2, Math.min(dlist.size(), 5)));
        } else {// 一条回复都没
            list.addAll(dlist);
        }

        resultIntent.putParcelableArrayListExtra("comment", list);
        resultIntent.putExtra("comment_length", reply_count);
        // The like status is 0 until the main danmaku has loaded.
        resultIntent.putExtra("comment_like_status", topDanmaku == null ? 0 : topDanmaku.getLike().getUser_liked());
        resultIntent.putExtra("comment_reply_operation", "comment_change_status");
        setResult(RESULT_OK, resultIntent);
    }

    // Action
    @Override
    public void deleteDanmaku(int position, Danmaku danmaku) {//删除弹幕回复
        // Position 0 is the main danmaku, 1 is the divider and replies start at 2. Out-of-range
        // positions are ignored.
        if (position < 0 || position >= dlist.size()) return;
        // Deleting the main danmaku makes no request here. The activity returns "delete_comment"
        // with its index and closes.
        if (position == 0) {//删除主评论
            Intent intent = new Intent();
            intent.putExtra("index", danmakuIndex);
            intent.putExtra("comment_reply_operation", "delete_comment");
            setResult(RESULT_OK, intent);
            finish();
        } else if (position > 1) {//回复
            if (topDanmaku == null) return;
            Danmaku comment = dlist.get(position);
            danmakuAction.postDanmakuReplyDelete(new ActionListener<String>() {
                @Override
                public void Error(String error) {
                    Toast.makeText(getApplicationContext(), String.format(getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void Succ(String string) {
                    // The index is looked up again, since earlier removals may have shifted it.
                    int index = dlist.indexOf(comment);
                    if (index < 0) return;
                    if (reply_count < 0) reply_count = dlist.size() - 2;
                    dlist.remove(index);
                    reply_count -= 1;
                    mBaseListAdapter.notifyItemRemoved(getBaseListPosition(index));
                    // Rows after the removed one have shifted up, so they are rebound. For
                    // example, removing index 3 from 9 rows leaves 8 and rebinds 5 rows from
                    // adapter position 4.
                    mBaseListAdapter.notifyItemRangeChanged(getBaseListPosition(index), dlist.size() - index);
                    saveIntent();
                }
            }, article_id, chapter_id, stream_id, topDanmaku.getDanmaku_id(), comment.getReply_id());
        }
    }

    /**
     * For example, the reply at dlist index 2 sits at adapter position 3.
     */
    private int getBaseListPosition(int listPosition) {
        return listPosition + 1;
    }//rAdapter多了一个header

    @Override
    public void getData() {
        // Needs the article id and the loaded main danmaku. A start_id of "0" is treated as the
        // first page, and otherwise start_id holds the reply id of the last row received.
        if (TextUtils.isEmpty(article_id) || topDanmaku == null) return;
        danmakuAction.getDanmakuReplyList(new ActionListener<List<Danmaku>>() {
            @Override
            public void Error(String error) {
                // A failed page only clears the loading flag, so the next bottom scroll retries
                // with the same cursor.
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
            }

            @Override
            public void Succ(List<Danmaku> danmakus) {
                if (isFinishing()) return;
                if (danmakus == null) return;
                // An empty page marks the end, which stops onBottom and lets posted replies move
                // the cursor.
                if (danmakus.size() == 0) mPageIndicator.setEnd(true); //到底了
                // On the first page the rows are rebuilt, with the main danmaku and the divider in
                // front.
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0"))  {
                    dlist.clear();
                    addTitle();
                }
                // Captured before any rows are added, so the range insert below starts where the
                // new rows begin.
                int start = mBaseListAdapter.getItemCount() - 1;
                // A reply posted here before its page loaded is already in dlist and is left out.
                List<Danmaku> fresh = new ArrayList<>(danmakus);
                // Matching is by reply id. For example, a page of 10 that holds one reply already
                // posted here adds 9.
                for (Danmaku shown : dlist) fresh.removeIf(d -> TextUtils.equals(d.getReply_id(), shown.getReply_id()));
                dlist.addAll(fresh);
                // The first page rebuilt the whole list, so everything is refreshed at once.
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0"))  {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(start, fresh.size());
                }
                // The cursor moves to the last reply of the raw page, including a reply left out
                // as a duplicate.
                if (danmakus.size() > 0) {
                    mPageIndicator.setStart_id(danmakus.get(danmakus.size() - 1).getReply_id());
                }
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
            }
        }, article_id, chapter_id, stream_id, topDanmaku.getDanmaku_id(), mPageIndicator.getStart_id());
    }

    /**
     * Puts the main danmaku, tagged comment_hot, and a new divider row, tagged comment_hot_line,
     * at the head of dlist. It needs a non-null topDanmaku, and in the shown code it is only
     * called from getData right after dlist is cleared.
     */
    public void addTitle() {
        topDanmaku.setTag("comment_hot");
        replyLine = new Danmaku();
        replyLine.setTag("comment_hot_line");
        dlist.add(topDanmaku);
        dlist.add(replyLine);
    }

    @Override
    public void danmakuLike(int position) {
        // Logged-out users are sent to login and no request is made.
        if (!SessionStore.getInstance().isLogin(this)) {
            SpRouter.goLogin(this);
            return;
        }
        detailAction.doDanmakuLike(new ActionListener<String>() {
            @Override
            public void Error(String error) {
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String string) {
                // The like is counted locally only after the server accepts it, and it always goes
                // to the main danmaku.
                long x = topDanmaku.getLike().getLiked_count();
                topDanmaku.getLike().setLiked_count(x + 1);
                topDanmaku.getLike().setUser_liked(1);
                // position + 1 turns the dlist position into the adapter position, matching
                // getBaseListPosition.
                mBaseListAdapter.notifyItemChanged(position + 1);
                saveIntent();
            }
        }, article_id, chapter_id, stream_id, danmaku_id);
    }

    @Override
    public void danmakuUnLike(int position) {
        if (!SessionStore.getInstance().isLogin(this)) {
            SpRouter.goLogin(this);
            return;
        }
        detailAction.unDoDanmakuLike(new ActionListener<String>() {
            @Override
            public void Error(String error) {
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String string) {
                // Mirrors danmakuLike: the count drops by one and the liked flag goes back to 0.
                long x = topDanmaku.getLike().getLiked_count();
                topDanmaku.getLike().setLiked_count(x - 1);
                topDanmaku.getLike().setUser_liked(0);
                mBaseListAdapter.notifyItemChanged(position + 1);
                saveIntent();
            }
        }, article_id, chapter_id, stream_id, danmaku_id);
    }

    @Override
    public void danmakuReply(int position) {
        // Negative positions are ignored, and every other position goes to replyComment's index
        // rules.
        if (position <= -1) return;
        replyComment(position);
    }

}
