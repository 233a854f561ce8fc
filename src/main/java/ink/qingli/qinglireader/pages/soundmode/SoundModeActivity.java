/*
 * Plays an article in sound mode and relays between the screen's holders and the PlayBackServices
 * playback service. onCreate runs initActionBar, initOther, initPay, initUI and getData in that
 * order: ids come from the launching intent, the payment and view holders are built, and then the
 * article detail is fetched and handed to each holder. When the payment holder calls
 * showWithoutPay, the service is either started or sent a "services_sound_control" broadcast.
 * Load, progress and play-state callbacks then update the progress bar, the chapter name and the
 * playback controls. Pause, resume and finish send type codes to the service on that same action,
 * and the fields article_id, chapter_id, memoryChapterId, articleDetail and chapterList are shared
 * between all of these paths.
 */
package ink.qingli.qinglireader.pages.soundmode;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.base.store.UserReadModeContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.fragment.CommentDialogFragment;
import ink.qingli.qinglireader.pages.detail.task.RecentWriteTask;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.play.helper.IsPlayingHelper;
import ink.qingli.qinglireader.pages.play.holder.PaymentHolder;
import ink.qingli.qinglireader.pages.play.listener.PaymentListener;
import ink.qingli.qinglireader.pages.play.services.PlayBackServices;
import ink.qingli.qinglireader.pages.soundmode.holder.SoundContentHolder;
import ink.qingli.qinglireader.pages.soundmode.holder.SoundControlHolder;
import ink.qingli.qinglireader.pages.soundmode.listener.SoundLoadListener;
import ink.qingli.qinglireader.pages.soundmode.listener.SoundLoadRecevier;
import ink.qingli.qinglireader.pages.soundmode.listener.SoundModePayListener;
import ink.qingli.qinglireader.utils.services.ServicesStatusUtil;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.api.constances.PayConstances;
import ink.qingli.qinglireader.pages.play.ToBeContinuedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Registered as PaymentListener on the control holder and as SoundModePayListener on the payment
 * holder, and passed to SoundLoadRecevier, so events from all three arrive here as overridden
 * methods.
 */
public class SoundModeActivity extends BaseActivity implements PaymentListener, SoundLoadListener, SoundModePayListener {
    private DetailAction mDetailAction;

    /**
     * Read from the launching intent; onLoadComplete and onProgress ignore any callback whose
     * article id differs from it.
     */
    private String article_id;
    /**
     * Null until checkChapterInfo or onLoadComplete stores a chapter; the intent's chapter goes to
     * memoryChapterId instead.
     */
    private String chapter_id;
    private String play_from;
    /**
     * Null until getDetail succeeds, so intents built before then carry a null detail.
     */
    private ArticleDetail articleDetail;
    private SoundControlHolder mSoundControlHolder;
    private SoundContentHolder mSoundContentHolder;
    private SkeletonHolder skeletonHolder;
    private View mProgressbar;
    private PaymentHolder mPaymentHolder;
    /**
     * Cache filled by the first successful fetch in renderChapterName; while it is non-empty, no
     * further fetch is made.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    private SoundLoadRecevier soundLoadRecevier;
    /**
     * Counts checkChapterInfo calls and is never reset.
     */
    private int onChapterEnd;
    /**
     * Chapter id from the launching intent, used by one sendChangeBroadCast and then cleared so
     * that later changes follow the payment holder's chapter.
     */
    private String memoryChapterId;

    /**
     * Starts the playback service with auto_play set, on the activity passed in.
     */
    public static void startAutoPlayFromClick(SoundModeActivity soundModeActivity, View view) {
        soundModeActivity.startPlayBackServicesAutoStart();
    }

    /**
     * Builds the stats properties from whichever of article_id, chapter_id and play_from are
     * non-empty, plus mode "sound", and sends them as "chapter_end" merged with the common
     * properties; it also fires a MobclickAgent event with an empty map.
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

        properties.setProperty("mode", "sound");
        SendStatsWrapper.trackCustomKVEvent(this, "chapter_end", CommonProperties.getCommonProperties(this, properties));
        MobclickAgent.onEventObject(this, "__finish_payment", new HashMap<>());
    }

    /**
     * Same properties as chapterEndStats but sent as "chapter_start"; it runs from onLoadComplete,
     * once per loaded chapter.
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

        properties.setProperty("mode", "sound");
        SendStatsWrapper.trackCustomKVEvent(this, "chapter_start", CommonProperties.getCommonProperties(this, properties));
    }

    /**
     * With no article id or action object no request is made and the skeleton stays visible.
     */
    private void getDetail() {
        if (TextUtils.isEmpty(article_id) || mDetailAction == null)
            return;

        mDetailAction.getDetail(new ActionListener<Feed>() {
            @Override
            public void Error(String msg) {
            }

            @Override
            public void Succ(Feed feed) {
                // Success order: record the recent read, store the detail, update the payment
                // holder, render both view holders, mark the article as playing, then hide the
                // skeleton.
                writeRecent(feed);
                articleDetail = feed.getArticle_detail();

                if (mPaymentHolder != null)
                    mPaymentHolder.checkChapterPayStatus();

                if (mPaymentHolder != null)
                    mPaymentHolder.setArticleDetail(feed.getArticle_detail());

                if (mSoundContentHolder != null)
                    mSoundContentHolder.renderDetail(feed.getArticle_detail());

                if (mSoundControlHolder != null)
                    mSoundControlHolder.renderDetail(articleDetail, play_from);

                // Paired with removrePlaying in onDestroy, which uses the same article id.
                if (articleDetail != null)
                    IsPlayingHelper.getInstance().addPlaying(articleDetail.getArticle_id());

                // No null check here, so initUI must have run before getData, as onCreate ensures.
                skeletonHolder.hide();
                // Runs after articleDetail is assigned because enterStats returns early while it
                // is null.
                enterStats();
            }
        }, article_id);
    }

    /**
     * Does nothing once the activity is finishing; it dismisses the comment dialog only if that
     * dialog is attached.
     */
    private void hideDialog() {
        if (mSoundControlHolder == null || isFinishing())
            return;

        CommentDialogFragment dialogFragment = mSoundControlHolder.getCommentDialogFragment();
        if (dialogFragment != null && dialogFragment.isAdded()) {
            //关闭评论框
            dialogFragment.dismiss();
        }
    }

    private void initPay() {
        FrameLayout paymentContainer = findViewById(R.id.payment_container);
        // Inflated with attach set to false and added explicitly below, so the holder's view is
        // added to the container only once.
        View itemView = LayoutInflater.from(this).inflate(R.layout.components_play_payment_page, paymentContainer, false);

        mPaymentHolder = new PaymentHolder(itemView, this, article_id, "comic");
        paymentContainer.addView(mPaymentHolder.getItemView());
        mPaymentHolder.setSoundModePayListener(this);

        // On a fresh create this is skipped, because initOther stores the intent's chapter in
        // memoryChapterId rather than chapter_id.
        if (mPaymentHolder != null && chapter_id != null)
            mPaymentHolder.setChapterID(chapter_id);
    }

    /**
     * Sends type 22400 with the article, its detail and a chapter: memoryChapterId if it is
     * non-empty, otherwise the payment holder's chapter. For example, when launched with chapter
     * "5", the first call sends "5" and clears the memory, and the next call sends the holder's
     * chapter.
     */
    private void sendChangeBroadCast() {
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", 22400);
        intent.putExtra("article_id", article_id);
        intent.putExtra("article_detail", articleDetail);
        // mPaymentHolder is dereferenced without a check; initPay always sets it during onCreate.
        intent.putExtra("chapter_id", TextUtils.isEmpty(memoryChapterId) ? mPaymentHolder.getChapter_id() : memoryChapterId);
        memoryChapterId = "";
        sendBroadcast(intent);
    }

    /**
     * Sent from finish(), so the service gets it only when the activity is finished through that
     * method.
     */
    private void sendFinishToServices() {
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", 22405);
        sendBroadcast(intent);
    }

    private void sendPauseToServices() {
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", 22406);
        sendBroadcast(intent);
    }

    private void sendResumeToServices() {
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", 22407);
        sendBroadcast(intent);
    }

    /**
     * Sends the current chapter_id, not memoryChapterId, and clears the memory so that a later
     * sendChangeBroadCast uses the payment holder's chapter.
     */
    private void startPlayBackServices() {
        Intent intent = new Intent(this, PlayBackServices.class);
        intent.putExtra("article_id", article_id);
        intent.putExtra("chapter_id", chapter_id);
        intent.putExtra("article_detail", articleDetail);
        memoryChapterId = "";
        // From API 26 (O) a background start must go through startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Differs from startPlayBackServices only by the auto_play extra; it leaves memoryChapterId as
     * it is.
     */
    private void startPlayBackServicesAutoStart() {
        Intent intent = new Intent(this, PlayBackServices.class);
        intent.putExtra("article_id", article_id);
        intent.putExtra("chapter_id", chapter_id);
        intent.putExtra("article_detail", articleDetail);
        intent.putExtra("auto_play", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Override
    public void checkChapterInfo(String chapter_id, String chapter_count_name, boolean isPaid) {
        // The counter is bumped on every call, and chapter_end stats are sent only when the
        // chapter reported is paid.
        onChapterEnd++;
        if (onChapterEnd >= 1 && isPaid)
            chapterEndStats();

        // Stored before the holder check so that the chapter is tracked even without a payment
        // holder.
        this.chapter_id = chapter_id;
        if (mPaymentHolder == null)
            return;

        mPaymentHolder.setChapterID(chapter_id);
        mPaymentHolder.checkChapterPayStatus();
    }

    public void enterStats() {
        // Needs the detail for the atype check below, so it sends nothing before getDetail
        // succeeds.
        if (articleDetail == null)
            return;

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

        properties.setProperty("mode", "sound");
        String tag = getIntent().getStringExtra("tag_name");
        String tag_id = getIntent().getStringExtra("tag_id");
        // The tag is recorded only when both the name and the id are present.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tag_id)) {
            properties.setProperty("tag_name", tag);
            properties.setProperty("tag_id", tag_id);
        }

        // atype 1 is reported as "enter_play" and any other value as "story_play".
        if (articleDetail.getAtype() == 1) {
            SendStatsWrapper.trackCustomKVEvent(this, "enter_play", CommonProperties.getCommonProperties(this, properties));
        } else {
            SendStatsWrapper.trackCustomKVEvent(this, "story_play", CommonProperties.getCommonProperties(this, properties));
        }
    }

    @Override
    public void finish() {
        // Sent before super.finish so that the service is told while the activity is still alive.
        sendFinishToServices();
        super.finish();
    }

    @Override
    public void getData() {
        getDetail();
    }

    @Override
    public void initActionBar() {
        fullScreenWithStatusBlack();
    }

    @Override
    public void initOther() {
        // Registered first and unregistered in onDestroy; it listens only for the local
        // "services_sound_load_complete" action.
        soundLoadRecevier = new SoundLoadRecevier(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("services_sound_load_complete");
        LocalBroadcastManager.getInstance(this).registerReceiver(soundLoadRecevier, filter);

        // Must run before initPay, which passes article_id into PaymentHolder.
        article_id = getIntent().getStringExtra("article_id");
        memoryChapterId = getIntent().getStringExtra("chapter_id");
        play_from = getIntent().getStringExtra("from");
        mDetailAction = new DetailAction(this);
        UserReadModeContent.getInstance().setReadMode(this, 3);
        LocalStorge.getInstance("config").setInt(this, "mode_change", 1);
    }

    @Override
    public void initUI() {
        // The holders wrap views from activity_soundmode, so setContentView must have run first.
        mSoundControlHolder = new SoundControlHolder(findViewById(R.id.sound_control));
        mSoundContentHolder = new SoundContentHolder(findViewById(R.id.action_content));
        skeletonHolder = new SkeletonHolder(findViewById(R.id.skeleton_holder));
        mProgressbar = findViewById(R.id.progress_bar);
        mSoundControlHolder.setPaymentListener(this);
        // Stays shown until getDetail succeeds.
        skeletonHolder.show();
    }

    @Override
    public void nextChapter() {
        if (mSoundControlHolder == null)
            return;

        // Advances through the control holder with false as its flag.
        mSoundControlHolder.goNext(false);
    }

    @Override
    public void notPayListener() {
        if (mSoundContentHolder == null)
            return;

        // Pauses playback through the content holder's broadcast when the chapter is not paid.
        mSoundContentHolder.sendPauseBroadCast();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK; the request code picks which holder gets the result.
        if (requestCode == PayConstances.GO_PURCHASE_DIALOG && resultCode == RESULT_OK) {
            if (data != null) {
                String payResult = data.getStringExtra("pay_for_results");
                // "chapter_paid" re-checks the pay status, while "balance_change" hands the
                // returned ChapterPayment to the payment holder.
                if (TextUtils.equals(payResult, "chapter_paid")) {
                    if (mPaymentHolder != null)
                        mPaymentHolder.checkChapterPayStatus();

                } else if (TextUtils.equals(payResult, "balance_change")) {
                    if (mPaymentHolder == null)
                        return;
                    ChapterPayment chapterPayment = data.getParcelableExtra("chapter_payment");
                    mPaymentHolder.setPayment(chapterPayment);
                }
            }
        }

        if (requestCode == DetailContances.ARTICLE_POST_COMMENT && resultCode == RESULT_OK) {
            if (data != null) {
                Comment comment = data.getParcelableExtra("comment");
                if (mSoundControlHolder == null || mSoundControlHolder.getCommentDialogFragment() == null)
                    return;

                mSoundControlHolder.getCommentDialogFragment().addPostComment(comment);
            }
        }

        if (requestCode == DetailContances.ARTICLE_REPLY_COMMENT && resultCode == RESULT_OK) {
            if (mSoundControlHolder == null || mSoundControlHolder.getCommentDialogFragment() == null)
                return;

            CommentDialogFragment commentDialogFragment = mSoundControlHolder.getCommentDialogFragment();
            // "delete_comment" removes the comment at index, or -1 when the index is missing; any
            // other non-empty operation updates that comment with defaults of -1 for the index and
            // length and 0 for the like status.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("comment_reply_operation"))) {
                if (TextUtils.equals(data.getStringExtra("comment_reply_operation"), "delete_comment")) {
                    commentDialogFragment.deleteComment_Comment(data.getIntExtra("index", -1));
                } else {
                    commentDialogFragment.changeDanmakuStatus(data.getParcelableArrayListExtra("comment"),
                            data.getIntExtra("index", -1), data.getIntExtra("comment_length", -1), data.getIntExtra("comment_like_status", 0));
                }
            }
        }

        if (requestCode == ToBeContinuedActivity.CONTINUED_ACTIVITY && resultCode == RESULT_OK) {
            if (mSoundControlHolder == null)
                return;
            // Coming back from ToBeContinuedActivity with OK marks the article as subscribed (1)
            // in the control holder.
            mSoundControlHolder.setSubscribe(1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The init order matters: initOther supplies article_id to initPay, initUI creates the
        // skeleton and the holders, and getData comes last because its success path uses them all.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soundmode);
        initActionBar();
        initOther();
        initPay();
        initUI();
        getData();
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate and getDetail set up: the playing mark and the receiver
        // registration.
        super.onDestroy();

        if (articleDetail != null)
            IsPlayingHelper.getInstance().removrePlaying(articleDetail.getArticle_id());

        if (soundLoadRecevier != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(soundLoadRecevier);
        }
    }

    @Override
    public void onLoadComplete(String article_id, String chapter_id, int progressMax) {
        // Callbacks for other articles are dropped, so a service still loading a previous article
        // cannot change this screen.
        if (!TextUtils.equals(article_id, this.article_id))
            return;
        this.chapter_id = chapter_id;
        // Hides the spinner that showWithoutPay showed while the chapter loaded.
        mProgressbar.setVisibility(View.GONE);
        chapterStartStats();
        renderChapterName();
        if (mSoundContentHolder != null) {
            mSoundContentHolder.renderAction(new ActionClickRouter(22, this));
            mSoundContentHolder.renderMaxProgress(progressMax);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent before recreate so that initOther reads the new extras on the
        // rebuilt activity.
        setIntent(intent);
        recreate();
        hideDialog();
    }

    @Override
    public void onPause() {
        // Sends pause before super.onPause, and onResume sends resume, so the service follows the
        // visibility of the screen.
        sendPauseToServices();
        super.onPause();
    }

    @Override
    public void onPlayStatus(String article_id, boolean isPlay) {
        // Toggles the content holder between play and pause.
        if (mSoundContentHolder != null) {
            if (isPlay) {
                mSoundContentHolder.play();
            } else {
                mSoundContentHolder.pause();
            }
        }
    }

    @Override
    public void onProgress(String article_id, int progress) {
        // The same article filter as onLoadComplete.
        if (!TextUtils.equals(article_id, this.article_id))
            return;
        mSoundContentHolder.renderProgress(progress);
    }

    @Override
    public void onResume() {
        sendResumeToServices();
        super.onResume();
    }

    @Override
    public void payInfoError() {
        // Shows the network error view; nothing here hides it again.
        findViewById(R.id.network_error).setVisibility(View.VISIBLE);
    }

    public void renderChapterName() {
        // A cached list is searched linearly and the first chapter matching chapter_id is
        // rendered; if none matches, nothing is rendered.
        if (!chapterList.isEmpty()) {
            for (Chapter chapter : chapterList) {
                if (TextUtils.equals(chapter.getChapter_id(), chapter_id)) {
                    mSoundControlHolder.renderChapter(chapter, chapterList);
                    mSoundContentHolder.renderChapter(chapter);
                    return;
                }
            }
        } else {
            // Fetching needs the detail's article id, so nothing happens before getDetail
            // succeeds.
            if (articleDetail == null)
                return;

            mDetailAction.getChapter(new ActionListener<List<Chapter>>() {
                @Override
                public void Error(String msg) {
                }

                @Override
                public void Succ(List<Chapter> bean) {
                    // Stops if the activity is finishing by the time the response arrives.
                    if (isFinishing())
                        return;
                    // An empty or null response leaves the cache empty, so the next call fetches
                    // again.
                    if (bean == null || bean.isEmpty())
                        return;

                    chapterList.addAll(bean);

                    for (Chapter chapter : chapterList) {
                        if (TextUtils.equals(chapter.getChapter_id(), chapter_id)) {
                            mSoundControlHolder.renderChapter(chapter, chapterList);
                            mSoundContentHolder.renderChapter(chapter);
                            return;
                        }
                    }
                }
            }, articleDetail.getArticle_id());
        }
    }

    @Override
    public void reset() {
        if (mSoundContentHolder == null)
            return;

        // Resets the progress to 1 and the content holder to paused.
        mSoundContentHolder.renderProgress(1);
        mSoundContentHolder.pause();
    }

    @Override
    public void showCatalog() {
        if (mSoundControlHolder == null)
            return;

        // Opens the catalog by having the control holder fetch chapter data.
        mSoundControlHolder.getChapterData();
    }

    @Override
    public void showWithoutPay() {
        // Stays visible until onLoadComplete hides it.
        mProgressbar.setVisibility(View.VISIBLE);
        // Checks by class name whether the service is already running: if it is not, it is started
        // with an intent; if it is, it is told to change through a broadcast.
        if (!ServicesStatusUtil.isServiceRunning("ink.qingli.qinglireader.pages.play.services.PlayBackServices", this)) {
            startPlayBackServices();
        } else {
            sendChangeBroadCast();
        }
    }

    public void writeRecent(Feed feed) {
        // Records the feed as recently read in a RecentWriteTask.
        new RecentWriteTask(this).execute(feed);
    }

}
