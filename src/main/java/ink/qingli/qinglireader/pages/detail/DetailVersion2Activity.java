/*
 * Shows one article's detail page as a RecyclerView list fed by DetailAdapterVersion2, with a
 * header holder, a bottom bar holder and a skeleton placeholder over it. onCreate reads the
 * intent, builds the views, then getData starts four requests that fill the comment, detail,
 * author and guess lists and report to one shared SimpleMultiListener. When all four have
 * reported, renderData hands the lists to the adapter, wires the click listeners, and starts the
 * tag and fan-rank requests, which later refresh single rows. Clicks reach private handlers
 * through the static on...Click methods and open bottom sheets for chapters, comments, fan
 * ranking, tickets and tipping. Results from those sheets, from other activities and from local
 * "follow"/"comment" broadcasts update articleDetail or commentList in place and then refresh the
 * affected adapter rows.
 */
package ink.qingli.qinglireader.pages.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.api.bean.ariticle.Progress;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.activity.ShareActivity;
import ink.qingli.qinglireader.pages.base.holder.ShareHolder;
import ink.qingli.qinglireader.pages.base.receiever.FollowItemBroadcastReceiver;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.comment.action.CommentAction;
import ink.qingli.qinglireader.pages.detail.action.ArticleAction;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.adapter.DetailAdapterVersion2;
import ink.qingli.qinglireader.pages.detail.dialog.ChapterBottomDialog;
import ink.qingli.qinglireader.pages.detail.dialog.TippingSuccDialog;
import ink.qingli.qinglireader.pages.detail.fragment.CommentDialogFragment;
import ink.qingli.qinglireader.pages.detail.fragment.FansRankDialogFragment;
import ink.qingli.qinglireader.pages.detail.fragment.TippingBottomFragment;
import ink.qingli.qinglireader.pages.detail.holder2.DetailActionHeaderHolder;
import ink.qingli.qinglireader.pages.detail.holder2.DetailBottomHolder;
import ink.qingli.qinglireader.pages.detail.listener.CommentLengthListener;
import ink.qingli.qinglireader.pages.detail.listener.RecticketListener;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.pay.fragment.RecommendTicketFragment;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives ticket, tipping and comment-length callbacks from the sheets it opens. It relies on the
 * inherited articleDetail, article_id and shareHolder fields.
 */
public class DetailVersion2Activity extends ShareActivity implements TippingListener, RecticketListener, CommentLengthListener {


    /**
     * 作者推荐
     */
    private List<AuthorRecommend> authorRecommends = new ArrayList<>();

    /**
     * 猜你喜欢
     */
    private List<Feed> guessList = new ArrayList<>();

    /**
     * 相关作品
     */
    private List<Feed> tagList = new ArrayList<>();

    /**
     * Name of the tag whose related works fill tagList. It is set only when the tag request
     * succeeds and is passed to the adapter with that list.
     */
    private String tagName;

    /**
     * 评论
     */
    private List<Comment> commentList = new ArrayList<>();

    /**
     * Holds every section of the page. Its scroll offset also drives the header title's opacity.
     */
    private RecyclerView mRecycle;
    private DetailAdapterVersion2 mAdapter;

    /**
     * The request helpers are all created in initOther, which runs before any request is made.
     */
    private DetailAction mDetailAction;
    private ArticleAction articleAction;
    private CommentAction mCommentAction;

    private IndexAction mIndexAction;

    private DetailActionHeaderHolder mDetailActionHeader;

    private DetailBottomHolder mDetailBottom;

    private SkeletonHolder skeletonHolder;

    /**
     * Read from the "go_comment" intent extra. renderData clears it before opening the comment
     * sheet, so the sheet opens at most once.
     */
    private boolean openComment;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private FollowItemBroadcastReceiver followReceiver;

    /**
     * CommentLengthListener callback. goComment registers this activity with the comment sheet,
     * but the method does nothing here.
     */
    @Override
    public void changeCommentLength(long commentLength) {

    }

    /**
     * 点击底部相应Action时触发的内容
     *
     * @param view 被点击的View
     */
    public static void onBottomCommentClick(DetailVersion2Activity detailActivity, View view) {
        // Forwards to the private handler, which opens the comment sheet through goComment.
        detailActivity.bottomCommentClicked(view);
    }

    /**
     * 使用已获取的章节列表构造章节弹窗
     */
    private void createChapterFragment() {
        // chapterList is only ever cleared and refilled, so in practice this returns while the
        // detail request has not yet produced an article.
        if (articleDetail == null || chapterList == null) {
            return;
        }
        ChapterBottomDialog chapterFragment = new ChapterBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        chapterFragment.setArguments(bundle);
        chapterFragment.setArticleDetail(articleDetail);
        // Progress is optional. Without it the sheet gets no reading position.
        if (articleDetail.getProgress() != null) {
            chapterFragment.setProgress(articleDetail.getProgress());
        }
        chapterFragment.setClist(chapterList);
        // The fragment was just created, so isAdded is false here. The isFinishing check keeps a
        // dialog from being shown while the activity is closing.
        if (!chapterFragment.isAdded() && !isFinishing()) {
            chapterFragment.show(getSupportFragmentManager(), "chapterFragment");
        }
    }

    /**
     * 点击头部Action时触发的内容
     *
     * @param view 被点击的View
     */
    public static void onActionClick(DetailVersion2Activity detailActivity, View view) {
        // Forwards a header action click to the bottom action sheet from the parent class.
        detailActivity.showActionBottomClicked(view);
    }

    public static void onRecticketClick(DetailVersion2Activity detailActivity, View view) {
        detailActivity.recticketClicked(view);
    }

    public static void onTippingClick(DetailVersion2Activity detailActivity, View view) {
        detailActivity.tippingClicked(view);
    }

    /**
     * 章节
     */
    private List<Chapter> chapterList = new ArrayList<>();

    /**
     * Builds a new list without the current article, so related works never include the page
     * itself. For example, feeds [A, current, B] become [A, B]. The input list is left unchanged,
     * and callers pass a non-null list.
     */
    private List<Feed> filter(String articleId, List<Feed> feeds) {
        List<Feed> datas = new ArrayList<>();
        for (Feed feed : feeds) {
            if (!TextUtils.equals(feed.getArticle_detail().getArticle_id(), articleId)) {
                datas.add(feed);
            }
        }
        return datas;
    }

    /**
     * 从文章中类型为1的tag里随机选取一个
     *
     * @return 选中的tag，没有则为null
     */
    private Tag findTags() {
        // Before the detail request succeeds there is no article, so no tag.
        if (articleDetail == null) {
            return null;
        }
        List<Tag> tags = articleDetail.getTags();
        List<Tag> hot = new ArrayList<>();
        for (Tag tag : tags) {
            if (tag.getTag_type() == 1) {
                hot.add(tag);
            }
        }
        // Shuffling picks uniformly among the type-1 tags. With three such tags, each has a
        // one-in-three chance of being returned. If there are none, the result is null.
        Collections.shuffle(hot);
        if (hot.size() >= 1) {
            return hot.get(0);
        }
        return null;
    }

    /**
     * Each outcome, error or success, reports exactly one completion, so the four-way count in
     * getData still completes when this request fails.
     */
    private void getAuthorRecommend(SimpleMultiListener multiListener) {
        mDetailAction.getAuthorRecommend(new ActionListener<List<AuthorRecommend>>() {
            @Override
            public void Error(String error) {
                multiListener.multiSucc(1);
            }

            @Override
            public void Succ(List<AuthorRecommend> feeds) {
                if (feeds != null) {
                    authorRecommends.addAll(feeds);
                }
                multiListener.multiSucc(1);
            }
        }, article_id, false);
    }

    /**
     * Called only from getComment's success path when fewer than three comments arrived. Its
     * single report to multiListener stands in for getComment's own report.
     */
    private void getHotComment(SimpleMultiListener multiListener) {
        mCommentAction.getHotCommentList(new ActionListener<List<Comment>>() {
            @Override
            public void Error(String error) {
                multiListener.multiSucc(1);
            }

            @Override
            public void Succ(List<Comment> comments) {
                if (comments != null) {
                    // removeAll drops hot comments equal to ones already shown, so the merged list
                    // has no duplicates. This relies on Comment's equals.
                    comments.removeAll(commentList);
                    commentList.addAll(comments);
                }
                multiListener.multiSucc(1);
            }
        }, article_id, 1);
    }

    /**
     * Loads the regular comments first. If fewer than three arrive, it tops them up with hot
     * comments. Every path reports to multiListener exactly once.
     */
    private void getComment(SimpleMultiListener multiListener) {
        mCommentAction.getHotComment(new ActionListener<List<Comment>>() {
            @Override
            public void Error(String error) {
                multiListener.multiSucc(1);
            }

            @Override
            public void Succ(List<Comment> comments) {
                if (comments != null) {
                    for (Comment comment : comments) {
                        comment.setIsRun("comment_norun");
                    }
                    commentList.addAll(comments);
                    // For example, two comments means the request chains to getHotComment. Three
                    // or more means it reports completion directly.
                    if (commentList.size() < 3) {
                        getHotComment(multiListener);
                    } else {
                        multiListener.multiSucc(1);
                    }
                } else {
                    multiListener.multiSucc(1);
                }
            }
        }, article_id);
    }

    /**
     * Stores the loaded article in the inherited articleDetail. A null feed or an error leaves it
     * as it was.
     */
    private void getDetail(SimpleMultiListener multiListener) {
        mDetailAction.getDetail(new ActionListener<Feed>() {
            @Override
            public void Error(String error) {
                multiListener.multiSucc(1);
            }

            @Override
            public void Succ(Feed feed) {
                if (feed == null) {
                    multiListener.multiSucc(1);
                    return;
                }
                articleDetail = feed.getArticle_detail();
                multiListener.multiSucc(1);
            }
        }, article_id);
    }

    private void getGuessRecommend(SimpleMultiListener multiListener) {
        if (mIndexAction == null) {
            return;
        }
        mIndexAction.getRecommendGuessList(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String error) {
                multiListener.multiSucc(1);
            }

            @Override
            public void Succ(List<Feed> feeds) {
                // Guesses are appended. The list is only ever filled once, from getData.
                if (feeds != null) {
                    guessList.addAll(feeds);
                }
                multiListener.multiSucc(1);
            }
        }, article_id, 6, true);
    }

    /**
     * Runs from renderData, after the detail is known, because findTags needs articleDetail. It is
     * not one of the four counted requests, so the page renders without waiting for it.
     */
    private void getTagRecommend() {
        Tag tag = findTags();
        if (tag != null) {
            mIndexAction.getTag(new ActionListener<List<Feed>>() {
                // A failure leaves the related-works row as it was.
                @Override
                public void Error(String error) {

                }

                @Override
                public void Succ(List<Feed> feeds) {
                    if (isFinishing() || feeds == null) {
                        return;
                    }
                    // Replaces rather than appends, so a repeated result never doubles the list.
                    tagList.clear();
                    tagList.addAll(filter(article_id, feeds));
                    // The tag is captured from the enclosing call, so the name always matches the
                    // tag that was requested.
                    tagName = tag.getTag_name();
                    mAdapter.setTagName(tagName);
                    mAdapter.setTagList(tagList);
                    // Only adapter position 4 is refreshed, which the adapter fills from the tag
                    // list and name.
                    mAdapter.notifyItemChanged(4);
                }
            }, 1, tag.getTag_id(), tag.getTag_name(), "hot", false);
        }
    }

    /**
     * Runs once, from the SimpleMultiListener callback, after the four requests in getData have
     * all reported. An activity that is finishing is skipped.
     */
    private void renderData() {
        if (isFinishing()) {
            return;
        }
        // Every adapter list must be set before notifyDataSetChanged so that the first full bind
        // sees the loaded data.
        mAdapter.setArticleDetail(articleDetail);
        mAdapter.setAuthorList(authorRecommends);
        mAdapter.setRecommendList(guessList);
        mAdapter.setCommentList(commentList);
        // The click wiring includes the bottom bar, which is rendered from articleDetail, so it
        // runs only after the detail request has reported.
        setChildAction();
        mAdapter.notifyDataSetChanged();
        mDetailActionHeader.setImage(articleDetail);
        // The skeleton is hidden only now, after the list has its data.
        skeletonHolder.hide();
        getTagRecommend();
        // These two requests refresh single rows on their own when they return.
        getFansRank();
        // Opened from the play screen's comment button (go_comment): the comment sheet shows at once.
        if (openComment) {
            // The flag is cleared before the sheet opens, so it is consumed only once.
            openComment = false;
            goComment();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void getData() {
        // 四个请求全部返回后再渲染页面
        SimpleMultiListener multiListener = new SimpleMultiListener(4, () -> {
            renderData();
        });
        getComment(multiListener);
        getDetail(multiListener);
        getAuthorRecommend(multiListener);
        getGuessRecommend(multiListener);
    }

    /**
     * Keeps the bottom bar's follow state and the comment count in step with the local "follow"
     * and "comment" broadcasts that other screens send for this article.
     */
    private void registerFollowReceiver() {
        // Broadcasts for another article, or any that arrive before the detail has loaded, are
        // ignored.
        followReceiver = new FollowItemBroadcastReceiver((itemId, followState, commentCount, status) -> {
            if (articleDetail == null || !TextUtils.equals(itemId, articleDetail.getArticle_id())) {
                return;
            }
            // A negative followState means the broadcast carries no follow change.
            if (followState >= 0 && articleDetail.getSubscribe() != null) {
                articleDetail.getSubscribe().setUser_subscribed(followState);
                mDetailBottom.renderSubcribe();
            }
            // A non-negative commentCount sets the total exactly. A negative count with status 1
            // adds one, for example 10 becomes 11. Either way, the comment row at position 1 is
            // refreshed.
            if (articleDetail.getComment() != null && (commentCount >= 0 || status == 1)) {
                articleDetail.getComment().setAll_count(commentCount >= 0 ? commentCount : articleDetail.getComment().getAll_count() + 1);
                mAdapter.notifyItemChanged(1);
            }
        });
        // One receiver listens for both actions, and the callback reads whichever fields the
        // broadcast carries.
        IntentFilter filter = new IntentFilter("follow");
        filter.addAction("comment");
        LocalBroadcastManager.getInstance(this).registerReceiver(followReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(followReceiver);
    }

    /**
     * Needs the loaded article. Before that, the click does nothing.
     */
    private void goComment() {
        if (articleDetail == null) {
            return;
        }
        CommentDialogFragment fragment = new CommentDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleDetail.getArticle_id());
        fragment.setArguments(bundle);
        // The sheet is shown under the "commentDialogFragment" tag, which onActivityResult uses to
        // find it and forward posted comments and replies.
        fragment.setCommentLengthListener(this);
        fragment.setArticleDetail(articleDetail);
        if (!fragment.isAdded()) {
            fragment.show(getSupportFragmentManager(), "commentDialogFragment");
        }
    }

    /**
     * Uses only article_id, so it works before the detail has loaded. This activity is passed as
     * the TippingListener, so tips made from the rank sheet come back to tappingSucc and
     * tappingFail.
     */
    @Override
    public void goFansRank() {
        FansRankDialogFragment fragment = new FansRankDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        fragment.setArguments(bundle);
        fragment.setTippingListener(this);
        if (!fragment.isAdded()) {
            fragment.show(getSupportFragmentManager(), "fansRankDialogFragment");
        }
    }

    @Override
    public void initAction() {
        // Fades the header title in as the list scrolls.
        mRecycle.addOnScrollListener(new OnResultScrollListener() {

            @Override
            public void onTop() {
                mDetailActionHeader.setTitleAlpha(0f);
            }

            @Override
            public void showPostion(int position) {
                // While the first row is visible, opacity follows the scroll offset divided by 200
                // and is capped at 1. For example, 50px gives 0.25 and 300px gives 1. Past the
                // first row, the title is fully opaque.
                if (position == 0) {
                    float y = mRecycle.computeVerticalScrollOffset();
                    float alpha = Math.min(1F, y / 200f);
                    mDetailActionHeader.setTitleAlpha(alpha);
                } else {
                    mDetailActionHeader.setTitleAlpha(1f);
                }
            }
        });
        // The header uses the listener built with code 6. The other click sources use codes 0 to
        // 5.
        mDetailActionHeader.setAction(new DetailVersion2ClickListener(this, 6));
    }

    @Override
    public void initActionBar() {
        fullScreenWithStatusBlack();
    }

    @Override
    public void initOther() {
        // This must run before getData, because every request uses article_id and the action
        // objects created here. onCreate keeps that order.
        article_id = getIntent().getStringExtra("article_id");
        openComment = getIntent().getBooleanExtra("go_comment", false);
        mDetailAction = new DetailAction(this);
        mIndexAction = new IndexAction(this);
        mCommentAction = new CommentAction(this);
        articleAction = new ArticleAction(this);
    }


    @Override
    public void initUI() {
        View paddingView = findViewById(R.id.padding_container);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        // Pushes content below the status bar plus 16dp, because initActionBar made the window
        // full screen.
        paddingView.setPadding(0, statusBarHeight + UIUtils.dip2px(16, this), 0, 0);
        mDetailActionHeader = new DetailActionHeaderHolder(findViewById(R.id.container));
        mDetailBottom = new DetailBottomHolder(findViewById(R.id.detail_bottom));
        skeletonHolder = new SkeletonHolder(findViewById(R.id.skeleton_holder));
        // The share sheet's view is inflated with no parent and handed to the inherited
        // shareHolder.
        shareHolder = new ShareHolder(LayoutInflater.from(this).inflate(R.layout.components_detail_more, null));
        mRecycle = findViewById(R.id.main_recycle);
        RecyclerView.ItemAnimator animator = mRecycle.getItemAnimator();
        // Turning off change animations makes the many single-row notifyItemChanged calls redraw
        // in place without a cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mRecycle.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DetailAdapterVersion2(this);
        mRecycle.setAdapter(mAdapter);
    }

    /**
     * 显示底部操作栏
     */
    private void showActionBottomClicked(View view) {
        showActionBottom();
    }

    private void bottomCommentClicked(View view) {
        goComment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from charging the wallet reopens the ticket sheet whatever the result code.
        if (requestCode == RecommendTicketFragment.GO_SLIVER_CHARGE_WALLET) {
            showRecommend();
        }
        // A newly posted comment goes to the comment sheet, if that sheet is still open.
        if (requestCode == DetailContances.ARTICLE_POST_COMMENT && resultCode == RESULT_OK && data != null) {
            Comment comment = data.getParcelableExtra("comment");
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("commentDialogFragment");
            if (fragment instanceof CommentDialogFragment) {
                ((CommentDialogFragment) fragment).addPostComment(comment);
            }
        }
        // Reply results are applied only when the returned intent names a reply operation.
        if (requestCode == DetailContances.ARTICLE_REPLY_COMMENT && resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("comment_reply_operation"))) {
            ArrayList<Comment> comment_reply = data.getParcelableArrayListExtra("comment");
            int index = data.getIntExtra("index", -1);
            int comment_length = data.getIntExtra("comment_length", -1);
            // If the extra is missing, the like status defaults to 0 (not liked).
            int user_liked = data.getIntExtra("comment_like_status", 0);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("commentDialogFragment");
            if (fragment instanceof CommentDialogFragment) {
                ((CommentDialogFragment) fragment).changeDanmakuStatus(comment_reply, index, comment_length, user_liked);
            }
            // The index must point into commentList. The count changes only when the like status
            // actually differs. For example, 7 likes going from 0 to 1 becomes 8, and going from 1
            // to 0 becomes 6.
            if (index >= 0 && index < commentList.size()) {
                long like_count = commentList.get(index).getLike().getLiked_count();
                if (commentList.get(index).getLike().getUser_liked() != user_liked) {
                    commentList.get(index).getLike().setUser_liked(user_liked);
                    if (user_liked == 1) {
                        commentList.get(index).getLike().setLiked_count(like_count + 1);
                    } else {
                        commentList.get(index).getLike().setLiked_count(like_count - 1);
                    }
                    mAdapter.notifyItemChanged(1);
                }
            }
        }
        // Returning from the play screen brings back the reading progress and whether the user
        // subscribed there.
        if (requestCode == DetailActivity.GO_PLAY && resultCode == RESULT_OK && data != null) {
            Progress progress = data.getParcelableExtra("progress");
            if (progress != null) {
                if (articleDetail != null) {
                    articleDetail.setProgress(progress);
                }
            }
            int subscribe = data.getIntExtra("subscribe", 0);
            // A non-zero value hands the subscribe action to the bottom bar. Nothing happens if
            // the article has no subscribe data.
            if (subscribe != 0) {
                if (articleDetail != null && articleDetail.getSubscribe() != null) {
                    mDetailBottom.subscribeWork(this);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_version_2);
        // The order matters: the intent and actions, then the window, views, listeners and
        // requests. Each step uses what the previous one set up.
        initOther();
        initActionBar();
        initUI();
        initAction();
        getData();
        registerFollowReceiver();
    }

    @Override
    public void recommendFail() {
        if (isFinishing()) {
            return;
        }
        // Uses the application context so the toast does not depend on this activity.
        Toast.makeText(getApplicationContext(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void recommendSucc(int count) {
        if (isFinishing()) {
            return;
        }
        // Without the article or its ticket data, the success is not shown at all.
        if (articleDetail != null && articleDetail.getRecTicket() != null) {
            String ticket_count = articleDetail.getRecTicket().getCount();
            // The ticket count is a string and is updated only when it is all digits. For example,
            // "12" plus 3 gives "15". Otherwise it is left as is, but the row and the dialog still
            // appear.
            if (!TextUtils.isEmpty(ticket_count) && TextUtils.isDigitsOnly(ticket_count)) {
                int all = Integer.parseInt(ticket_count) + count;
                articleDetail.getRecTicket().setCount(String.valueOf(all));
            }
            mAdapter.notifyItemChanged(0);
            TippingSuccDialog tippingSuccDialog = new TippingSuccDialog();
            tippingSuccDialog.setUserDetail(articleDetail.getAuthor());
            Bundle tipBundle = new Bundle();
            // This flag tells the shared success dialog that it is for a ticket recommendation
            // rather than a tip.
            tipBundle.putBoolean("recommend_text", true);
            tippingSuccDialog.setArguments(tipBundle);
            tippingSuccDialog.show(getSupportFragmentManager(), "tippingSuccDialog");
        }
    }

    public void showRecommend() {
        // Logged-out users are sent to login and no sheet opens.
        if (!SessionStore.getInstance().isLogin(this)) {
            SpRouter.goLogin(this);
            return;
        }
        RecommendTicketFragment recommendTicketFragment = new RecommendTicketFragment();
        Bundle bundle = new Bundle();
        // The sheet receives the whole article as a Parcelable, not just its id.
        bundle.putParcelable("article_detail", articleDetail);
        recommendTicketFragment.setArguments(bundle);
        recommendTicketFragment.setRecticketListener(this);
        if (!recommendTicketFragment.isAdded()) {
            recommendTicketFragment.show(getSupportFragmentManager(), "recommendFragment");
        }
    }

    @Override
    public void showTapping() {
        // Logged-out users are sent to login instead.
        if (!SessionStore.getInstance().isLogin(this)) {
            SpRouter.goLogin(this);
            return;
        }
        TippingBottomFragment tippingBottomFragment = new TippingBottomFragment();
        tippingBottomFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("article_id", article_id);
        tippingBottomFragment.setArguments(fragmentBundle);
        tippingBottomFragment.setTippingListener(this);
        if (!tippingBottomFragment.isAdded()) {
            tippingBottomFragment.show(getSupportFragmentManager(), "tippingBottomFragment");
        }
    }

    @Override
    public void tappingFail() {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(getApplicationContext(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void tappingSucc(Sugar sugar) {
        // The sugar total is a string and is updated only when it is a non-empty digit string. For
        // example, "100" plus a tip of "20" becomes "120". Row 0 is refreshed either way.
        String value = articleDetail.getSugar().getSugar_value();
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            int all = Integer.parseInt(value) + Integer.parseInt(sugar.getSugar_value());
            articleDetail.getSugar().setSugar_value(String.valueOf(all));
        }
        mAdapter.notifyItemChanged(0);
        // The success dialog is skipped while the activity is finishing.
        if (!isFinishing() && articleDetail != null) {
            TippingSuccDialog tippingSuccDialog = new TippingSuccDialog();
            tippingSuccDialog.setUserDetail(articleDetail.getAuthor());
            tippingSuccDialog.show(getSupportFragmentManager(), "tippingSuccDialog");
        }
    }

    /**
     * 章节点击，已有章节列表时直接展示，否则先从远端获取
     *
     * @param view 被点击的view
     */
    private void chapterClicked(View view) {
        if (chapterList != null && !chapterList.isEmpty()) {
            createChapterFragment();
        } else {
            goRemoteGetChapter();
        }
    }

    private void fansRankClicked(View view) {
        goFansRank();
    }

    private void goCommentClicked(View view) {
        goComment();
    }

    private void recticketClicked(View view) {
        showRecommend();
    }

    private void tippingClicked(View view) {
        showTapping();
    }

    private void goRemoteGetChapter() {
        // Errors are ignored. The list stays empty, so the next click fetches again.
        mDetailAction.getChapter(new ActionListener<List<Chapter>>() {

            @Override
            public void Error(String error) {

            }

            @Override
            public void Succ(List<Chapter> chapters) {
                if (isFinishing() || chapters == null) {
                    return;
                }
                // The remote list replaces the local one, then the sheet opens at once.
                chapterList.clear();
                chapterList.addAll(chapters);
                createChapterFragment();
            }
        }, article_id);
    }

    public static void onGoCommentClick(DetailVersion2Activity detailActivity, View view) {
        detailActivity.goCommentClicked(view);
    }


    public static void onChapterClick(DetailVersion2Activity detailActivity, View view) {
        detailActivity.chapterClicked(view);
    }

    public static void onFansRankClick(DetailVersion2Activity detailActivity, View view) {
        detailActivity.fansRankClicked(view);
    }

    private void setGoComment() {
        // Each child click is wired with its own code. The comment entry in the list uses 5.
        mAdapter.setCommentClick(new DetailVersion2ClickListener(this, 5));
    }

    private void setRecticketClick() {
        mAdapter.setTicketClick(new DetailVersion2ClickListener(this, 0));
    }

    private void setgoTipping() {
        mAdapter.setFeedClick(new DetailVersion2ClickListener(this, 3));
    }

    private void setBottom() {
        // The bottom bar gets the action helper and the article so it can render and run the
        // subscribe actions itself.
        mDetailBottom.render(mDetailAction, articleDetail, new DetailVersion2ClickListener(this, 1));
    }

    private void setChapterClick() {
        mAdapter.setChapterOnClick(new DetailVersion2ClickListener(this, 4));
    }

    private void setFansRank() {
        mAdapter.setFansRanksClick(new DetailVersion2ClickListener(this, 2));
    }

    /**
     * The fan-rank click is not wired here. It is set only after getFansRank succeeds.
     */
    private void setChildAction() {
        setChapterClick();
        setRecticketClick();
        setgoTipping();
        setGoComment();
        setBottom();
    }

    private void getFansRank() {
        articleAction.getFansRankTop3(article_id, new ActionListener<List<FansInfo>>() {
            @Override
            public void Error(String error) {

            }

            @Override
            public void Succ(List<FansInfo> fansInfos) {
                // A null list still wires the click and refreshes row 0. An error wires nothing,
                // so the fan-rank entry stays without a click listener.
                if (isFinishing()) {
                    return;
                }
                if (fansInfos != null) {
                    mAdapter.setFansInfos(fansInfos);
                }
                setFansRank();
                mAdapter.notifyItemChanged(0);
            }
        });
    }
}
