/*
 * Shows one chapter of an article as text in a WebView that loads a bundled HTML page, with a
 * native overlay for the chapter controls, payment, comments and danmaku. onCreate fetches the
 * article detail first, and that result asks PaymentHolder to check the chapter's pay status. The
 * showWithoutPay callback then loads the chapter's stream text, finds the matching Chapter and
 * pushes title and lines into the page through JavaScript. The page calls back through
 * AvgliteBridge (result, checkChapterInfo), and those calls toggle the bottom menu and update the
 * current chapter_id, which payment, danmaku and stats all read. Timed and one-off analytics
 * events are sent at resume, pause, detail load, chapter start and end, and destroy.
 */
package ink.qingli.qinglireader.pages.textmode;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import ink.qingli.nativeplay.bean.StreamPlay;
import ink.qingli.nativeplay.components.LoadingHolder;
import ink.qingli.nativeplay.listener.ImageLoadSuccListener;
import ink.qingli.nativeplay.listener.TextModeDataLoadListener;
import ink.qingli.nativeplay.playback.PlayBackMultiItem;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.base.store.UserReadModeContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.fragment.CommentDialogFragment;
import ink.qingli.qinglireader.pages.detail.task.RecentWriteTask;
import ink.qingli.qinglireader.pages.play.action.PlayAction;
import ink.qingli.qinglireader.pages.play.bridge.AvgliteBridge;
import ink.qingli.qinglireader.pages.play.bridge.listener.BridgeListener;
import ink.qingli.qinglireader.pages.play.fragment.ChangeModeBottomFragment;
import ink.qingli.qinglireader.pages.play.fragment.DanmakuDialogFragment;
import ink.qingli.qinglireader.pages.play.helper.IsPlayingHelper;
import ink.qingli.qinglireader.pages.play.helper.UserAgentHelper;
import ink.qingli.qinglireader.pages.play.holder.PaymentHolder;
import ink.qingli.qinglireader.pages.play.listener.DanmakuChangeCountListener;
import ink.qingli.qinglireader.pages.play.listener.DanmakuReplyListener;
import ink.qingli.qinglireader.pages.play.listener.PaymentListener;
import ink.qingli.qinglireader.pages.textmode.control.TextModeControlHolder;
import ink.qingli.qinglireader.pages.textmode.listener.TextModeDanmakuControlListener;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.system.MetaInfoUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.api.constances.PayConstances;
import ink.qingli.qinglireader.pages.play.ToBeContinuedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Acts as the PaymentListener, TextModeDanmakuControlListener and BridgeListener for its holders,
 * dialogs and the web page, so most public methods are callbacks driven from outside this class.
 */
public class TextModeActivity extends BaseActivity implements PaymentListener, TextModeDanmakuControlListener, BridgeListener {

    private WebView mWebView;
    private LoadingHolder mLoading;
    private DetailAction mDetailAction;
    private PlayAction mPlayAction;
    private String article_id;
    /**
     * Id of the chapter being shown; it starts from the intent extra, is replaced by the id the
     * stream response returns, and later by every checkChapterInfo call from the page.
     */
    private String chapter_id;
    /**
     * Id of the first entry in the chapter list, filled only after getChapter's callback succeeds;
     * until then it is null.
     */
    private String firstChapterId;
    /**
     * Counts checkChapterInfo calls; destoryStats reads it to pick between the chapter-end and
     * not-end events.
     */
    private int onChapterEnd;
    private ArticleDetail articleDetail;
    private String play_from;
    private List<PlayBackMultiItem> playList = new ArrayList<>();
    private List<Chapter> chapterList = new ArrayList<>();
    /**
     * Danmaku pools keyed by stream id, kept in step by send and changeCount.
     */
    private Map<String, DanmakuPool> map = new HashMap<>();
    private boolean showModeChange;
    private View mModeSwitch;
    private DialogConfirmListener subcribeConfirmListener;
    private QingliGeneralDialogManager subcribeDialogManager;

    private TextModeHandler mHandler;
    private ImageLoadSuccListener imageLoadSuccListener;
    private PaymentHolder mPaymentHolder;
    private TextModeControlHolder textModeControlHolder;
    private List<Danmaku> danmakuhotList = new ArrayList<>();
    private TextModeDataLoadListener textModeDataLoadListener;

    /**
     * Setup order matters: initOther reads the intent extras that initPay uses, and initUI binds
     * mWebView before initWeb configures it. getData runs last, once every holder exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        setContentView(R.layout.activity_text_mode);
        initActionBar();
        initOther();
        initPay();
        initUI();
        initWeb();
        initAction();
        getData();
    }

    /**
     * Tears down the WebView by loading an empty page, clearing history, detaching it from its
     * parent and only then destroying it, and drops the reference so later callbacks see null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        if (mHandler != null) {
            // A null token removes every pending callback and message on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (articleDetail != null) {
            // Pairs with the addPlaying call made when the stream loads; the article id is only
            // known once the detail has arrived.
            IsPlayingHelper.getInstance().removrePlaying(articleDetail.getArticle_id());
        }

        destoryStats();
    }

    /**
     * A new intent replaces the stored one and the activity is recreated, so initOther re-reads
     * the article and chapter extras from it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        recreate();
        hideDialog();
    }

    /**
     * Dismisses the comment dialog only while it is attached and the activity is not finishing, so
     * there is no dismiss on a fragment that was never shown.
     */
    private void hideDialog() {
        if (textModeControlHolder != null) {
            if (!isFinishing()) {
                CommentDialogFragment dialogFragment = textModeControlHolder.getCommentDialogFragment();
                if (dialogFragment != null) {
                    if (dialogFragment.isAdded()) {
                        dialogFragment.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Shows the first-time guide overlay while the "text_mode_guide" config value is 0; tapping it
     * hides the overlay and sets both that flag and "mode_change" to 1, so the guide stays hidden
     * on later loads.
     */
    private void initFirst() {
        if (LocalStorge.getInstance("config").getInt(this, "text_mode_guide") == 0) {
            findViewById(R.id.text_mode_first_guide).setVisibility(View.VISIBLE);
            findViewById(R.id.text_mode_first_guide).setOnClickListener(view -> {
                findViewById(R.id.text_mode_first_guide).setVisibility(View.GONE);
                LocalStorge.getInstance("config").setInt(this, "text_mode_guide", 1);
                LocalStorge.getInstance("config").setInt(this, "mode_change", 1);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stats();
    }

    @Override
    public void onPause() {
        super.onPause();
        endStats();
    }

    @Override
    public void getData() {
        getDetail();
    }

    @Override
    public void initAction() {
    }

    @Override
    public void initActionBar() {
        fullScreenWithStatusBlack();
    }

    /**
     * Reads the launch extras and creates the actions. chapter_id is taken only when the extra is
     * non-empty, so otherwise it stays null and the stream request goes out without a chosen
     * chapter.
     */
    @Override
    public void initOther() {
        mHandler = new TextModeHandler();
        article_id = getIntent().getStringExtra("article_id");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("chapter_id"))) {
            chapter_id = getIntent().getStringExtra("chapter_id");
        }
        play_from = getIntent().getStringExtra("from");
        showModeChange = getIntent().getBooleanExtra("mode_change", false);
        mDetailAction = new DetailAction(this);
        mPlayAction = new PlayAction(this);
        // Records the reading mode through UserReadModeContent when this screen opens.
        UserReadModeContent.getInstance().setReadMode(this, 4);
    }

    @Override
    public void initUI() {
        mWebView = findViewById(R.id.text_mode_recycle);
        mLoading = new LoadingHolder(findViewById(R.id.loading_back));
        mModeSwitch = findViewById(R.id.mode_change);
        textModeControlHolder = new TextModeControlHolder(findViewById(R.id.text_mode_control));
        textModeControlHolder.setPaymentListener(this);
        // renderModeSwitch runs here because it needs mModeSwitch to be bound first.
        renderModeSwitch();
        // The bottom controls start hidden; the page's "setMenu" call through result shows them.
        textModeControlHolder.hideBottom();
    }

    /**
     * JavaScript is enabled because the bundled page renders the text and talks back through the
     * "android_avglite" interface.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWeb() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes the WebView skip its cache when it loads resources.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUserAgentString(UserAgentHelper.getUserAgent(this, webSettings.getUserAgentString()));
        AvgliteBridge avgliteBridge = new AvgliteBridge(this, this);
        mWebView.addJavascriptInterface(avgliteBridge, "android_avglite");
        mWebView.setBackgroundColor(getResources().getColor(R.color.background_extra));

        String channel = MetaInfoUtil.getMetaValue(this, "UMENG_CHANNEL");
        // Remote WebView debugging is turned on only when the UMENG_CHANNEL meta value is "debug".
        if (TextUtils.equals(channel, "debug")) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        String url = "file:///android_asset/H5-ReadApp-master/site/index.html";
        // The page is a local asset, and renderHtml later calls its renderContent function.
        mWebView.loadUrl(url);
    }

    /**
     * Inflates the payment page into its container and creates PaymentHolder with this activity as
     * its listener, so article_id and chapter_id must already be read by initOther.
     */
    private void initPay() {
        FrameLayout payment_container = findViewById(R.id.payment_container);
        View payment = LayoutInflater.from(this).inflate(R.layout.components_play_payment_page, payment_container, false);
        mPaymentHolder = new PaymentHolder(payment, this, article_id, "text_mode");
        payment_container.addView(mPaymentHolder.getItemView());
        if (mPaymentHolder != null) {
            if (chapter_id != null) {
                mPaymentHolder.setChapterID(chapter_id);
            }
        }
    }

    /**
     * Loads the article detail and does nothing when article_id is empty. On success it stores the
     * recent-read entry, keeps articleDetail, triggers the pay-status check, hands the detail to
     * both holders and sends the entry event. Errors are ignored.
     */
    private void getDetail() {

        if (TextUtils.isEmpty(article_id)) {
            return;
        }

        if (mDetailAction == null) {
            return;
        }

        mDetailAction.getDetail(new ActionListener<Feed>() {
            @Override
            public void Succ(Feed data) {
                writeRecent(data);
                // articleDetail must be set before enterStats, which returns early while it is
                // null.
                articleDetail = data.getArticle_detail();

                if (mPaymentHolder != null) {
                    mPaymentHolder.checkChapterPayStatus();
                }

                if (mPaymentHolder != null) {
                    mPaymentHolder.setArticleDetail(data.getArticle_detail());
                }

                if (textModeControlHolder != null) {
                    textModeControlHolder.renderDetail(data.getArticle_detail(), play_from);
                }

                enterStats();

            }

            @Override
            public void Error(String error) {

            }
        }, article_id);
    }

    /**
     * Writes the feed to the recent list through an AsyncTask, off the UI thread.
     */
    public void writeRecent(Feed data) {
        RecentWriteTask task = new RecentWriteTask(this);
        Feed[] params = new Feed[]{data};
        task.execute(params);

    }

    /**
     * Fetches the full chapter list and renders the chapter whose id matches chapter_id. It stops
     * at the first match. If nothing matches or the list is empty, nothing is rendered, and in the
     * empty case firstChapterId keeps its old value.
     */
    private void getChapter(StreamPlay playData) {
        if (TextUtils.isEmpty(article_id)) {
            return;
        }

        if (mDetailAction == null) {
            return;
        }

        mDetailAction.getChapter(new ActionListener<List<Chapter>>() {
            @Override
            public void Succ(List<Chapter> data) {
                chapterList.clear();
                chapterList.addAll(data);
                for (int i = 0; i < chapterList.size(); i++) {
                    Chapter chapter = chapterList.get(i);
                    firstChapterId = chapterList.get(0).getChapter_id();
                    if (TextUtils.equals(chapter.getChapter_id(), chapter_id)) {
                        textModeControlHolder.renderChapter(chapter, chapterList);
                        // Passes the stream's text lines and the chapter name, which renderHtml
                        // puts in front of the lines.
                        renderHtml(playData.getText_data(), chapter.getName());
                        break;
                    }
                }
            }

            @Override
            public void Error(String error) {

            }
        }, article_id);
    }

    /**
     * Shows the loading view and hides the controls, then requests the chapter's stream text. A
     * null response returns early and leaves the loading view up.
     */
    private void getStreamDiff() {
        mLoading.show();
        textModeControlHolder.hideBottom();
        mPlayAction.getStreamPlayObject(article_id, chapter_id, new ActionListener<StreamPlay>() {
            @Override
            public void Succ(StreamPlay data) {
                if (data == null) {
                    return;
                }
                // The server-returned chapter id replaces the requested one, so the stats, chapter
                // lookup and later danmaku calls use the chapter that was actually served.
                chapter_id = data.getChapter_id();
                if (mLoading != null) {
                    mLoading.hide();
                }
                chapterStartStats();
                getChapter(data);
                initFirst();
                if (articleDetail != null) {
                    IsPlayingHelper.getInstance().addPlaying(articleDetail.getArticle_id());
                }
            }

            @Override
            public void Error(String error) {
                if (mLoading != null) {
                    mLoading.hide();
                }
                // A failed stream load shows the network error view and does not retry.
                payInfoError();
            }
        });
    }

    /**
     * Called by the page when it reports a chapter; name is used as the new chapter id and
     * triggers a fresh pay-status check. The counter goes up on every call, and chapterEndStats
     * fires only when isEnd is true.
     */
    @Override
    public void checkChapterInfo(String name, String streamID, boolean isEnd) {
        ++onChapterEnd;
        if (onChapterEnd >= 1) {
            if (isEnd) {
                chapterEndStats();
            }
        }

        this.chapter_id = name;
        if (mPaymentHolder != null) {
            mPaymentHolder.setChapterID(name);
            mPaymentHolder.checkChapterPayStatus();
        }
    }

    @Override
    public void payInfoError() {
        findViewById(R.id.network_error).setVisibility(View.VISIBLE);
    }

    @Override
    public void showCatalog() {
        if (textModeControlHolder != null) {
            textModeControlHolder.getChapterData();
        }
    }

    /**
     * PaymentListener callback that starts loading the chapter text.
     */
    @Override
    public void showWithoutPay() {
        getStreamDiff();
    }

    /**
     * Handles the results of purchase, comment, reply, danmaku-reply and to-be-continued screens.
     * Each block tests its own request code. The early returns inside a block end the whole
     * method, but the request codes differ, so no later block is skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PayConstances.GO_PURCHASE_DIALOG && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("pay_for_results");

            // "chapter_paid" re-queries the chapter status, while "balance_change" only passes the
            // new ChapterPayment parcel to the holder.
            if (TextUtils.equals(result, "chapter_paid")) {
                if (mPaymentHolder != null) {
                    mPaymentHolder.checkChapterPayStatus();
                }
            } else if (TextUtils.equals(result, "balance_change")) {
                if (mPaymentHolder != null) {
                    ChapterPayment chapterPayment = data.getParcelableExtra("chapter_payment");
                    mPaymentHolder.setPayment(chapterPayment);
                }
            }
        }

        if (requestCode == PayConstances.GO_PURCHASE_DIALOG && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("pay_for_results");

            if (TextUtils.equals(result, "chapter_paid")) {
                if (mPaymentHolder != null) {
                    mPaymentHolder.checkChapterPayStatus();
                }
            } else if (TextUtils.equals(result, "balance_change")) {
                if (mPaymentHolder != null) {
                    ChapterPayment chapterPayment = data.getParcelableExtra("chapter_payment");
                    mPaymentHolder.setPayment(chapterPayment);
                }
            }
        }

        if (requestCode == DetailContances.ARTICLE_POST_COMMENT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Comment comment = data.getParcelableExtra("comment");
                if (textModeControlHolder != null) {
                    if (textModeControlHolder.getCommentDialogFragment() != null) {
                        textModeControlHolder.getCommentDialogFragment().addPostComment(comment);
                    }
                }
            }
        }

        if (requestCode == DetailContances.ARTICLE_REPLY_COMMENT && resultCode == Activity.RESULT_OK) {
            if (textModeControlHolder == null) {
                return;
            }

            if (textModeControlHolder.getCommentDialogFragment() == null) {
                return;
            }

            CommentDialogFragment dialogFragment = textModeControlHolder.getCommentDialogFragment();

            if (data != null) {
                String operation = data.getStringExtra("comment_reply_operation");
                if (!TextUtils.isEmpty(data.getStringExtra("comment_reply_operation"))) {
                    if (TextUtils.equals(operation, "delete_comment")) {
                        // A missing "index" extra comes through as -1.
                        dialogFragment.deleteComment_Comment(data.getIntExtra("index", -1));
                    } else {
                        dialogFragment.changeDanmakuStatus(data.getParcelableArrayListExtra("comment"), data.getIntExtra("index", -1), data.getIntExtra("comment_length", -1), data.getIntExtra("comment_like_status", 0));
                    }
                }
            }
        }

        if (requestCode == DetailContances.ARTICLE_REPLY_DANMAKU && resultCode == Activity.RESULT_OK) {

            // Finds the danmaku dialog by the same tag onClick uses when it shows it, and does
            // nothing if it is gone or is a different fragment type.
            Fragment danmakuFragment = getSupportFragmentManager().findFragmentByTag("danmakuDialogFragment");

            if (danmakuFragment == null) {
                return;
            }

            if (!(danmakuFragment instanceof DanmakuDialogFragment)) {
                return;
            }

            DanmakuDialogFragment dialogFragment = (DanmakuDialogFragment) danmakuFragment;

            if (data != null) {
                String operation = data.getStringExtra("comment_reply_operation");
                if (!TextUtils.isEmpty(data.getStringExtra("comment_reply_operation"))) {
                    if (TextUtils.equals(operation, "delete_comment")) {
                        dialogFragment.deleteComment_Comment(data.getIntExtra("index", -1));
                    } else {
                        dialogFragment.changeDanmakuStatus(data.getParcelableArrayListExtra("comment"), data.getIntExtra("index", -1), data.getIntExtra("comment_length", -1), data.getIntExtra("comment_like_status", 0));
                    }
                }
            }
        }

        if (requestCode == ToBeContinuedActivity.CONTINUED_ACTIVITY && resultCode == Activity.RESULT_OK) {
            if (textModeControlHolder == null) {
                return;
            }
            // A RESULT_OK from the to-be-continued screen marks the article as subscribed in the
            // controls.
            textModeControlHolder.setSubscribe(1);
        }
    }

    /**
     * The subscribe prompt can only appear for an article of atype 1 that has subscribe info, when
     * the user is not subscribed and isInFirstChapter is true. Every other case, including a
     * detail that has not loaded yet, falls through to the normal back action.
     */
    @Override
    public void onBackPressed() {
        if (articleDetail != null) {
            if (articleDetail.getSubscribe() != null) {
                if (articleDetail.getAtype() == 1) {
                    if (articleDetail.getSubscribe().getUser_subscribed() == 0 && isInFirstChapter()) {
                        showSubcribe();
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();
        }

    }

    /**
     * Builds the dialog manager and its listener once and reuses them on later back presses.
     * Confirming subscribes, shows a toast, returns RESULT_OK with "subscribe" = 1 and finishes.
     * Declining just finishes. A failed subscribe keeps the screen open.
     */
    private void showSubcribe() {
        if (isFinishing()) {
            return;
        }

        if (subcribeDialogManager == null) {
            subcribeConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    if (mDetailAction == null) {
                        return;
                    }
                    mDetailAction.subscribe(new ActionListener<String>() {
                        @Override
                        public void Succ(String data) {
                            if (!isFinishing()) {
                                Toast.makeText(getApplicationContext(), getString(R.string.like_toast), Toast.LENGTH_SHORT).show();
                            }
                            Intent changeIntent = new Intent();
                            changeIntent.putExtra("subscribe", 1);
                            setResult(Activity.RESULT_OK, changeIntent);
                            finish();
                        }

                        @Override
                        public void Error(String error) {

                        }
                    }, article_id, "dialog", play_from, "text_mode");
                }

                @Override
                public void giveUp() {
                    finish();
                }
            };
            subcribeDialogManager = new QingliGeneralDialogManager(this, getString(R.string.subscibe_story), getString(R.string.subscibe_story_warn), getString(R.string.subscibe_continue), getString(R.string.not_subscibe), subcribeConfirmListener);
        }

        subcribeDialogManager.dialogShow();
    }

    /**
     * Opens a new danmaku dialog for one stream line, passing ids, content, the author uid when
     * the detail is loaded, and the current count. streamIds must be an ArrayList, or the cast
     * throws.
     */
    @Override
    public void onClick(String stream_id, List<String> streamIds, String content, DanmakuReplyListener danmakuReplyListener, DanmakuChangeCountListener danmakuChangeCountListener, String count) {
        DanmakuDialogFragment danmakuDialogFragment = new DanmakuDialogFragment();
        danmakuDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        bundle.putString("chapter_id", chapter_id);
        bundle.putString("stream_id", stream_id);
        bundle.putStringArrayList("stream_ids", (ArrayList<String>) streamIds);
        bundle.putString("content", content);
        if (articleDetail != null) {
            bundle.putString("uid", articleDetail.getUid());
        }
        bundle.putString("danmaku_count", count);
        danmakuDialogFragment.setDanmakuReplyListener(danmakuReplyListener);
        danmakuDialogFragment.setChangeCountListener(danmakuChangeCountListener);
        danmakuDialogFragment.setArguments(bundle);

        if (!danmakuDialogFragment.isAdded() && !isFinishing()) {
            danmakuDialogFragment.show(getSupportFragmentManager(), "danmakuDialogFragment");
        }
    }

    /**
     * Posts a new danmaku and does nothing unless article, chapter and stream ids are all
     * non-empty. The "send_danmu" event is tracked before the request, so it is counted even if
     * the post fails.
     */
    @Override
    public void send(String stream_id, String content, int aplid) {
        if (TextUtils.isEmpty(article_id) || TextUtils.isEmpty(chapter_id) || TextUtils.isEmpty(stream_id)) {
            return;
        }

        Properties properties = new Properties();
        properties.setProperty("article_id", article_id);
        properties.setProperty("mode", "text_mode");
        SendStatsWrapper.trackCustomKVEvent(TextModeActivity.this, "send_danmu", CommonProperties.getCommonProperties(TextModeActivity.this, properties));
        mDetailAction.newDanmaku(new ActionListener<Danmaku>() {
            @Override
            public void Succ(Danmaku danmaku) {
                // Updates the local pool on success. An existing pool only has its count bumped
                // (for example 5 becomes 6), while a stream without a pool gets a new one with
                // count 1 holding the new danmaku.
                DanmakuPool pool = map.get(stream_id);
                if (pool != null) {
                    pool.setDanmaku_count(pool.getDanmaku_count() + 1);
                } else {
                    pool = new DanmakuPool();
                    pool.setDanmaku_count(1);
                    ArrayList<Danmaku> list = new ArrayList<>();
                    list.add(danmaku);
                    pool.setData(list);
                    pool.setStream_id(stream_id);
                    map.put(stream_id, pool);
                }
            }

            @Override
            public void Error(String error) {

            }
        }, article_id, chapter_id, stream_id, content);
    }

    /**
     * Overwrites the stored count for a known stream; counts for streams with no pool are dropped.
     */
    @Override
    public void changeCount(String streamid, int count, int aplid) {
        DanmakuPool pool = map.get(streamid);
        if (pool != null) {
            pool.setDanmaku_count(count);
        }
    }

    /**
     * Puts the title at index 0 of the given list, changing the caller's list, and sends it as a
     * JSON array. For example, ["a","b"] with title "Ch1" becomes renderContent(["Ch1","a","b"]).
     * Gson quotes and escapes every string, so the text stays a JS string literal.
     */
    private void renderHtml(List<String> text, String title) {
        text.add(0, title);
        // evaluateJavascript has to run on the UI thread, and this can be reached from a network
        // callback.
        runOnUiThread(() -> {
            Gson gson = new Gson();
            mWebView.evaluateJavascript("javascript:renderContent(" + gson.toJson(text) + ")", null);
        });
    }

    /**
     * Bridge calls come in off the UI thread, so the work is posted with runOnUiThread. Only
     * "setMenu" is handled: its first parameter "true" shows the bottom controls and anything else
     * hides them.
     */
    @Override
    public void result(String function, String... params) {
        runOnUiThread(() -> {
            if (TextUtils.equals(function, "setMenu")) {
                if (Boolean.parseBoolean(params[0])) {
                    textModeControlHolder.showBottom();
                } else {
                    textModeControlHolder.hideBottom();
                }
            }

        });
    }

    /**
     * Shows the mode-switch button and opens the mode picker on tap. If the button is not already
     * shifted, after 3 seconds it slides right by its width minus 32dp, so a 32dp strip stays
     * visible. For example, with a 120px width and 3x density, translationX becomes 120 − 96 =
     * 24px.
     */
    private void renderModeSwitch() {
        mModeSwitch.setVisibility(View.VISIBLE);
        mModeSwitch.setOnClickListener(view -> {
            ChangeModeBottomFragment changeMode = new ChangeModeBottomFragment();
            Bundle bundle = new Bundle();
            bundle.putString("article_id", article_id);
            changeMode.setArguments(bundle);
            if (!changeMode.isAdded()) {
                changeMode.show(getSupportFragmentManager(), "changeModeBottomFragment");
            }
        });

        if (mModeSwitch.getTranslationX() == 0) {
            mModeSwitch.postDelayed(() -> {
                ObjectAnimator.ofFloat(mModeSwitch, "translationX", mModeSwitch.getMeasuredWidth() - UIUtils.dip2px(32, this)).start();
            }, 3000L);
        }
    }

    /**
     * Closes the "enter_play_time" timed event that stats opens in onResume, so each resume and
     * pause pair brackets one visible period.
     */
    public void endStats() {
        Properties properties = new Properties();
        properties.setProperty("enter_name", "enter_play");
        if (!TextUtils.isEmpty(article_id)) {
            properties.setProperty("article_id", article_id);
        }

        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            properties.setProperty("from", from);
        }
        properties.setProperty("mode", "text_mode");
        SendStatsWrapper.trackEndEvent(this, "enter_play_time", CommonProperties.getCommonProperties(this, properties));
    }

    public void stats() {
        Properties properties = new Properties();
        properties.setProperty("enter_name", "enter_play");
        if (!TextUtils.isEmpty(article_id)) {
            properties.setProperty("article_id", article_id);
        }

        // The intent's "from" is written first, and a non-empty play_from then replaces it under
        // the same key.
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            properties.setProperty("from", from);
        }

        if (!TextUtils.isEmpty(play_from)) {
            properties.setProperty("from", play_from);
        }

        properties.setProperty("mode", "text_mode");

        String tagName = getIntent().getStringExtra("tag_name");
        String tagId = getIntent().getStringExtra("tag_id");

        if (!TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tagId)) {
            properties.setProperty("tag_name", tagName);
            properties.setProperty("tag_id", tagId);
        }

        SendStatsWrapper.trackStartEvent(this, "enter_play_time", CommonProperties.getCommonProperties(this, properties));
    }

    /**
     * Sends a final event only when the detail has loaded: "one_chapter_end" if checkChapterInfo
     * was called at least once, otherwise "one_chapter_not_end".
     */
    public void destoryStats() {
        if (articleDetail == null) {
            return;
        }
        Properties properties = new Properties();
        properties.setProperty("enter_name", "enter_play");
        if (!TextUtils.isEmpty(article_id)) {
            properties.setProperty("article_id", article_id);
        }
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            properties.setProperty("from", from);
        }
        properties.setProperty("mode", "text_mode");
        properties.setProperty("version", "native");
        if (onChapterEnd >= 1) {
            SendStatsWrapper.trackCustomKVEvent(this, "one_chapter_end", CommonProperties.getCommonProperties(this, properties));
        } else {
            SendStatsWrapper.trackCustomKVEvent(this, "one_chapter_not_end", CommonProperties.getCommonProperties(this, properties));
        }
    }

    /**
     * Sends the entry event once the detail is known. Articles with atype 1 report "enter_play"
     * and others report "story_play". Unlike stats, play_from goes under its own "play_from" key.
     */
    public void enterStats() {
        if (articleDetail == null) {
            return;
        }
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(article_id)) {
            properties.setProperty("article_id", article_id);
        }

        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            properties.setProperty("from", from);
        }
        if (!TextUtils.isEmpty(play_from)) {
            properties.setProperty("play_from", play_from);
        }
        properties.setProperty("mode", "text_mode");

        String tagName = getIntent().getStringExtra("tag_name");
        String tagId = getIntent().getStringExtra("tag_id");
        if (!TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tagId)) {
            properties.setProperty("tag_name", tagName);
            properties.setProperty("tag_id", tagId);
        }

        if (articleDetail.getAtype() == 1) {
            SendStatsWrapper.trackCustomKVEvent(this, "enter_play", CommonProperties.getCommonProperties(this, properties));
        } else {
            SendStatsWrapper.trackCustomKVEvent(this, "story_play", CommonProperties.getCommonProperties(this, properties));
        }
    }

    /**
     * Reports the end of the current chapter with its id, and also sends a Umeng
     * "__finish_payment" event with an empty map.
     */
    private void chapterEndStats() {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(article_id)) {
            properties.setProperty("article_id", article_id);
        }

        if (!TextUtils.isEmpty(chapter_id)) {
            properties.setProperty("chapter_id", chapter_id);
        }

        if (!TextUtils.isEmpty(play_from)) {
            properties.setProperty("play_from", play_from);
        }
        properties.setProperty("mode", "text_mode");
        SendStatsWrapper.trackCustomKVEvent(this, "chapter_end", CommonProperties.getCommonProperties(this, properties));

        Map<String, Object> map = new HashMap<>();
        MobclickAgent.onEventObject(this, "__finish_payment", map);
    }

    /**
     * Runs after a stream loads, so chapter_id here is already the id from the server.
     */
    private void chapterStartStats() {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(article_id)) {
            properties.setProperty("article_id", article_id);
        }

        if (!TextUtils.isEmpty(chapter_id)) {
            properties.setProperty("chapter_id", chapter_id);
        }

        if (!TextUtils.isEmpty(play_from)) {
            properties.setProperty("play_from", play_from);
        }
        properties.setProperty("mode", "text_mode");
        SendStatsWrapper.trackCustomKVEvent(this, "chapter_start", CommonProperties.getCommonProperties(this, properties));
    }

    /**
     * An empty chapter_id counts as true. Otherwise the result compares chapter_id with
     * firstChapterId, which stays null until the chapter list has loaded.
     */
    public boolean isInFirstChapter() {
        if (TextUtils.isEmpty(chapter_id)) {
            return true;
        } else {
            return !TextUtils.equals(firstChapterId, chapter_id);
        }
    }

    /**
     * The constructor takes no arguments, so the handler is bound to the looper of the thread that
     * creates it, which is the UI thread in initOther. onDestroy clears it.
     */
    public static class TextModeHandler extends Handler {
        private TextModeHandler() {

        }

    }

}
