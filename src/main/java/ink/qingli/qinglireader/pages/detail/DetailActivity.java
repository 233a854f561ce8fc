/*
 * Shows one work's detail screen. It reads the article id and flags from the launching intent,
 * builds a fixed three-page pager (detail, comments, fans rank), then starts separate requests for
 * chapters, the detail feed and the fans bottom bar. When the detail arrives it fills the header,
 * counters, tags and comment badge and passes the ArticleDetail to the pages. Fetches and
 * subscribe requests go through one DetailAction, which exists only when an article id was
 * supplied; without it no data loads and the content click handlers in initAction are never
 * attached. Subscribe changes and comment counts collect in one shared intent, which is set as the
 * result and broadcast locally when the screen finishes.
 */
package ink.qingli.qinglireader.pages.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sina.weibo.sdk.utils.UIUtils;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.ariticle.Progress;
import ink.qingli.qinglireader.api.bean.ariticle.RecTicket;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.ShareActivity;
import ink.qingli.qinglireader.pages.base.dialog.NotifyGuideDialog;
import ink.qingli.qinglireader.pages.base.holder.ShareHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.anime.PaddingMoveDownAnimation;
import ink.qingli.qinglireader.pages.detail.dialog.ChapterBottomDialog;
import ink.qingli.qinglireader.pages.detail.dialog.TippingSuccDialog;
import ink.qingli.qinglireader.pages.detail.fragment.CommentFragment;
import ink.qingli.qinglireader.pages.detail.fragment.FansRankFragment;
import ink.qingli.qinglireader.pages.detail.fragment.RecommendFragment;
import ink.qingli.qinglireader.pages.detail.fragment.TippingBottomFragment;
import ink.qingli.qinglireader.pages.detail.holder.ActionFloatHolder;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.detail.holder.FansFeedBottomHolder;
import ink.qingli.qinglireader.pages.detail.holder.SugarHolder;
import ink.qingli.qinglireader.pages.detail.listener.AppBarStateChangeListener;
import ink.qingli.qinglireader.pages.detail.listener.CommentLengthListener;
import ink.qingli.qinglireader.pages.detail.listener.DoubleClickListener;
import ink.qingli.qinglireader.pages.detail.listener.RecticketListener;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.pages.detail.task.RecentWriteTask;
import ink.qingli.qinglireader.pages.pay.fragment.RecommendTicketFragment;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoBitmapListener;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoImageDownloader;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Acts as the comments page's length listener, the tipping and recommend-ticket sheets' result
 * listener, and the detail page's click listener, whose clicks open the chapter sheet.
 */
public class DetailActivity extends ShareActivity implements CommentLengthListener, TippingListener, RecticketListener, View.OnClickListener {

    /**
     * Request code for the play screen; onActivityResult reads progress and subscribe state back
     * only when this code returns RESULT_OK with data.
     */
    public static final int GO_PLAY = 3453;

    private ViewPager viewPager;
    private TabLayout mTabLayout;
    /**
     * Titles collected in initOther when an article id is present; the pager takes its displayed
     * titles from getPageTitle instead.
     */
    private List<String> tabList = new ArrayList<>();
    /**
     * Created lazily on the first collapse and reused afterward, so it keeps the float bar height
     * measured at that moment.
     */
    private PaddingMoveDownAnimation paddingMoveDownAnimation;
    private ActionFloatHolder actionFloatHolder;
    private TextView mTitle;
    private TextView mAuthor;
    private TextView mFinishStatus;
    private LinearLayout mTag;
    private TextView mRead;
    private TextView mRecommendTicket;
    private TextView mFundingNotice;

    private TextView mStatisticSubscribe;
    private TextView mStatisticPopular;
    private TextView mStatisticEpisodeCount;
    private TextView mStatisticEpisodeUnit;


    private AppBarLayout mAppBarLayout;
    private SimpleDraweeView mCover;
    private ImageView mCoverSigning;
    private View mSubscribe;
    private View mComment;
    private DetailAction detailAction;


    private RecentWriteTask recentWriteTask;

    /**
     * Read from the launching intent; when set, each successful detail render collapses the app
     * bar and switches to the comments page.
     */
    private boolean goComment;
    /**
     * When set, the read button closes this screen instead of opening the play screen.
     */
    private boolean fromPlay;

    private NotifyGuideDialog notifyGuideDialog;

    /**
     * Shown with the server message when the detail request fails and hidden once a detail loads.
     */
    protected EmptyPageHolder emptyPageHolder;
    private FansFeedBottomHolder fansFeedBottomHolder;


    private SugarHolder sugarHolder;


    /**
     * Filled by getChapter; cleared and refilled in place, so the chapter sheet always receives
     * this same list instance.
     */
    private List<Chapter> clist = new ArrayList<>();

    /**
     * Single intent shared by subscribe, unsubscribe and comment-count updates; extras from each
     * accumulate, it is passed to setResult after every change and broadcast in finish.
     */
    private final Intent intent = new Intent();
    /**
     * Latest reading progress returned by the play screen; while null, the chapter sheet is opened
     * without progress.
     */
    private Progress progress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: initArgs must run first because initOther creates DetailAction only for a
        // non-null article_id, and initActionBar creates the float holder that renderDetail later
        // colors and titles.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initArgs();
        initSkeletonHolder();
        initOther();
        initActionBar();
        initUI();
        render();
        stats();
    }

    /**
     * 上报事件
     */
    private void stats() {
        Properties properties = new Properties();
        properties.setProperty("enter_name", "enter_detail");
        // The article id is added only when present; the event is still sent without it.
        if (!TextUtils.isEmpty(article_id)) {
            properties.setProperty("article_id", article_id);
        }
        SendStatsWrapper.trackCustomKVEvent(DetailActivity.this, "enter_detail",
                CommonProperties.getCommonProperties(DetailActivity.this, properties));
    }


    /**
     * 渲染页面
     */
    @Override
    public void render() {
        getData();

    }

    @Override
    public void initArgs() {
        // A missing extra leaves article_id null, which disables data loading and the content
        // click handlers.
        article_id = getIntent().getStringExtra("article_id");
        goComment = getIntent().getBooleanExtra("go_comment", false);
        fromPlay = getIntent().getBooleanExtra("from_play", false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A posted comment is appended only if the comments page is found at index 1 of the
        // fragment manager.
        if (requestCode == DetailContances.ARTICLE_POST_COMMENT && resultCode == RESULT_OK && data != null) {
            Comment comment = data.getParcelableExtra("comment");
            if (getCommentFragment() != null) {
                getCommentFragment().addPostComment(comment);
            }
        }
        // Returning from the wallet top-up reopens the recommend-ticket sheet whatever the result
        // code.
        if (requestCode == RecommendTicketFragment.GO_SLIVER_CHARGE_WALLET) {
            showRecommend();
        }
        // Reply results carry an operation string: delete_comment removes the entry at index
        // (default -1); any other value passes the updated list, length change (default -1) and
        // like status (default 0) to the comments page.
        if (requestCode == DetailContances.ARTICLE_REPLY_COMMENT && resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("comment_reply_operation"))) {
            if (TextUtils.equals(data.getStringExtra("comment_reply_operation"), "delete_comment")) {
                int index = data.getIntExtra("index", -1);
                // refresh comment
                if (getCommentFragment() != null) {
                    getCommentFragment().deleteComment_Comment(index);
                }
            } else {
                ArrayList<Comment> comments = data.getParcelableArrayListExtra("comment");
                int index = data.getIntExtra("index", -1);
                int commentLengthChange = data.getIntExtra("comment_length", -1);
                int likeStatus = data.getIntExtra("comment_like_status", 0);
                if (getCommentFragment() != null) {
                    getCommentFragment().changeDanmakuStatus(comments, index, commentLengthChange, likeStatus);
                }
            }
        }
        // Progress is stored both here and on articleDetail so a chapter sheet opened later shows
        // it; a nonzero subscribe value sends a subscribe request when the detail already carries
        // subscribe data.
        if (requestCode == GO_PLAY && resultCode == RESULT_OK && data != null) {
            Progress realProgress = data.getParcelableExtra("progress");
            if (realProgress != null && articleDetail != null) {
                this.progress = realProgress;
                articleDetail.setProgress(realProgress);
            }
            int subscribe = data.getIntExtra("subscribe", 0);
            if (subscribe != 0 && articleDetail != null && articleDetail.getSubscribe() != null) {
                subscribeWork();
            }
        }
    }

    @Override
    public void initActionBar() {
        Window window = getWindow();
        // Drawing under a transparent status bar with a fullscreen-stable layout lets the header
        // color reach the top edge; both action bars are then offset by statusBarHeight to stay
        // below it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        TextView actionTitle = findViewById(R.id.action_title);
        ImageView actionMore = findViewById(R.id.actionbar_more);
        View actionBack = findViewById(R.id.actionbar_back);

        actionTitle.setText("");
        actionMore.setImageResource(R.mipmap.icon_share);
        actionBack.setOnClickListener(v -> finish());
        actionMore.setVisibility(View.VISIBLE);
        actionMore.setOnClickListener(v -> showActionBottom());

        // The floating bar repeats the fixed bar's back and share actions; initAction fades it in
        // as the app bar collapses.
        actionFloatHolder = new ActionFloatHolder(findViewById(R.id.actionbar_container_float));
        actionFloatHolder.setMoreResource();
        actionFloatHolder.setBack(v -> finish());
        actionFloatHolder.setMore(v -> showActionBottom());
        actionFloatHolder.setPaddingTop(statusBarHeight);
    }

    @Override
    public void initOther() {
        recentWriteTask = new RecentWriteTask(this);
        // DetailAction and tab titles are set up only for a real article id; every fetch and
        // subscribe method returns early while detailAction is null.
        if (article_id != null) {
            detailAction = new DetailAction(this);
            tabList.add(getString(R.string.detail));
            tabList.add(getString(R.string.comment));
            tabList.add(getString(R.string.fans_rank));
        }
    }

    @Override
    public void initUI() {
        mTabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.detail_viewpager);
        mCover = findViewById(R.id.detail_cover);
        mCoverSigning = findViewById(R.id.detail_cover_signing);
        mTitle = findViewById(R.id.detail_title);
        mAuthor = findViewById(R.id.detail_author);
        mFinishStatus = findViewById(R.id.detail_finish_status);
        mTag = findViewById(R.id.detail_tag);
        mSubscribe = findViewById(R.id.detail_subscribe);
        mComment = findViewById(R.id.detail_comment);
        mRead = findViewById(R.id.detail_container_read);
        mRecommendTicket = findViewById(R.id.recommend_ticket);
        mStatisticSubscribe = findViewById(R.id.statistic_subscribe);
        mStatisticPopular = findViewById(R.id.statistic_popular);
        mStatisticEpisodeCount = findViewById(R.id.episode_count);
        mStatisticEpisodeUnit = findViewById(R.id.episode_unit);

        mAppBarLayout = findViewById(R.id.app_barlayout);
        emptyPageHolder = new EmptyPageHolder(findViewById(R.id.empty_holder));
        fansFeedBottomHolder = new FansFeedBottomHolder(findViewById(R.id.feed_bottom));

        // The share panel is inflated without a parent and kept in ShareHolder for the share
        // action.
        shareHolder = new ShareHolder(LayoutInflater.from(this).inflate(R.layout.components_detail_more, null));
        sugarHolder = new SugarHolder(findViewById(R.id.sugar_container));
        mFundingNotice = findViewById(R.id.funding_notice);

        View actionbarContainer = findViewById(R.id.actionbar_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of statusBarHeight keeps the fixed action bar below the status bar the
        // window now draws under.
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        actionbarContainer.setLayoutParams(layoutParams);

        setViewPager();
    }

    /**
     * 创建ViewPager
     */
    private void setViewPager() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // pages are created but held at a lower lifecycle state.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // Fixed at three pages, matching the titles in getPageTitle and the indices used
                // by the fragment lookups further down.
                return 3;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page gets the article id as an argument; the detail page reports clicks to
                // this activity and the comments page reports its count through
                // changeCommentLength.
                Bundle bundle = new Bundle();
                bundle.putString("article_id", article_id);
                if (position == 0) {
                    RecommendFragment recommendFragment = new RecommendFragment();
                    recommendFragment.setArguments(bundle);
                    recommendFragment.setOnClickListener(DetailActivity.this);
                    return recommendFragment;
                } else if (position == 1) {
                    CommentFragment commentFragment = new CommentFragment();
                    commentFragment.setArguments(bundle);
                    commentFragment.setCommentLengthListener(DetailActivity.this);
                    return commentFragment;
                } else {
                    FansRankFragment fansRankFragment = new FansRankFragment();
                    fansRankFragment.setArguments(bundle);
                    return fansRankFragment;
                }

            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return getString(R.string.detail);
                } else if (position == 1) {
                    return getString(R.string.comment);
                } else if (position == 2) {
                    return getString(R.string.fans_rank);
                } else {
                    return "";
                }
            }

        };
        viewPager.setAdapter(fragmentPagerAdapter);
        mTabLayout.setupWithViewPager(viewPager);
        // A limit of 3 with three pages keeps all of them alive once created, so the index lookups
        // can reach the comments and fans-rank pages without those tabs being visited.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void finish() {
        // The shared intent, with whatever follow state and comment count were recorded, is
        // broadcast locally on every finish.
        super.finish();
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void getData() {
        // The three requests run independently; chapter and detail results arrive asynchronously
        // and fill clist and the header separately.
        getChapter();
        getDetail();
        renderFeedBottom();
    }


    /**
     * 页面数据基础渲染
     *
     * @param feed
     */
    public void renderDetail(Feed feed) {
        // A feed without article detail is ignored, leaving the previous render and articleDetail
        // in place.
        if (feed.getArticle_detail() == null) {
            return;
        }
        articleDetail = feed.getArticle_detail();
        renderCommentRedDot(articleDetail);
        // The header color comes from the cover: an empty cover URL sets the default color at
        // once; otherwise Palette's dark muted color of the downloaded bitmap is used, with the
        // default color as fallback.
        if (articleDetail.getCover() != null) {
            if (TextUtils.isEmpty(articleDetail.getCover().getUrl())) {
                findViewById(R.id.header_color).setBackgroundColor(getResources().getColor(R.color.default_color));
                if (actionFloatHolder != null) {
                    actionFloatHolder.setBackgroundColor(getResources().getColor(R.color.default_color));
                }
            }
            if (!TextUtils.isEmpty(articleDetail.getCover().getUrl())) {
                mCover.setImageURI(articleDetail.getCover().getUrl());
            }

            // The download is attempted even for an empty URL; its Fail callback then sets the
            // default color and a rounded, default-colored overlay of 8 dp radius on the cover.
            FresscoImageDownloader.getInstance().downLoadImage(articleDetail.getCover().getUrl(), new FresscoBitmapListener() {
                @Override
                public void Succ(Bitmap bitmap) {
                    // Palette is computed inside the callback; only the view updates are posted to
                    // the UI thread.
                    int color = Palette.from(bitmap).generate().getDarkMutedColor(getResources().getColor(R.color.default_color));
                    runOnUiThread(() -> {
                        findViewById(R.id.header_color).setBackgroundColor(color);
                        if (actionFloatHolder != null) {
                            actionFloatHolder.setBackgroundColor(color);
                        }
                    });
                }

                @Override
                public void Fail() {
                    findViewById(R.id.header_color).setBackgroundColor(getResources().getColor(R.color.default_color));
                    if (actionFloatHolder != null) {
                        actionFloatHolder.setBackgroundColor(getResources().getColor(R.color.default_color));
                    }
                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setOverlayColor(getResources().getColor(R.color.default_color));
                    roundingParams.setCornersRadius(UIUtils.dip2px(8, DetailActivity.this));
                    mCover.getHierarchy().setRoundingParams(roundingParams);
                }
            });
        } else {
            findViewById(R.id.header_color).setBackgroundColor(getResources().getColor(R.color.default_color));
            if (actionFloatHolder != null) {
                actionFloatHolder.setBackgroundColor(getResources().getColor(R.color.default_color));
            }
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setOverlayColor(getResources().getColor(R.color.default_color));
            roundingParams.setCornersRadius(UIUtils.dip2px(8, DetailActivity.this));
            mCover.getHierarchy().setRoundingParams(roundingParams);
        }

        if (articleDetail.getSign_pay_status() > 0) {
            mCoverSigning.setVisibility(View.VISIBLE);
        } else {
            mCoverSigning.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(articleDetail.getTitle());
            if (actionFloatHolder != null) {
                actionFloatHolder.setTitle(articleDetail.getTitle());
            }
        }
        if (articleDetail.getAuthor() != null && !TextUtils.isEmpty(articleDetail.getAuthor().getUser_name())) {
            mAuthor.setText(articleDetail.getAuthor().getUser_name());
        }
        // set_state 2 shows the finished label, any other non-negative value the serializing
        // label, and a negative value leaves the text unchanged.
        if (articleDetail.getSet_state() >= 0) {
            mFinishStatus.setText(getString(articleDetail.getSet_state() == 2 ? R.string.article_finish : R.string.article_serialize));
        }
        if (articleDetail.getTags() != null) {
            mTag.removeAllViews();
            for (Tag tag : articleDetail.getTags()) {
                View view = LayoutInflater.from(this).inflate(R.layout.components_detail_tag_tran_item, mTag, false);
                ((TextView) view.findViewById(R.id.tag_item)).setText(tag.getTag_name());
                view.setOnClickListener(v -> {
                    // Tags of type 4 open a search by tag name with mode 1; all other tags open
                    // the tag page by id.
                    if (tag.getTag_type() == 4) {
                        SpRouter.goSearchTag(this, 1, tag.getTag_name());
                    } else {
                        SpRouter.goTagId(this, tag.getTag_id(), tag.getTag_name());
                    }
                });
                mTag.addView(view);
            }
        }
        if (articleDetail.getCounts() != null) {
            // Only an all-digit view count is parsed and formatted, e.g. "12345" goes through
            // NumFormatUtils; anything else, including a sign or decimal point, is shown exactly
            // as given.
            if (!TextUtils.isEmpty(articleDetail.getCounts().getView()) && TextUtils.isDigitsOnly(articleDetail.getCounts().getView())) {
                long view_long = Long.parseLong(articleDetail.getCounts().getView());
                mStatisticPopular.setText(NumFormatUtils.getSubscribeNumFormat(view_long));
            } else {
                mStatisticPopular.setText(articleDetail.getCounts().getView());
            }
        }
        // The episode count falls back to 0 when the detail has no chapter info.
        mStatisticEpisodeCount.setText(String.valueOf(articleDetail.getChapter() != null ? articleDetail.getChapter().getChapter_count() : 0L));
        mStatisticEpisodeUnit.setText(getString(R.string.episode));
        if (articleDetail.getSubscribe() != null) {
            mStatisticSubscribe.setText(String.valueOf(articleDetail.getSubscribe().getSubscribe_count()));
        }
        if (getCommentFragment() != null) {
            getCommentFragment().setArticleDetail(articleDetail);
        }
        if (getRecommentFragment() != null) {
            getRecommentFragment().setArticleDetail(articleDetail);
        }
        if (articleDetail.getSubscribe() != null) {
            // user_subscribed 0 means not subscribed; the selected state set here is what later
            // decides between subscribe and unsubscribe.
            if (articleDetail.getSubscribe().getUser_subscribed() == 0) {
                ((TextView) mSubscribe.findViewById(R.id.detail_subscribe_text)).setText(getString(R.string.subscribe_story));
                ((ImageView) mSubscribe.findViewById(R.id.detail_subscribe_icon)).setImageResource(R.mipmap.icon_plus_gray);
                mSubscribe.setSelected(false);
            } else {
                ((TextView) mSubscribe.findViewById(R.id.detail_subscribe_text)).setText(getString(R.string.has_subscribe));
                ((ImageView) mSubscribe.findViewById(R.id.detail_subscribe_icon)).setImageResource(R.mipmap.icon_arrow_green);
                mSubscribe.setSelected(true);
            }
        }

        if (articleDetail.getRecommend_banner() != null) {
            mFundingNotice.setVisibility(View.VISIBLE);
            mFundingNotice.setText(articleDetail.getRecommend_banner().getTitle());
            mFundingNotice.setOnClickListener(v -> onRecommendBannerClicked());
        } else {
            mFundingNotice.setVisibility(View.GONE);
        }

        // Runs on every successful render, so the jump to the comments page repeats with each
        // detail load.
        if (goComment) {
            mAppBarLayout.setExpanded(false);
            viewPager.setCurrentItem(1);
        }

        // Click and scroll listeners are attached only after a detail has rendered, so these views
        // do nothing before data arrives.
        initAction();
    }

    /**
     * 根据banner链接跳转到作品、标签或网页
     *
     * @param banner
     */
    private void goBanner(Banner banner) {
        // The link is routed by substring: a link containing the detail path plays the work whose
        // id is the last path segment, one containing the tag path opens that tag, and anything
        // else goes to goCommentWeb; no path segments means no navigation.
        Uri uri = Uri.parse(banner.getLink());
        if (banner.getLink().contains(getString(R.string.detail_path))) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments.size() > 0) {
                SpRouter.goPlay(this, pathSegments.get(pathSegments.size() - 1), "banner");
            }
        } else if (banner.getLink().contains(getString(R.string.tag_path))) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments.size() > 0) {
                SpRouter.goTag(this, pathSegments.get(pathSegments.size() - 1));
            }
        } else {
            SpRouter.goCommentWeb(this, banner.getLink());
        }
    }

    @Override
    public void goFansRank() {
        if (viewPager != null) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * 点击按钮事件
     */
    @Override
    public void initAction() {
        // Without DetailAction, none of the content listeners are attached.
        if (detailAction == null) {
            return;
        }
        mComment.setOnClickListener(new DetailClickListener(this, 5));
        mAuthor.setOnClickListener(new DetailClickListener(this, 6));
        mSubscribe.setOnClickListener(new DetailClickListener(this, 7));
        mRead.setOnClickListener(new DetailClickListener(this, 8));

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                if (actionFloatHolder == null) {
                    return;
                }
                // Expanded hides the floating bar and clears tab padding; collapsed shows it fully
                // and animates the tab down below it; in between it fades by scroll fraction, e.g.
                // offset -150 over a 300 px range gives alpha 0.5.
                if (state == State.EXPANDED) {
                    actionFloatHolder.hide();
                    mTabLayout.setPadding(0, 0, 0, 0);
                } else if (state == State.COLLAPSED) {
                    actionFloatHolder.setAlpha(1.0f);
                    moveDownTop(mTabLayout);
                } else {
                    mTabLayout.setPadding(0, 0, 0, 0);
                    if (actionFloatHolder.isHide()) {
                        actionFloatHolder.show();
                    }
                    actionFloatHolder.setAlpha(Math.abs(offset) / (float) appBarLayout.getTotalScrollRange());
                }
            }
        });
        // 双击订阅（已订阅时不处理）
        findViewById(R.id.double_tap).setOnTouchListener(new DoubleClickListener(() -> {
            // A double tap only subscribes; an already subscribed work is left unchanged.
            if (!mSubscribe.isSelected()) {
                subscribeWork();
            }
        }));

        ((View) mRecommendTicket.getParent()).setOnClickListener(v -> showRecommend());

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For logged-in users, the fans-rank page swaps the common bottom bar for the fans
                // feed bar and the other pages swap it back; logged-out users keep whichever bar
                // is showing. Selecting comments also hides its badge.
                if (tab.getPosition() == 2) {
                    if (SessionStore.getInstance().isLogin(DetailActivity.this)) {
                        findViewById(R.id.detail_common_bottom).setVisibility(View.GONE);
                        fansFeedBottomHolder.show();
                    }
                } else if (tab.getPosition() == 1) {
                    hideRedDot();
                    if (SessionStore.getInstance().isLogin(DetailActivity.this)) {
                        findViewById(R.id.detail_common_bottom).setVisibility(View.VISIBLE);
                        fansFeedBottomHolder.hide();
                    }

                } else {
                    if (SessionStore.getInstance().isLogin(DetailActivity.this)) {
                        findViewById(R.id.detail_common_bottom).setVisibility(View.VISIBLE);
                        fansFeedBottomHolder.hide();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    void onRecommendBannerClicked() {
        // Attached only when getRecommend_banner was non-null in renderDetail, so a banner exists
        // when this runs.
        goBanner(articleDetail.getRecommend_banner());
    }

    void onCommentClicked() {
        SpRouter.goCommentPost(this, articleDetail, DetailContances.ARTICLE_POST_COMMENT);
    }

    void onAuthorClicked() {
        if (articleDetail != null && articleDetail.getAuthor() != null) {
            SpRouter.goOtherDetail(this, articleDetail.getAuthor().getUid());
        }
    }

    void onSubscribeToggleClicked() {
        // The selected state, not articleDetail, decides the direction, so it must stay in step
        // with renderDetail and the success callbacks.
        if (mSubscribe.isSelected()) {
            unSubscribeWork();
        } else {
            subscribeWork();
        }
    }

    void onReadClicked() {
        if (fromPlay) {
            finish();
            return;
        }
        if (articleDetail != null) {
            SpRouter.goPlay(this, articleDetail.getArticle_id(), "detail");
        }
    }

    private void unSubscribeWork() {
        if (detailAction == null) {
            return;
        }
        detailAction.unsubscribe(new ActionListener<String>() {
            @Override
            public void Succ(String result) {
                // Success flips the selection and records follow_state 0 in both the shared intent
                // and articleDetail, so the result and the finish broadcast report the
                // unsubscribe; an error only shows a toast.
                mSubscribe.setSelected(!mSubscribe.isSelected());
                ((TextView) mSubscribe.findViewById(R.id.detail_subscribe_text)).setText(getString(R.string.subscribe_story));
                ((ImageView) mSubscribe.findViewById(R.id.detail_subscribe_icon)).setImageResource(R.mipmap.icon_plus_gray);
                intent.setAction("follow");
                intent.putExtra("article_id", article_id);
                intent.putExtra("follow_state", 0);
                if (articleDetail != null && articleDetail.getSubscribe() != null) {
                    articleDetail.getSubscribe().setUser_subscribed(0);
                }
                setResult(RESULT_OK, intent);
            }

            @Override
            public void Error(String errormsg) {
                Toast.makeText(DetailActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
            }
        }, article_id);
    }

    private void subscribeWork() {
        if (detailAction == null) {
            return;
        }
        detailAction.subscribe(new ActionListener<String>() {
            @Override
            public void Succ(String result) {
                // The toast is skipped once the activity is finishing; the state updates below
                // still run.
                if (!isFinishing()) {
                    Toast.makeText(DetailActivity.this, getString(R.string.like_toast), Toast.LENGTH_SHORT).show();
                }
                mSubscribe.setSelected(!mSubscribe.isSelected());
                ((TextView) mSubscribe.findViewById(R.id.detail_subscribe_text)).setText(getString(R.string.has_subscribe));
                ((ImageView) mSubscribe.findViewById(R.id.detail_subscribe_icon)).setImageResource(R.mipmap.icon_arrow_green);
                // The notify guide dialog is created once and reused; it is asked to check on
                // every successful subscribe.
                if (notifyGuideDialog == null) {
                    notifyGuideDialog = new NotifyGuideDialog(DetailActivity.this);
                }
                notifyGuideDialog.checkNotifyEnable();
                intent.setAction("follow");
                intent.putExtra("article_id", article_id);
                intent.putExtra("follow_state", 1);
                if (articleDetail != null && articleDetail.getSubscribe() != null) {
                    articleDetail.getSubscribe().setUser_subscribed(1);
                }
                setResult(RESULT_OK, intent);
            }

            @Override
            public void Error(String errormsg) {
                Toast.makeText(DetailActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
            }
        }, article_id, "enter_detail", "is_null");
    }

    /**
     * tab下移动画
     *
     * @param view
     */
    private void moveDownTop(View view) {
        if (paddingMoveDownAnimation == null) {
            // The slide distance is the floating bar's measured height, read on the first collapse
            // when the bar is already laid out; 200 ms with deceleration.
            paddingMoveDownAnimation = new PaddingMoveDownAnimation(view, actionFloatHolder.getItemView().getMeasuredHeight());
            paddingMoveDownAnimation.setInterpolator(new DecelerateInterpolator());
            paddingMoveDownAnimation.setDuration(200);
        }
        mTabLayout.startAnimation(paddingMoveDownAnimation);
    }

    /**
     * 根据位置获取CommentFragment
     *
     * @return
     */
    private CommentFragment getCommentFragment() {
        // The comments page is taken as position 1 of the manager's fragment list, which assumes
        // the pages were added in page order; any other fragment there yields null and callers
        // skip their update.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty() && fragments.size() >= 2) {
            Fragment fragment = fragments.get(1);
            if (fragment instanceof CommentFragment) {
                return (CommentFragment) fragment;
            }
        }
        return null;
    }

    private RecommendFragment getRecommentFragment() {
        // The same index lookup, for the detail page at position 0.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof RecommendFragment) {
                return (RecommendFragment) fragment;
            }
        }
        return null;
    }

    private FansRankFragment getFansRankFragment() {
        // The same lookup for the fans-rank page at position 2; tappingSucc uses it to refresh the
        // ranking.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty() && fragments.size() >= 3) {
            Fragment fragment = fragments.get(2);
            if (fragment instanceof FansRankFragment) {
                return (FansRankFragment) fragment;
            }
        }
        return null;
    }

    /**
     * 存入最近阅读
     *
     * @param feed
     */
    public void writeRecent(Feed feed) {
        // Passes the loaded feed to RecentWriteTask to be stored as recently read; called after
        // each successful detail load.
        recentWriteTask.execute(feed);
    }

    @Override
    public void changeCommentLength(long length) {
        // Uses the same follow action as subscribe changes, so one result intent can carry both
        // the follow state and the latest comment count.
        intent.setAction("follow");
        intent.putExtra("article_id", article_id);
        // Comment counts reported by the comment fragment are recorded here. They leave this
        // screen with the result and with the broadcast at finish.
        intent.putExtra("comment_count", length);
        setResult(RESULT_OK, intent);
    }

    private ChapterBottomDialog createChapterFragment() {
        // A new chapter sheet is built for each click with only the article id; onClick supplies
        // the detail, progress and chapters.
        ChapterBottomDialog chapterFragment = new ChapterBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        chapterFragment.setArguments(bundle);
        return chapterFragment;
    }


    @Override
    public void showTapping() {
        // Tipping requires login; logged-out users are sent to login and no sheet opens.
        if (!SessionStore.getInstance().isLogin(DetailActivity.this)) {
            SpRouter.goLogin(DetailActivity.this);
            return;
        }
        TippingBottomFragment tippingBottomFragment = new TippingBottomFragment();
        tippingBottomFragment.setStyle(TippingBottomFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        tippingBottomFragment.setArguments(bundle);
        tippingBottomFragment.setTippingListener(this);
        if (!tippingBottomFragment.isAdded()) {
            tippingBottomFragment.show(getSupportFragmentManager(), "tippingBottomFragment");
        }

    }

    @Override
    public void tappingFail() {
        if (!isFinishing()) {
            Toast.makeText(this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void tappingSucc(Sugar sugar) {
        // After a tip, the sugar count, fans feed bar and fans-rank page are refreshed; the
        // success dialog appears only if the screen is not finishing and the detail has loaded.
        if (sugarHolder != null) {
            sugarHolder.refreshCount(sugar);
        }
        if (fansFeedBottomHolder != null) {
            fansFeedBottomHolder.render(article_id, this);
        }
        if (getFansRankFragment() != null && !isFinishing()) {
            getFansRankFragment().refreah();
        }
        if (!isFinishing() && articleDetail != null) {
            TippingSuccDialog dialog = new TippingSuccDialog();
            dialog.setUserDetail(articleDetail.getAuthor());
            dialog.show(getSupportFragmentManager(), "tippingSuccDialog");
        }
    }

    private void getChapter() {
        if (detailAction == null) {
            return;
        }
        // Errors are ignored, leaving clist empty or as last loaded, so the chapter sheet may open
        // without chapters.
        detailAction.getChapter(new ActionListener<List<Chapter>>() {
            @Override
            public void Succ(List<Chapter> result) {
                clist.clear();
                clist.addAll(result);
            }

            @Override
            public void Error(String error) {

            }
        }, article_id);
    }

    private void getDetail() {
        if (detailAction == null) {
            return;
        }
        detailAction.getDetail(new ActionListener<Feed>() {
            @Override
            public void Succ(Feed result) {
                // Detail, recent-read record, sugar and tickets all render from the same feed; the
                // empty page and skeleton are hidden only afterwards.
                renderDetail(result);
                writeRecent(result);
                renderSugar(result);
                renderRecTicket(result);
                emptyPageHolder.hide();
                if (skeletonHolder != null) {
                    skeletonHolder.hide();
                }
            }


            @Override
            public void Error(String errormsg) {
                // On failure the empty page shows the server message and the skeleton is hidden.
                emptyPageHolder.show();
                emptyPageHolder.setEmptyMessage(errormsg);
                if (skeletonHolder != null) {
                    skeletonHolder.hide();
                }
            }
        }, article_id);
    }

    private void renderFeedBottom() {
        if (fansFeedBottomHolder == null) {
            return;
        }
        // Also called from tappingSucc to refresh the bar after a tip.
        fansFeedBottomHolder.render(article_id, this);
    }

    private void renderRecTicket(Feed feed) {
        // Missing ticket data shows a count of 0.
        if (feed == null || feed.getArticle_detail() == null || feed.getArticle_detail().getRecTicket() == null) {
            mRecommendTicket.setText("0");
            return;
        }
        RecTicket recTicket = feed.getArticle_detail().getRecTicket();
        if (mRecommendTicket != null) {
            mRecommendTicket.setText(recTicket.getCount());
        }
    }

    @Override
    public void recommendSucc(int number) {
        if (isFinishing()) {
            return;
        }
        if (articleDetail == null || articleDetail.getRecTicket() == null) {
            return;
        }
        if (mRecommendTicket != null) {
            // A digit-only count is increased by the number recommended, e.g. "10" plus 3 is
            // stored and shown as "13"; a non-numeric count is left as is, but the success dialog
            // below still appears.
            String receive_Counts = articleDetail.getRecTicket().getCount();
            if (!TextUtils.isEmpty(receive_Counts) && TextUtils.isDigitsOnly(receive_Counts)) {
                int count = Integer.parseInt(receive_Counts);
                count += number;
                articleDetail.getRecTicket().setCount(String.valueOf(count));
                mRecommendTicket.setText(articleDetail.getRecTicket().getCount());
            }
        }
        TippingSuccDialog dialog = new TippingSuccDialog();
        dialog.setUserDetail(articleDetail.getAuthor());
        Bundle bundle = new Bundle();
        bundle.putBoolean("recommend_text", true);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "tippingSuccDialog");
    }

    @Override
    public void recommendFail() {
        if (!isFinishing()) {
            Toast.makeText(this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
        }
    }


    public void showRecommend() {
        // Login is required; the sheet receives the current articleDetail, which is still null if
        // the detail has not loaded.
        if (!SessionStore.getInstance().isLogin(DetailActivity.this)) {
            SpRouter.goLogin(DetailActivity.this);
            return;
        }
        RecommendTicketFragment recommendTicketFragment = new RecommendTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("article_detail", articleDetail);
        recommendTicketFragment.setArguments(bundle);
        recommendTicketFragment.setRecticketListener(this);
        if (!recommendTicketFragment.isAdded()) {
            recommendTicketFragment.show(getSupportFragmentManager(), "recommendFragment");
        }
    }

    private void renderSugar(Feed feed) {
        // Without sugar data, the holder keeps its previous state.
        if (feed == null || feed.getArticle_detail() == null || feed.getArticle_detail().getSugar() == null) {
            return;
        }
        Sugar sugar = feed.getArticle_detail().getSugar();
        if (sugarHolder != null) {
            sugarHolder.render(sugar, this);
        }
    }

    private void hideRedDot() {
        if (articleDetail == null) {
            return;
        }
        // Only the custom tab view set by renderCommentRedDot holds a comment_count view; before
        // that the tab has no custom view and nothing changes.
        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        if (tab != null) {
            View tabCustomView = tab.getCustomView();
            if (tabCustomView != null) {
                ((TextView) tabCustomView.findViewById(R.id.comment_count)).setVisibility(View.GONE);
            }
        }

    }

    private void renderCommentRedDot(ArticleDetail detail) {
        if (detail == null) {
            return;
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        if (tab != null) {
            // A fresh custom view replaces the tab's view on each render; a count of 0 hides the
            // badge, a count such as 1234 is shown through NumFormatUtils, and missing comment
            // data leaves the badge at its layout default.
            View customView = LayoutInflater.from(this).inflate(R.layout.components_comment_tab_item, null, false);
            TextView textView = customView.findViewById(R.id.comment_count);
            if (detail.getComment() != null) {
                long comment_count = detail.getComment().getAll_count();
                if (comment_count == 0) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(NumFormatUtils.getCommentNumFormat(comment_count));
                }
            }
            tab.setCustomView(customView);
        }


    }

    @Override
    public void onClick(View v) {
        // The chapter sheet opens only after the detail has loaded; chapters may still be empty if
        // getChapter has not returned.
        if (articleDetail != null && clist != null) {
            ChapterBottomDialog chapterFragment = createChapterFragment();
            chapterFragment.setArticleDetail(articleDetail);
            if (progress != null) {
                chapterFragment.setProgress(progress);
            }
            chapterFragment.setClist(clist);
            if (!chapterFragment.isAdded()) {
                chapterFragment.show(getSupportFragmentManager(), "chapterFragment");
            }
        }
    }
}
