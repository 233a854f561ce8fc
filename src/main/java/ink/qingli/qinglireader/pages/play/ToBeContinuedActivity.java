/*
 * Shows the screen a reader reaches after the last available chapter of an article, built from an
 * ArticleDetail passed in the launching intent under "article_detail". Setup runs in a fixed
 * order: initOther reads the detail and creates the action helpers, the action bar and views are
 * then bound, and render loads three sections: top comments (hot comments, then newest, then an
 * empty page), author recommendations (falling back to a random tag's hot articles), and a guess
 * list. Each button gets a ToBeContinuedClickListener that calls back into the static entry
 * points, which route to comment screens, the recommend-ticket sheet, subscribing or the share
 * sheet. Ticket and tipping fragments report back through the two listener interfaces.
 */
package ink.qingli.qinglireader.pages.play;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.RecTicket;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.components.text.EmojiTextView;
import ink.qingli.qinglireader.pages.base.activity.ShareActionbarActivity;
import ink.qingli.qinglireader.pages.base.holder.ShareHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.comment.action.CommentAction;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.dialog.TippingSuccDialog;
import ink.qingli.qinglireader.pages.detail.fragment.TippingBottomFragment;
import ink.qingli.qinglireader.pages.detail.holder.AuthorRecommendHolder;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.detail.holder.SugarHolder;
import ink.qingli.qinglireader.pages.detail.holder.TagRecommendHolder;
import ink.qingli.qinglireader.pages.detail.listener.RecticketListener;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.pay.fragment.RecommendTicketFragment;
import ink.qingli.qinglireader.pages.play.holder.HorizontalHolder;
import ink.qingli.qinglireader.utils.format.TimeFormat;
import ink.qingli.qinglireader.utils.ui.RectangleShapeUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;
import ink.qingli.qinglireader.api.constances.DetailContances;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToBeContinuedActivity extends ShareActionbarActivity implements TippingListener, RecticketListener {
    private View mCommentBtn;
    private View mRecommendBtn;
    private LinearLayout mRecommendComments;
    private TextView mMoreComment;
    private HorizontalHolder horizontalHolder;
    private SugarHolder sugarHolder;

    private TextView mTobeContinue;
    private TextView mTobeContainueWarn;
    private EmptyPageHolder emptyPageHolder;
    private View mAuthorHolder;
    private View mGuessHolder;

    private DetailAction mDetailAction;
    private IndexAction indexAction;
    private CommentAction commentAction;

    private LinearLayout mOthersLikeContainer;

    private TextView mCommentType;

    private Button mSubscirbe;
    private TextView mRecommendTv;
    private TextView mCommentTv;

    public static final int CONTINUED_ACTIVITY = 23523;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_be_continue);
        initOther();
        initActionBar();
        initUI();
        initAction();
        render();
    }

    @Override
    public void initActionBar() {
        // actionTitle, mMore, articleDetail and article_id are inherited fields. With no article
        // detail this returns before mMore is set up, so the share button keeps its default state.
        super.initActionBar();
        if (actionTitle != null) {
            if (articleDetail == null) {
                return;
            }
            actionTitle.setText(articleDetail.getTitle());
        }
        if (mMore != null) {
            mMore.setVisibility(View.VISIBLE);
            mMore.setImageResource(R.mipmap.icon_share_black);
            // Code 5 marks the share action among the listener codes used in initAction.
            mMore.setOnClickListener(new ToBeContinuedClickListener(this, 5));
        }
    }

    @Override
    public void initOther() {
        if (getIntent() != null) {
            // The detail arrives as a Parcelable extra; if it is missing, articleDetail and
            // article_id stay unset and most later steps return early.
            articleDetail = getIntent().getParcelableExtra("article_detail");
        }
        // The share sheet layout is inflated without a parent, so it only gets laid out once the
        // share sheet attaches it.
        shareHolder = new ShareHolder(LayoutInflater.from(this).inflate(R.layout.components_detail_more, null));
        if (articleDetail != null) {
            article_id = articleDetail.getArticle_id();
        }
        mDetailAction = new DetailAction(this);
        commentAction = new CommentAction(this);
        indexAction = new IndexAction(this);
    }

    @Override
    public void initUI() {
        mCommentBtn = findViewById(R.id.comment_btn);
        mRecommendBtn = findViewById(R.id.recommend_btn);
        mRecommendComments = findViewById(R.id.recommend_comments);
        mMoreComment = findViewById(R.id.more_comment_btn);
        emptyPageHolder = new EmptyPageHolder(findViewById(R.id.empty_holder));
        mOthersLikeContainer = findViewById(R.id.others_like_container);
        mCommentType = findViewById(R.id.comment_type);
        horizontalHolder = new HorizontalHolder(mOthersLikeContainer);
        mTobeContinue = findViewById(R.id.to_be_continue);
        mTobeContainueWarn = findViewById(R.id.to_be_continue_warn);
        mAuthorHolder = findViewById(R.id.author_recommend);
        mGuessHolder = findViewById(R.id.guess_recommend);
        sugarHolder = new SugarHolder(findViewById(R.id.sugar_container));
        mSubscirbe = findViewById(R.id.add_bookshelf);
        mRecommendTv = findViewById(R.id.recommend_ticket_count);
        mCommentTv = findViewById(R.id.comment_count);
        // Selected state only changes the button's look; whether it shows depends on the
        // subscription flag below.
        mSubscirbe.setSelected(true);
        if (articleDetail != null && articleDetail.getSubscribe() != null) {
            // A subscribed user (flag 1) does not see the add-to-bookshelf button. If the detail
            // has no subscribe info, the layout's default visibility stays.
            if (articleDetail.getSubscribe().getUser_subscribed() == 1) {
                mSubscirbe.setVisibility(View.GONE);
            } else {
                mSubscirbe.setVisibility(View.VISIBLE);
            }
        }
        if (articleDetail != null && articleDetail.getComment() != null) {
            mCommentTv.setText(String.format(getString(R.string.comment_unit_2), String.valueOf(articleDetail.getComment().getAll_count())));
        }
        // Both renders need sugarHolder and mRecommendTv, so they must run after the views above
        // are found.
        renderSugar();
        renderRecTicket();
    }

    @Override
    public void initAction() {
        // Each clickable view gets its own listener carrying a distinct integer code (0 to 4 here,
        // 5 for share), which selects the action to run.
        mCommentBtn.setOnClickListener(new ToBeContinuedClickListener(this, 0));
        mRecommendComments.setOnClickListener(new ToBeContinuedClickListener(this, 1));
        mMoreComment.setOnClickListener(new ToBeContinuedClickListener(this, 2));
        mRecommendBtn.setOnClickListener(new ToBeContinuedClickListener(this, 3));
        mSubscirbe.setOnClickListener(new ToBeContinuedClickListener(this, 4));

    }

    @Override
    public void render() {

        // Set state 2 swaps the "to be continued" text for the end-of-novel text and a prompt to
        // comment. Any other state keeps the layout's text.
        if (articleDetail != null && articleDetail.getSet_state() == 2) {
            mTobeContainueWarn.setText(getString(R.string.comment_you_feel));
            mTobeContinue.setText(getString(R.string.end_novel));
        }
        getData();
    }

    private void renderRecTicket() {
        if (articleDetail != null && articleDetail.getRecTicket() != null) {
            RecTicket recTicket = articleDetail.getRecTicket();
            if (mRecommendTv != null) {
                // Shows the stored ticket count as given, for example "12" formatted into the
                // ticket unit string.
                mRecommendTv.setText(String.format(getString(R.string.ticket_unit), recTicket.getCount()));
            }
        } else {
            // No ticket data shows a count of "0".
            mRecommendTv.setText(String.format(getString(R.string.ticket_unit), "0"));
        }
    }

    private void renderSugar() {
        // Without sugar data the sugar section keeps its layout default.
        if (articleDetail != null && articleDetail.getSugar() != null) {
            Sugar sugar = articleDetail.getSugar();
            if (sugarHolder != null) {
                sugarHolder.render(sugar, this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from the wallet-charge request, the recommend sheet is reopened whatever
        // the result code, so the user can continue spending tickets.
        if (requestCode == RecommendTicketFragment.GO_SLIVER_CHARGE_WALLET) {
            showRecommend();
        }
    }

    // Entry points used by ToBeContinuedClickListener
    public static void onRecommendClick(ToBeContinuedActivity instance, View v) {
        instance.handleRecommend(v);
    }

    public static void onCommentCountClick(ToBeContinuedActivity instance, View v) {
        instance.handleCommentPlayFromCount(v);
    }

    public static void onMoreActionClick(ToBeContinuedActivity instance, View v) {
        instance.handleMoreAction(v);
    }

    public static void onSubscribeClick(ToBeContinuedActivity instance, View v) {
        instance.handleSubscribe(v);
    }

    public static void onCommentPlayClick(ToBeContinuedActivity instance, View v) {
        instance.handleCommentPlay(v);
    }

    public static void onCommentPostClick(ToBeContinuedActivity instance, View v) {
        instance.handleCommentPost(v);
    }

    @Override
    public void getData() {
        // Starts the three section loads one after another. Each has its own fallback and hides or
        // empties only its own section.
        getHotComment();
        getAuthorRecommend();
        getGuessList();
    }


    private void getHotComment() {
        if (commentAction == null) {
            return;
        }
        // Comments are keyed by article id, so without one the comment area keeps its layout
        // default.
        if (articleDetail == null || TextUtils.isEmpty(articleDetail.getArticle_id())) {
            return;
        }
        commentAction.getHotComment(new ActionListener<List<Comment>>() {
            @Override
            public void Error(String message) {
                // A failed hot-comment request falls back to the newest comments instead of
                // showing an error.
                getDetailComment();
            }

            @Override
            public void Succ(List<Comment> t) {
                // A null list leaves the section untouched, unlike an empty list, which falls
                // back.
                if (t == null) {
                    return;
                }
                if (t.size() > 0) {
                    emptyPageHolder.hide();
                    // Shows at most three comments: a list of 5 shows the first 3, a list of 2
                    // shows both. subList is a view of t, not a copy.
                    initCommentList(t.size() > 3 ? t.subList(0, 3) : t);
                    mCommentType.setText(getString(R.string.hottest_comment));
                } else {
                    getDetailComment();
                }
            }
        }, articleDetail.getArticle_id());
    }


    private void getDetailComment() {
        // Reached only from getHotComment after its article-id check, so articleDetail is non-null
        // here.
        commentAction.getDetailComment(new ActionListener<List<Comment>>() {
            @Override
            public void Error(String message) {
                setEmptyPage();
            }
            @Override
            public void Succ(List<Comment> t) {
                if (t == null) {
                    return;
                }
                if (t.size() > 0) {
                    emptyPageHolder.hide();
                    initCommentList(t.size() > 3 ? t.subList(0, 3) : t);
                    // The section label says "newest" here and "hottest" in the hot-comment path,
                    // so the label matches the source used.
                    mCommentType.setText(getString(R.string.newest_comment));
                } else {
                    // An empty newest list ends the fallback chain with the empty-comment page.
                    setEmptyPage();
                }
            }
        }, this.articleDetail.getArticle_id(), "0");

    }

    /**
     * Reached only as the fallback when author recommendations fail or come back empty.
     */
    private void getTagHotArticle() {

        if (indexAction == null) {
            return;
        }

        // Needs at least one tag. findTag also requires a tag of type 1, so an article with only
        // other tag types shows no tag section.
        if (articleDetail == null || articleDetail.getTags() == null || articleDetail.getTags().size() == 0) {
            return;
        }
        Tag targetTag = findTag();
        if (targetTag == null) {
            return;
        }
        indexAction.getTag(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String message) {
                // A failed tag request hides the horizontal list. A null result leaves it in its
                // default state.
                horizontalHolder.hide();
            }

            @Override
            public void Succ(List<Feed> t) {
                if (t == null) {
                    return;
                }
                List<Feed> pureList = duplicateRemove(t);
                // The list may be empty after filtering, for example when the only feed returned
                // is this article itself.
                horizontalHolder.render(pureList);
            }
        }, 1, targetTag.getTag_id(), targetTag.getTag_name(), "update", false);
    }

    /**
     * Picks a random tag among those with type 1. For tag types [1, 2, 1], two tags remain, are
     * shuffled, and whichever lands first is used. Returns null when none match. Callers must have
     * checked that articleDetail and its tag list are non-null.
     */
    private Tag findTag() {
        List<Tag> tags = articleDetail.getTags();
        List<Tag> pureTags = new ArrayList<>();
        for (Tag tag : tags) {
            if (tag.getTag_type() == 1) {
                pureTags.add(tag);
            }
        }
        Collections.shuffle(pureTags);
        if (pureTags.size() >= 1) {
            return pureTags.get(0);
        }
        return null;
    }


    /**
     * Builds a new list without the current article and without feeds lacking article detail. For
     * feeds [current, B, one with no detail], only [B] remains. The order of the rest is kept.
     */
    private List<Feed> duplicateRemove(List<Feed> source) {
        List<Feed> pureList = new ArrayList<>();
        for (Feed i : source) {
            if (i.getArticle_detail() != null && !TextUtils.equals(i.getArticle_detail().getArticle_id(), articleDetail.getArticle_id())) {
                pureList.add(i);
            }
        }
        return pureList;
    }

    private void getAuthorRecommend() {
        if (mDetailAction == null) {
            return;
        }
        // Uses the article_id field set in initOther, not articleDetail directly, so this request
        // is still sent when no detail was passed.
        mDetailAction.getAuthorRecommend(new ActionListener<List<AuthorRecommend>>() {
            @Override
            public void Error(String message) {
                // Both failure and an empty result fall through to the tag-based hot list, so one
                // of the two sections fills this area.
                getTagHotArticle();
            }

            @Override
            public void Succ(List<AuthorRecommend> recommends) {
                if (recommends != null && !recommends.isEmpty()) {
                    mAuthorHolder.setVisibility(View.VISIBLE);
                    // A new holder is bound to the same container view on each success. The
                    // container is made visible first because it can be hidden by default.
                    AuthorRecommendHolder authorRecommendHolder = new AuthorRecommendHolder(mAuthorHolder);
                    authorRecommendHolder.render(recommends);
                } else {
                    getTagHotArticle();
                }
            }
        }, article_id, false);
    }

    private void getGuessList() {
        if (indexAction == null) {
            return;
        }
        indexAction.getRecommendGuessList(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String message) {
                // The guess section is hidden on failure and on a null or empty result. It only
                // shows when there is at least one feed.
                mGuessHolder.setVisibility(View.GONE);
            }

            @Override
            public void Succ(List<Feed> t) {
                if (t != null && !t.isEmpty()) {
                    mGuessHolder.setVisibility(View.VISIBLE);
                    TagRecommendHolder tagRecommendHolder = new TagRecommendHolder(mGuessHolder);
                    // The empty first string and "end_guess" are passed through unchanged to the
                    // holder.
                    tagRecommendHolder.render(t, "", "end_guess");
                } else {
                    mGuessHolder.setVisibility(View.GONE);
                }
            }
        }, article_id, 6, true);
    }

    /**
     * Appends one inflated row per comment to mRecommendComments and never removes earlier rows,
     * so each call adds to what is already there. Rows are inflated with the container as parent
     * for layout params but attached only by the addView at the end.
     */
    private void initCommentList(List<Comment> comments) {
        for (Comment i : comments) {
            View commentContainer = LayoutInflater.from(this).inflate(R.layout.components_comment_item_with_line, mRecommendComments, false);
            SimpleDraweeView avatar = commentContainer.findViewById(R.id.comment_user_avatar);
            TextView name = commentContainer.findViewById(R.id.comment_user_name);
            TextView ctime = commentContainer.findViewById(R.id.comment_ctime);
            EmojiTextView content = commentContainer.findViewById(R.id.comment_content);
            TextView author = commentContainer.findViewById(R.id.comment_author);
            TextView up = commentContainer.findViewById(R.id.comment_top);
            TextView sign = commentContainer.findViewById(R.id.icon_signing);
            TextView likeNumText = commentContainer.findViewById(R.id.comment_like_num);
            ImageView likeImg = commentContainer.findViewById(R.id.comment_like_img);
            TextView userLabel = commentContainer.findViewById(R.id.user_label);
            // The time is always set. User fields, content and like state are filled only when
            // their data is present, so missing parts keep the row layout's defaults.
            ctime.setText(TimeFormat.timeFormat(i.getCtime()));
            if (i.getUser_info() != null) {
                avatar.setImageURI(i.getUser_info().getAvatar());
                if (!TextUtils.isEmpty(i.getUser_info().getUser_name())) {
                    name.setText(i.getUser_info().getUser_name());
                }
                // A comment whose uid equals the article author's uid gets the author badge and
                // selected name style. It also gets the signing badge when sign_pay_status is
                // positive, and no fan label.
                if (TextUtils.equals(articleDetail.getAuthor().getUid(), i.getUser_info().getUid())) {
                    author.setVisibility(View.VISIBLE);
                    name.setSelected(true);
                    if (articleDetail.getSign_pay_status() > 0) {
                        sign.setVisibility(View.VISIBLE);
                    } else {
                        sign.setVisibility(View.GONE);
                    }
                    userLabel.setVisibility(View.GONE);
                } else {
                    userLabel.setVisibility(View.VISIBLE);
                    if (i.getUser_fans() != null) {
                        // Fans level "0" hides the fan label. Any other level shows the fan title
                        // on a rounded background of the fan colour. Color.parseColor throws
                        // IllegalArgumentException for a colour string it cannot parse.
                        if (!TextUtils.equals(i.getUser_fans().getFans_level(), "0")) {
                            userLabel.setText(i.getUser_fans().getFans_title());
                            RectangleShapeUtils.drawRoundedRectAngleBackground(UIUtils.dip2px(4, this), Color.parseColor(i.getUser_fans().getFans_color()), userLabel);
                        } else {
                            userLabel.setVisibility(View.GONE);
                        }
                    }
                    author.setVisibility(View.GONE);
                    name.setSelected(false);
                    sign.setVisibility(View.GONE);
                }
                // Is_spot equal to 1 shows the pinned-to-top badge.
                if (i.getIs_spot() == 1) {
                    up.setVisibility(View.VISIBLE);
                } else {
                    up.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(i.getContent())) {
                content.setEmojiText(i.getContent());
            }

            if (i.getLike() != null) {
                // Any nonzero user_liked value counts as liked.
                if (i.getLike().getUser_liked() != 0) {
                    likeImg.setImageResource(R.mipmap.icon_like_active);
                } else {
                    likeImg.setImageResource(R.mipmap.icon_like_unactive);
                }
                likeNumText.setText(String.valueOf(i.getLike().getLiked_count()));
            }

            mRecommendComments.addView(commentContainer);
        }

    }


    private void handleCommentPost(View v) {
        if (articleDetail == null) {
            return;
        }
        // Opens the comment editor using the article-post-comment code from DetailContances.
        SpRouter.goCommentPost(this, articleDetail, DetailContances.ARTICLE_POST_COMMENT);
    }

    /**
     * Both comment-list entry points open the same comment screen and need a non-empty article id.
     */
    private void handleCommentPlay(View v) {
        if (articleDetail == null || TextUtils.isEmpty(articleDetail.getArticle_id())) {
            return;
        }
        SpRouter.goDetailCommentPlay(this, articleDetail.getArticle_id());
    }

    private void handleCommentPlayFromCount(View v) {
        if (articleDetail == null || TextUtils.isEmpty(articleDetail.getArticle_id())) {
            return;
        }
        SpRouter.goDetailCommentPlay(this, articleDetail.getArticle_id());
    }

    private void handleRecommend(View v) {
        showRecommend();
    }

    private void handleSubscribe(View v) {
        if (articleDetail == null) {
            return;
        }
        // The "chapter_end" and "is_null" strings are passed to the subscribe request as given.
        mDetailAction.subscribe(new ActionListener<String>() {
            @Override
            public void Error(String message) {
                // Toasts are skipped once the activity is finishing. The success path still
                // updates the button and result.
                if (!isFinishing()) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Succ(String t) {
                if (!isFinishing()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.like_toast), Toast.LENGTH_SHORT).show();
                }
                // Hiding the button stops a second subscribe. RESULT_OK tells the screen that
                // started this activity for a result that the subscription changed.
                mSubscirbe.setVisibility(View.GONE);
                setResult(RESULT_OK);
            }
        }, articleDetail.getArticle_id(), "chapter_end", "is_null");
    }


    /**
     * Opens the share sheet that uses the shareHolder inflated in initOther.
     */
    private void handleMoreAction(View v) {
        showActionBottom();
    }


    @Override
    public void recommendFail() {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(getApplicationContext(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void recommendSucc(int count) {
        if (isFinishing()) {
            return;
        }
        // Without stored ticket data the count is not updated and no success dialog is shown.
        if (articleDetail == null
                || articleDetail.getRecTicket() == null) {
            return;
        }
        if (mRecommendTv != null) {
            String num = articleDetail.getRecTicket().getCount();
            // Only a digits-only stored count is updated, for example "12" plus 3 tickets gives
            // "15". A non-numeric count leaves the text as it is, but the dialog below still
            // shows.
            if (!TextUtils.isEmpty(num) && TextUtils.isDigitsOnly(num)) {
                int n = Integer.parseInt(num);
                n = n + count;
                articleDetail.getRecTicket().setCount(String.valueOf(n));
                mRecommendTv.setText(String.format(getString(R.string.ticket_unit), articleDetail.getRecTicket().getCount()));
            }
        }
        TippingSuccDialog tippingSuccDialog = new TippingSuccDialog();
        tippingSuccDialog.setUserDetail(articleDetail.getAuthor());
        Bundle bundle = new Bundle();
        // The "recommend_text" flag is passed so the shared success dialog can tell a ticket
        // recommendation from a tip.
        bundle.putBoolean("recommend_text", true);
        tippingSuccDialog.setArguments(bundle);
        tippingSuccDialog.show(getSupportFragmentManager(), "tippingSuccDialog");
    }

    public void showRecommend() {
        // Users who are not logged in are sent to login and no sheet opens.
        if (!SessionStore.getInstance().isLogin(this)) {
            SpRouter.goLogin(this);
            return;
        }
        RecommendTicketFragment recommendTicketFragment = new RecommendTicketFragment();
        Bundle bundle = new Bundle();
        // The sheet receives the same detail object under the same key used by this activity's
        // intent. This activity registers as listener to get recommendSucc and recommendFail.
        bundle.putParcelable("article_detail", articleDetail);
        recommendTicketFragment.setArguments(bundle);
        recommendTicketFragment.setRecticketListener(this);
        if (!recommendTicketFragment.isAdded()) {
            recommendTicketFragment.show(getSupportFragmentManager(), "recommendFragment");
        }
    }

    @Override
    public void showTapping() {
        // Maps the listener's showTapping callback onto the tipping sheet.
        showTipping();
    }

    @Override
    public void goFansRank() {

    }

    @Override
    public void tappingFail() {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(getApplicationContext(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
    }

    private void showTipping() {
        // Like showRecommend, this requires a logged-in session and redirects to login otherwise.
        if (!SessionStore.getInstance().isLogin(this)) {
            SpRouter.goLogin(this);
            return;
        }
        TippingBottomFragment tippingBottomFragment = new TippingBottomFragment();
        tippingBottomFragment.setStyle(0, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleDetail.getArticle_id());
        // The "from_END" source value and the article id are the only arguments passed to the
        // tipping sheet.
        bundle.putString("from", "from_END");
        tippingBottomFragment.setArguments(bundle);
        tippingBottomFragment.setTippingListener(this);
        if (!tippingBottomFragment.isAdded()) {
            tippingBottomFragment.show(getSupportFragmentManager(), "tippingBottomFragment");
        }
    }

    @Override
    public void tappingSucc(Sugar sugar) {
        // The sugar count is refreshed even if the activity is finishing. Only the dialog is
        // skipped in that case.
        if (sugarHolder != null) {
            sugarHolder.refreshCount(sugar);
        }
        if (isFinishing() || articleDetail == null) {
            return;
        }
        TippingSuccDialog tippingSuccDialog = new TippingSuccDialog();
        tippingSuccDialog.setUserDetail(articleDetail.getAuthor());
        tippingSuccDialog.show(getSupportFragmentManager(), "tippingSuccDialog");
    }

    private void setEmptyPage() {
        // Hides the hottest/newest label so only the empty-page messages show.
        mCommentType.setVisibility(View.GONE);
        emptyPageHolder.show();
        emptyPageHolder.setEmptyMessage(getString(R.string.no_comment));
        emptyPageHolder.setWarnMessage(getString(R.string.be_the_first));
    }
}
