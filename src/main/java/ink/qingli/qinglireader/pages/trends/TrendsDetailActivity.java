/*
 * Shows one trends entry with its comments below it. The entry arrives either as a parcelable in
 * the intent or, when that is absent, is fetched by item id in render; until then trendsField is
 * null, and the comment pager is set up only once the entry is known. Like, unlike, follow, delete
 * and comment requests go through the action classes. Each success edits trendsField, redraws the
 * item holder and stores the entry in the shared DataCenter singleton. mProgress doubles as a busy
 * flag that blocks a second comment, like or unlike request while one is running.
 */
package ink.qingli.qinglireader.pages.trends;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.trends.FeedTrends;
import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.comment.action.CommentAction;
import ink.qingli.qinglireader.pages.comment.dialog.ReplyCommentDialog;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.fragment.CommentFragment;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.detail.listener.CommentLengthListener;
import ink.qingli.qinglireader.pages.mine.action.MineAction;
import ink.qingli.qinglireader.pages.trends.dataasync.DataCenter;
import ink.qingli.qinglireader.pages.trends.holder.TrendsItemHolder;
import ink.qingli.qinglireader.pages.trends.listener.TrendsListener;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TrendsDetailActivity extends BaseActionBarActivity implements TrendsListener, CommentLengthListener {

    /**
     * The displayed entry, which the action callbacks modify. It is null until the intent supplies
     * it or render's fetch succeeds.
     */
    private Trends trendsField;
    /**
     * Item id from the intent. It is used to fetch the entry and as the comment target while
     * trendsField is still null.
     */
    private String item_id;

    private TrendsItemHolder trendsItemHolder;
    private DetailAction detailAction;
    private CommentAction commentAction;
    private MineAction mineAction;

    private ViewPager2 mViewPager;
    private EmptyPageHolder emptyPageHolder;

    private View mProgress;

    /**
     * Posts the text from the reply dialog as a comment on this entry. On success the comment is
     * appended to the list when the first fragment of the support manager is the CommentFragment.
     * The holder's comment area is then redrawn from trendsField, which is also stored in
     * DataCenter.
     */
    private void CommentAction(String comment) {
        if (mProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        commentAction.postComment(new ActionListener<Comment>() {
            @Override
            public void Error(String message) {
                if (isFinishing())
                    return;
                // The server message is inserted into the operation_fail_unit format string.
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.operation_fail_unit), message), Toast.LENGTH_SHORT).show();
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void Succ(Comment res) {
                if (isFinishing())
                    return;
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments.size() > 0 && fragments.get(0) instanceof CommentFragment) {
                    ((CommentFragment) fragments.get(0)).addPostComment(res);
                }

                if(trendsField != null && trendsField.getComment() != null){
                    trendsItemHolder.updateComment(trendsField);
                    DataCenter.getInstance().putData(trendsField);
                }

                mProgress.setVisibility(View.GONE);
            }
        }, trendsField != null ? trendsField.getItem_id() : item_id, comment);
    }

    // Bridge used by the reply click listener
    public static void performReplyContentClick(TrendsDetailActivity trendsDetailActivity, View view) {
        trendsDetailActivity.onReplyContentClick(view);
    }

    /**
     * Builds an ArticleDetail from the entry's author, comment data and item id, so the comment
     * fragment can treat the entry like an article. trendsField must be non-null.
     */
    private ArticleDetail getArticleDetail() {
        ArticleDetail detail = new ArticleDetail();
        detail.setAuthor(trendsField.getAuthor());
        detail.setComment(trendsField.getComment());
        detail.setArticle_id(trendsField.getItem_id());
        return detail;
    }

    /**
     * Returns the first fragment of the support manager when it is a CommentFragment, and null
     * otherwise. The pager's single page is the fragment looked for.
     */
    private CommentFragment getCommentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof CommentFragment) {
                return (CommentFragment) fragment;
            }
        }
        return null;
    }

    private void onReplyContentClick(View view) {
        onComment(0);
    }

    /**
     * Opens a bottom-sheet reply dialog with no top comment. The text it submits is posted through
     * CommentAction under the tag replyCommentDialogDetail.
     */
    private void replyComment(int pos){
        ReplyCommentDialog replyCommentDialog = new ReplyCommentDialog();
        replyCommentDialog.setTopComment(null, (s)->CommentAction(s));
        replyCommentDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        if (!replyCommentDialog.isAdded())
            replyCommentDialog.show(getSupportFragmentManager(), "replyCommentDialogDetail");
    }

    private void setAdapter() {
        // Only called after trendsField is set, because createFragment reads its item id and
        // builds the article detail from it.
        mViewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("article_id", trendsField.getItem_id());
                bundle.putBoolean("isitem", true);
                CommentFragment commentFragment = new CommentFragment();
                commentFragment.setArticleDetail(getArticleDetail());
                commentFragment.setArguments(bundle);
                // The fragment reports its current comment count back through changeCommentLength.
                commentFragment.setCommentLengthListener(TrendsDetailActivity.this);
                return commentFragment;
            }

            @Override
            public int getItemCount() {
                // The pager holds a single page: the comment list.
                return 1;
            }
        });
    }

    /**
     * Sends a trends_detail event with the entry's item id, or with the intent's item id when no
     * entry is known yet.
     */
    private void status(Trends trends, String item_id){
        Properties p = new Properties();
        if(trends != null) {
            p.setProperty("item_id", trends.getItem_id());
        }else{
            p.setProperty("item_id", item_id);
        }

        SendStatsWrapper.trackCustomKVEvent(this,"trends_detail", CommonProperties.getCommonProperties(this, p));
    }

    @Override
    public void changeCommentLength(long current_length) {
        if (isFinishing())
            return;
        if(trendsField != null && trendsField.getComment() != null){
            trendsField.getComment().setAll_count(current_length);
            trendsItemHolder.updateComment(trendsField);
            DataCenter.getInstance().putData(trendsField);
        }
    }

    @Override
    public void getData() {
        emptyPageHolder.hide();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        if(actionTitle != null)
            actionTitle.setText(getString(R.string.trends));
    }

    @Override
    public void initOther() {
        // May be null, in which case render fetches the entry by item_id.
        trendsField = getIntent().getParcelableExtra("trends");
        item_id = getIntent().getStringExtra("item_id");

        detailAction = new DetailAction(this);
        commentAction = new CommentAction(this, true);
        mineAction = new MineAction(this);

        // Sent here, before render, so for an entry that still has to be fetched the event carries
        // the intent's item id.
        status(trendsField, item_id);
    }


    @Override
    public void initUI() {
        trendsItemHolder = new TrendsItemHolder(findViewById(R.id.trends_item));
        mViewPager = findViewById(R.id.detail_viewpager);
        emptyPageHolder = new EmptyPageHolder(findViewById(R.id.empty_holder));

        findViewById(R.id.reply_content).setOnClickListener(new MultiTargetClickListener(1,this));

        mProgress = findViewById(R.id.progress_bar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The post comment request returns one posted comment, which is appended to the list.
        if (requestCode == DetailContances.ARTICLE_POST_COMMENT && resultCode == RESULT_OK && data != null) {
            Comment comment_bean = data.getParcelableExtra("comment");
            if(getCommentFragment() != null){
                getCommentFragment().addPostComment(comment_bean);
            }
        }

        // The reply request returns a reply-screen result. "delete_comment" removes the comment at
        // index. Any other operation passes the folded reply list, index, length and like status
        // back to the list. Missing ints default to -1, and like status defaults to 0.
        if (requestCode == DetailContances.ARTICLE_REPLY_COMMENT && resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("comment_reply_operation"))) {
            if (TextUtils.equals(data.getStringExtra("comment_reply_operation"), "delete_comment")) {
                int comment_index = data.getIntExtra("index", -1);
                if(getCommentFragment() != null){
                    getCommentFragment().deleteComment_Comment(comment_index);
                }
            } else {
                ArrayList foldComment = data.getParcelableArrayListExtra("comment");
                int top_comment_pos = data.getIntExtra("index", -1);
                int post_length = data.getIntExtra("comment_length", -1);
                int like_status = data.getIntExtra("comment_like_status", 0);
                if(getCommentFragment() != null){
                    getCommentFragment().changeDanmakuStatus(foldComment, top_comment_pos, post_length, like_status);
                }
            }
        }
    }


    @Override
    public void onComment(int pos) {
        replyComment(pos);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_detail);

        // initOther and initUI must both run before render. render reads trendsField, item_id and
        // detailAction, and draws into trendsItemHolder and mViewPager.
        initActionBar();
        initOther();
        initUI();
        render();
    }

    @Override
    public void onDelete(int pos) {
        // Deletes the entry on the server, which needs trendsField to be non-null. On success the
        // entry is removed from DataCenter and the screen closes.
        detailAction.doTrendsDelete(new ActionListener<String>() {
            @Override
            public void Error(String message) {
                if (isFinishing())
                    return;
                Toast.makeText(getApplicationContext(),getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String res) {
                if (isFinishing())
                    return;

                Toast.makeText(getApplicationContext(),getString(R.string.operation_succ), Toast.LENGTH_SHORT).show();
                DataCenter.getInstance().deleteData(trendsField);
                finish();
            }
        }, trendsField.getItem_id());
    }

    @Override
    public void onDisParise(int pos) {

        // Login is required; a guest is sent to the login screen and no request is made.
        if (!SessionStore.getInstance().isLogin(this)) {
            SpRouter.goLogin(this);
            return;
        }
        if (mProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        detailAction.doTrendsUnLike(new ActionListener<String>() {
            @Override
            public void Error(String message) {
                if (isFinishing())
                    return;
                Toast.makeText(getApplicationContext(),getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void Succ(String res) {
                if (isFinishing())
                    return;

                // On a successful unlike the flag becomes 0 and the count drops by one, for
                // example 12 to 11. The holder is then redrawn and the entry stored.
                if(trendsField != null && trendsField.getLike() != null){
                    trendsField.getLike().setUser_liked(0);
                    long count = trendsField.getLike().getLiked_count() - 1;
                    trendsField.getLike().setLiked_count(count);

                    trendsItemHolder.updateLike(trendsField);
                    DataCenter.getInstance().putData(trendsField);

                }
                mProgress.setVisibility(View.GONE);
            }
        }, trendsField.getItem_id());
    }

    @Override
    public void onFollow(int pos) {

        if (!SessionStore.getInstance().isLogin(this)) {
            SpRouter.goLogin(this);
            return;
        }

        // Follow has no busy guard. The author's uid is read when the request is made, so
        // trendsField and its author must be non-null. On success only follow_status is changed,
        // to 1.
        mineAction.followUser(new ActionListener<String>() {
            @Override
            public void Error(String message) {
                if (isFinishing())
                    return;
                Toast.makeText(getApplicationContext(),getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String res) {
                if (isFinishing())
                    return;

                if(trendsField != null && trendsField.getAuthor() != null && trendsField.getAuthor().getFollow_info() != null){
                    trendsField.getAuthor().getFollow_info().setFollow_status(1);
                    trendsItemHolder.updateFollow(trendsField);
                    DataCenter.getInstance().putData(trendsField);
                }

            }
        }, trendsField.getAuthor().getUid());

    }

    @Override
    public void onParise(int pos) {

        // Same login and busy checks as unlike, in the same order.
        if (!SessionStore.getInstance().isLogin(this)) {
            SpRouter.goLogin(this);
            return;
        }
        if (mProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        detailAction.doTrendsLike(new ActionListener<String>() {
            @Override
            public void Error(String message) {
                if (isFinishing())
                    return;
                Toast.makeText(getApplicationContext(),getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void Succ(String res) {
                if (isFinishing())
                    return;

                // On a successful like the flag becomes 1 and the count rises by one, for example
                // 11 to 12.
                if(trendsField != null && trendsField.getLike() != null){
                    trendsField.getLike().setUser_liked(1);
                    long count = trendsField.getLike().getLiked_count() + 1;
                    trendsField.getLike().setLiked_count(count);

                    trendsItemHolder.updateLike(trendsField);
                    DataCenter.getInstance().putData(trendsField);
                }
                mProgress.setVisibility(View.GONE);
            }
        }, trendsField.getItem_id());

    }

    /**
     * Empty and without a call to super, so nothing is saved into outState.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void render() {
        // With no entry from the intent, it is fetched by item_id. A failed fetch closes the
        // screen; a null response leaves the screen without an item or pager.
        if(trendsField == null){
            detailAction.getTrendsDetail(new ActionListener<FeedTrends>() {
                @Override
                public void Error(String message) {
                    if (isFinishing())
                        return;
                    finish();
                }

                @Override
                public void Succ(FeedTrends res) {
                    if (isFinishing())
                        return;

                    if(res == null)
                        return;

                    // Once the entry is set from item_post_detail, the holder is drawn and the
                    // comment pager is created, since setAdapter needs trendsField.
                    trendsField = res.getItem_post_detail();
                    trendsItemHolder.render(trendsField, TrendsDetailActivity.this, 0, true, "");
                    setAdapter();

                }
            }, item_id);
        }else{
            // An entry passed in the intent is drawn immediately, with no request.
            trendsItemHolder.render(trendsField, TrendsDetailActivity.this, 0, true, "");
            setAdapter();
        }
    }

}
