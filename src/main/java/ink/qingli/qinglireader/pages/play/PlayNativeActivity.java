package ink.qingli.qinglireader.pages.play;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;

import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.SenceSoundData;
import ink.qingli.nativeplay.bean.StreamPlay;
import ink.qingli.nativeplay.listener.OrderListener;
import ink.qingli.nativeplay.manager.OrderManager;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.base.recevier.LoginReceiver;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.UserReadModeContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BasePlayActivity;
import ink.qingli.qinglireader.pages.base.dialog.NotifyGuideDialog;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.listener.NotifyGuideListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.danmaku.listener.DanmakuSwitchListener;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.action.RecommendGuessCache;
import ink.qingli.qinglireader.pages.detail.fragment.CommentDialogFragment;
import ink.qingli.qinglireader.pages.detail.task.RecentReadedWriteTask;
import ink.qingli.qinglireader.pages.detail.task.RecentWriteTask;
import ink.qingli.qinglireader.pages.play.action.PlayAction;
import ink.qingli.qinglireader.pages.play.factory.MediaNativeControlHolderFactory;
import ink.qingli.qinglireader.pages.play.fragment.ChapterMiddleFragment;
import ink.qingli.qinglireader.pages.play.fragment.DanmakuDialogFragment;
import ink.qingli.qinglireader.pages.play.helper.IsPlayingHelper;
import ink.qingli.qinglireader.pages.play.holder.DanmakuLoadHolder;
import ink.qingli.qinglireader.pages.play.holder.MediaNativeControlHolder;
import ink.qingli.qinglireader.pages.play.holder.PaymentHolder;
import ink.qingli.qinglireader.pages.play.listener.ChapterEndListener;
import ink.qingli.qinglireader.pages.play.listener.PaymentListener;
import ink.qingli.qinglireader.pages.play.listener.SimpleSeekBarListener;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.api.constances.PayConstances;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PlayNativeActivity extends BasePlayActivity implements OrderListener, DanmakuSwitchListener, PaymentListener {
    /**
     * Chapter being played or about to be loaded: read from the launch intent, moved forward by
     * chapterEnd, replaced by checkChapterInfo and finally confirmed from the server response by
     * refreshChapterId.
     */
    protected String chapter_id;
    protected String article_id;
    /**
     * Read from the intent's "from" extra and attached to stats events and to the subscribe
     * request.
     */
    protected String play_from;
    /**
     * Counts chapter ends in this activity instance. It stays 0 until chapterEndStats runs,
     * selects the one-time guide in loadingComplete (1 shows the second guide, 3 the third) and
     * picks the event sent in destoryStats.
     */
    protected int onChapterEnd;
    /**
     * Current stream position inside the chapter; nowStream updates it during playback, and
     * saveProgress and the review-screen result both use it.
     */
    protected String stream_id;
    /**
     * Null until getData succeeds; most paths check it first, and its atype decides the subscribe
     * prompt, where the end of the story leads and which event names are sent.
     */
    protected ArticleDetail articleDetail;
    private boolean showModeChange;
    private LoginReceiver loginReceiver;
    private NotifyGuideDialog notifyGuideDialog;

    /**
     * Network actions for article detail and subscribing, and for stream data and progress; both
     * are created in initOther before render starts loading.
     */
    protected DetailAction mDetailAction;
    protected PlayAction mPlayAction;

    private FrameLayout mContainer;
    /**
     * Created in initUI over the web container; it holds the loaded chapter's stream data, next
     * chapter id, danmaku container and first stream id.
     */
    protected OrderManager orderManager;
    private MediaNativeControlHolder playControlHolder;
    private DanmakuLoadHolder danmakuLoadHolder;
    /**
     * Keeps the chapter that just finished when chapterEnd moves chapter_id forward, so the middle
     * screen is shown for that chapter.
     */
    protected String preview_chapter_id;
    private QingliGeneralDialogManager subcribeDialogManager;

    private DialogConfirmListener subcribeConfirmListener;
    /**
     * Request code for the story end screen; an OK result from it finishes this activity.
     */
    public static final int STORY_END = 3439;
    private PaymentHolder mPaymentHolder;
    /**
     * Last type passed to getChapterInfo: 0 first chapter, 1 next chapter, 2 chosen chapter;
     * showWithoutPay reads it.
     */
    private int playType;
    /**
     * Saved instance state kept from onCreate, so initContral can restore the recorder's
     * projection result once the controls exist.
     */
    private Bundle mRecoderState;

    /**
     * Handler subclass with only a private constructor. It is created in initOther on the main
     * thread, so the no-argument Handler constructor binds it to that thread's Looper, and
     * onDestroy drops any pending messages.
     */
    public static class PlayNativeHanlder extends Handler {
        private PlayNativeHanlder() {}
    }

    private PlayNativeHanlder mHandler;
    /**
     * Overlay that hosts the three guide views; showGuide reveals it and onGuideClick hides it.
     */
    private View mPlayGuide;

    /**
     * Request code whose OK result carries a follow_state extra that updates the subscribe button.
     */
    public static final int PLAY_ACTIVITY = 3433;

    /**
     * Request code for the screen-capture permission prompt; an accepted result starts recording.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 3432;

    /**
     * Keys under which reloadRecoderManager reads the recorder's result code and data back from
     * saved state.
     */
    public static final String STATE_RESULT_CODE = "result_code";
    public static final String STATE_RESULT_DATA = "result_data";

    /**
     * Called once per chapter end from goNextChapter. The counter is incremented before the check,
     * so from the first end onward the chapter_end event goes out with whichever of the article,
     * chapter and source ids are non-empty. Example: starting at 0, the first call makes it 1 and
     * sends the event.
     */
    private void chapterEndStats(){
        onChapterEnd ++;
        if(onChapterEnd >= 1){
            Properties properties = new Properties();
            if(!TextUtils.isEmpty(article_id)){
                properties.setProperty("article_id", article_id);
            }
            if(!TextUtils.isEmpty(chapter_id)){
                properties.setProperty("chapter_id", chapter_id);
            }
            if(!TextUtils.isEmpty(play_from)){
                properties.setProperty("play_from", play_from);
            }
            properties.setProperty("mode", "bangumi");
            SendStatsWrapper.trackCustomKVEvent(this,"chapter_end", CommonProperties.getCommonProperties(this, properties));
        }

        // A second event with an empty attribute map goes to MobclickAgent on every call, whatever
        // the counter holds.
        Map<String, Object> map = new HashMap<>();
        MobclickAgent.onEventObject(this,"__finish_payment",map);

    }

    /**
     * Sent from refreshChapterId each time a chapter's stream data has been applied; only the
     * non-empty ids are added.
     */
    private void chapterStartStats(){
        Properties properties = new Properties();
        if(!TextUtils.isEmpty(article_id)){
            properties.setProperty("article_id", article_id);
        }
        if(!TextUtils.isEmpty(chapter_id)){
            properties.setProperty("chapter_id", chapter_id);
        }
        if(!TextUtils.isEmpty(play_from)){
            properties.setProperty("play_from", play_from);
        }
        properties.setProperty("mode", "bangumi");
        SendStatsWrapper.trackCustomKVEvent(this,"chapter_start", CommonProperties.getCommonProperties(this, properties));
    }

    /**
     * Closes the comment dialog owned by the controls before onNewIntent recreates the activity.
     * Nothing happens while finishing or before the controls exist, and the fragment is dismissed
     * only if it is still attached.
     */
    private void hideDialog(){
        if(playControlHolder == null || isFinishing()){
            return;
        }
        CommentDialogFragment fragment = playControlHolder.getCommentDialogFragment();
        if(fragment != null && fragment.isAdded()){
            fragment.dismiss();
        }
    }

    /**
     * Builds the playback controls once: if the control container already has a child it returns,
     * so repeated getData successes don't stack controls. The holder must exist before
     * initDanmakuHolder, which reads its danmaku button. The recorder state is restored only after
     * the holder is initialised, because reloadRecoderManager does nothing while the holder or its
     * recorder manager is null.
     */
    private void initContral(int atype) {
        FrameLayout frameLayout = findViewById(R.id.contral_container);
        if (frameLayout.getChildCount() > 0) {
            return;
        }
        // The factory picks the control layout from the article type and the source.
        playControlHolder = MediaNativeControlHolderFactory.getHolder(this, mContainer, atype, play_from);
        frameLayout.addView(playControlHolder.getItemView());
        initDanmakuHolder();
        playControlHolder.hideBottom();
        playControlHolder.initContral(orderManager, articleDetail, chapter_id);
        reloadRecoderManager(mRecoderState);
        playControlHolder.setPaymentListener(this);
        // Transparency changes from the controls are forwarded to the danmaku holder.
        playControlHolder.setDanmakuStateChangeListener(trans -> onDanmakuTransChange(trans));
        playControlHolder.renderProgressBar(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                super.onProgressChanged(bar, progress, fromUser);
                if(playControlHolder != null){
                    playControlHolder.changeProgressInfo();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                super.onStartTrackingTouch(bar);
                if(playControlHolder != null){
                    playControlHolder.showProgressInfo();
                    if(playControlHolder.isPlaying()){
                        playControlHolder.setHolding(true);
                    }
                    playControlHolder.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if(playControlHolder == null){
                    return;
                }
                super.onStopTrackingTouch(bar);
                // The seek bar position is mapped to a stream id; when no id matches, playback is
                // restored and no jump is made.
                String stream_id = playControlHolder.getStreamId(bar.getProgress());
                if(TextUtils.isEmpty(stream_id)){
                    if(playControlHolder.isHolding()){
                        playControlHolder.play();
                    }
                    playControlHolder.setHolding(false);
                    playControlHolder.hideProgressInfo();
                    return;
                }
                // Danmaku shown for the old position are cleared before the jump, so they don't
                // stay over the new stream.
                if(danmakuLoadHolder != null){
                    danmakuLoadHolder.clearDanmaku();
                }
                if(playControlHolder.isHolding()){
                    playControlHolder.play();
                }
                playControlHolder.setHolding(false);
                playControlHolder.hideProgressInfo();
                // Setting the stream id on the order manager performs the actual jump; playback
                // has already been resumed above when it was held.
                if(orderManager != null){
                    orderManager.setStreamId(stream_id);
                }
            }
        });
        // The settings switch toggles danmaku: on resumes it, off clears what is on screen and
        // then pauses it.
        playControlHolder.renderSetting(((button, checked) -> {
            if(checked){
                if(danmakuLoadHolder != null){
                    danmakuLoadHolder.resumeDanmaku();
                }
            }else {
                if(danmakuLoadHolder != null){
                    danmakuLoadHolder.clearDanmaku();
                    danmakuLoadHolder.pauseDanmaku();
                }
            }
        }));
    }

    /**
     * Creates the danmaku holder at most once, inflating its view into the order manager's danmaku
     * container. It needs the article's uid, so it runs only from initContral after articleDetail
     * is set.
     */
    private void initDanmakuHolder() {
        if (playControlHolder == null) {
            return;
        }
        if(danmakuLoadHolder == null){
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.components_danmaku_view, orderManager.getDanmakuHolder(),false);
            orderManager.getDanmakuHolder().addView(view);
            danmakuLoadHolder = new DanmakuLoadHolder(orderManager.getDanmakuHolder(), this, articleDetail.getUid());
            danmakuLoadHolder.setDanmakuButton(playControlHolder.getDanmuBtn());
            danmakuLoadHolder.setArticle_id(article_id);
        }
    }

    /**
     * Inflates the payment page into its own container during onCreate, before any article data
     * exists; getData hands the article detail to the holder later.
     */
    private void initPay(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.components_play_payment_page, mContainer,false);
        mPaymentHolder = new PaymentHolder(view, this, article_id, "bangumi");
        FrameLayout frameLayout = findViewById(R.id.payment_container);
        frameLayout.addView(mPaymentHolder.getItemView());
        // chapter_id is null when the intent carried none; the holder then gets its id later from
        // refreshChapterId, chapterEnd or checkChapterInfo.
        if(mPaymentHolder != null && chapter_id != null){
            mPaymentHolder.setChapterID(chapter_id);
        }
    }

    /**
     * Ignored until the danmaku holder exists.
     */
    void onDanmakuTransChange(int trans) {
        if (danmakuLoadHolder == null) {
            return;
        }
        danmakuLoadHolder.setDanmakuTrans(trans);
    }



    /**
     * Stops the guide animation and stores 1 under the guide's key in the config storage.
     * showGuide shows a guide only while the stored value is 0, so a dismissed guide does not come
     * back. Both the child view and the whole overlay are hidden.
     */
    private void onGuideClick(Drawable drawable, String key, View childView, View guideView){
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        LocalStorge
                .getInstance("config")
                .setInt(this, key, 1);
        childView.setVisibility(View.GONE);
        mPlayGuide.setVisibility(View.GONE);
    }



    /**
     * Run by the login receiver: finishing and then starting the same intent rebuilds playback
     * under the new session.
     */
    void reStartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * getInt returns 0 when the key is absent; a null bundle, as on a fresh start, leaves the
     * recorder untouched.
     */
    private void reloadRecoderManager(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            int mResultCode = savedInstanceState.getInt(STATE_RESULT_CODE);
            Intent mResultData = savedInstanceState.getParcelable(STATE_RESULT_DATA);
            if(playControlHolder != null && playControlHolder.getmRecoderManager() != null){
                playControlHolder.getmRecoderManager().setmResultCode(mResultCode);
                playControlHolder.getmRecoderManager().setmResultData(mResultData);
            }

        }
    }

    /**
     * Called from onPause. Progress is saved only for logged-in users with both a chapter id and a
     * stream id, and the result is ignored either way.
     */
    private void saveProgress() {
        if (!SessionStore.getInstance().isLogin(this)) {
            return;
        }
        if (mPlayAction != null && !TextUtils.isEmpty(chapter_id) && !TextUtils.isEmpty(stream_id)) {
            mPlayAction.saveProgress(article_id, chapter_id, stream_id, new ActionListener<String>() {
                @Override
                public void Succ(String data) {

                }

                @Override
                public void Error(String msg) {

                }
            });
        }
    }

    /**
     * Called after a chapter's stream data loads; it records the chapter's first stream as the
     * position, so saved progress points at the chapter start until onPause saves the current
     * stream.
     */
    private void saveProgressStart() {
        if (!SessionStore.getInstance().isLogin(this)) {
            return;
        }
        if (orderManager != null&&mPlayAction!=null) {
            mPlayAction.saveProgress(article_id, chapter_id, orderManager.getFirst_stream_id(), new ActionListener<String>() {
                @Override
                public void Succ(String data) {

                }

                @Override
                public void Error(String msg) {

                }
            });
        }
    }


    /**
     * Prepares for loading another chapter: resets the progress bar, hides the bottom controls and
     * pauses. Holding is set first if playback was running, so getStreamDiff resumes playback once
     * the new data arrives.
     */
    private void showAction() {
        if(playControlHolder != null){
            playControlHolder.reZeroProgress();
            playControlHolder.hideBottom();
            if(playControlHolder.isPlaying()){
                playControlHolder.setHolding(true);
            }
            playControlHolder.pause();
        }
    }

    /**
     * Types 2 and 3 have their own key and view; every other value falls back to the first guide.
     * A guide appears only while its stored flag is 0.
     */
    private void showGuide(int type){
        String key;
        int id;
        if (type == 2) {
            key = "play_guide_two";
            id = R.id.play_guide_two;
        } else if (type == 3) {
            key = "play_guide_three";
            id = R.id.play_guide_three;
        } else {
            key = "play_guide";
            id = R.id.play_guide_one;
        }

        int guide = LocalStorge.getInstance("config")
                .getInt(this, key);
        if (guide == 0) {
            mPlayGuide.setVisibility(View.VISIBLE);
            View childView = mPlayGuide.findViewById(id);
            // The child view must contain an ImageView with id iv; its drawable is animated only
            // when it is an AnimationDrawable.
            Drawable drawable = ((ImageView) childView.findViewById(R.id.iv)).getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
            childView.setVisibility(View.VISIBLE);
            mPlayGuide.setOnClickListener((View v) ->{
                onGuideClick(drawable, key, childView, v);
            });
        }
    }

    /**
     * Shown between chapters when the finished chapter had danmaku and the play config allows it.
     * The fragment gets the article and preview_chapter_id, the chapter just finished, and its
     * listener continues with getChapterInfo(1) when it is done.
     */
    private void showMiddleScreen(){
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ChapterMiddleFragment chapterMiddleFragment = new ChapterMiddleFragment();
        chapterMiddleFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.QingliDialog);
        Bundle bundle = new Bundle();
        bundle.putParcelable("article_detail", articleDetail);
        bundle.putString("chapter_id", preview_chapter_id);
        chapterMiddleFragment.setArguments(bundle);
        chapterMiddleFragment.setChapterEndListener(new ChapterEndListener() {
            @Override
            public void chapterDanmakuEnd() {
                getChapterInfo(1);
            }

            @Override
            public void chapterEndSetting() {
                if(playControlHolder != null){
                    // The listener passed here does nothing with the toggle.
                    playControlHolder.showSetting(((buttonView, isChecked) -> {}));
                }
            }
        });
        // show throws if it is called after the activity state has been saved; the exception is
        // caught and printed, so the end of a chapter doesn't crash the activity.
        if (!chapterMiddleFragment.isAdded()) {
            try{
                chapterMiddleFragment.show(getSupportFragmentManager(), "chapterMiddleFragment");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Offered on back press for unsubscribed type-1 articles in the first chapter. The dialog
     * manager and its listener are built once and then reused.
     */
    private void showSubcribe(){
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
                    // On success the result intent carries subscribe=1 with RESULT_OK. If
                    // checkNotifyEnable returns false the activity finishes at once; otherwise
                    // only the notify dialog's callbacks finish it. Errors are ignored, and the
                    // activity stays open.
                    mDetailAction.subscribe(new ActionListener<String>() {
                        @Override
                        public void Succ(String data) {
                            if (!isFinishing()) {
                                Toast.makeText(getApplicationContext(), getString(R.string.like_toast), Toast.LENGTH_SHORT).show();
                            }
                            Intent intent = new Intent();
                            intent.putExtra("subscribe", 1);
                            setResult(RESULT_OK, intent);
                            if (notifyGuideDialog == null) {
                                notifyGuideDialog = new NotifyGuideDialog(PlayNativeActivity.this, new NotifyGuideListener() {
                                    @Override
                                    public void cancle() {
                                        finish();
                                    }

                                    @Override
                                    public void confirm() {
                                        finish();
                                    }
                                });
                            }
                            if (!notifyGuideDialog.checkNotifyEnable()) {
                                finish();
                            }
                        }

                        @Override
                        public void Error(String msg) {

                        }
                    }, article_id, "dialog", play_from, "bangumi");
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
     * Text for the current line goes both to the danmaku holder and, through speech, to the
     * controls.
     */
    @Override
    public void text(String text) {
        if (danmakuLoadHolder != null) {
            danmakuLoadHolder.setContent(text);
        }
        speech(text);
    }

    public void speech(String text) {
        if (playControlHolder != null) {
            playControlHolder.setText(text);
        }
    }

    @Override
    public void initActionBar() {
        fullScreenWithStatusBlack();
    }

    /**
     * Runs first in onCreate and again after recreate, so the values come from the latest intent
     * set in onNewIntent.
     */
    @Override
    public void initArgs() {
        RecommendGuessCache.clear();
        article_id = getIntent().getStringExtra("article_id");
        play_from = getIntent().getStringExtra("from");
        Intent intent = getIntent();
        if (intent != null) {
            chapter_id = intent.getStringExtra("chapter_id");
            stream_id = intent.getStringExtra("stream_id");
        }
    }

    /**
     * The login receiver restarts the activity on a local login_succ broadcast and is unregistered
     * in onDestroy; the stored read mode is set to 1.
     */
    @Override
    public void initOther() {
        mHandler = new PlayNativeHanlder();
        loginReceiver = new LoginReceiver(() -> reStartActivity());
        IntentFilter loginIntentFilter = new IntentFilter("login_succ");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, loginIntentFilter);
        mDetailAction = new DetailAction(this);
        mPlayAction = new PlayAction(this);
        showModeChange = getIntent().getBooleanExtra("mode_change", false);
        UserReadModeContent.getInstance().setReadMode(this, 1);
    }

    /**
     * The OrderManager renders into web_container and reports playback events back to this
     * activity.
     */
    @Override
    public void initUI() {
        mContainer = findViewById(R.id.web_container);
        mPlayGuide = findViewById(R.id.play_guide);
        orderManager = new OrderManager(mContainer, this);
    }

    @Override
    public void render() {
        getData();
    }

    /**
     * Both tasks run outside the UI flow: writeRecent stores the whole feed when the detail loads,
     * while writeRealRecent stores only the article id and is called on chapter switches and at
     * the end.
     */
    public void writeRecent(Feed feed) {
        new RecentWriteTask(this).execute(feed);
    }

    public void writeRealRecent() {
        new RecentReadedWriteTask(this).execute(article_id);
    }

    /**
     * On success the detail is stored and passed to the payment holder. initPlay then starts the
     * first-chapter pay check before initContral builds the controls, so on the first load the
     * controls are still null when getChapterInfo(0) runs. A failed request shows the network
     * error view.
     */
    @Override
    public void getData() {
        if (mDetailAction == null) {
            return;
        }
        mDetailAction.getDetail(new ActionListener<Feed>() {
            @Override
            public void Succ(Feed feed) {
                if (feed == null) {
                    return;
                }
                writeRecent(feed);
                articleDetail = feed.getArticle_detail();
                if(mPaymentHolder != null){
                    mPaymentHolder.setArticleDetail(articleDetail);
                }
                initPlay();
                if (articleDetail != null) {
                    initContral(articleDetail.getAtype());
                }
                enterStats();
            }

            @Override
            public void Error(String msg) {
                findViewById(R.id.network_error).setVisibility(View.VISIBLE);
            }
        }, article_id);
    }

    /**
     * Starts the flow for the chapter from the intent with playType 0.
     */
    public void initPlay() {
        getChapterInfo(0);
    }

    /**
     * Empty stream ids are ignored, so stream_id keeps the last known position.
     */
    @Override
    public void nowStream(PlayData playData) {
        if (!TextUtils.isEmpty(playData.getStream_id())) {
            stream_id = playData.getStream_id();
            getStreamId(stream_id);
        }
    }

    /**
     * Pushes the given stream id to the danmaku holder, which loads that stream's danmaku and
     * refreshes its count, and to the progress bar.
     */
    public void getStreamId(String stream_id) {
        if (danmakuLoadHolder != null) {
            danmakuLoadHolder.setStreamDanmaku(stream_id);
            danmakuLoadHolder.updateDanmakuCountView();
        }
        if (playControlHolder != null) {
            playControlHolder.setProgress(stream_id);
        }
    }

    /**
     * Fetches a chapter's stream data and applies it; every chapter change ends here. Responses
     * that arrive after finish, or before the order manager, article detail or controls exist, are
     * dropped.
     */
    public void getStreamDiff(String chapter_id) {
        if (mPlayAction == null) {
            return;
        }
        mPlayAction.getStreamPlayObject(article_id, chapter_id, new ActionListener<StreamPlay>() {
            @Override
            public void Succ(StreamPlay data) {
                if (isFinishing()) {
                    return;
                }
                if (orderManager == null || articleDetail == null || data == null) {
                    return;
                }
                if(playControlHolder == null){
                    return;
                }
                findViewById(R.id.network_error).setVisibility(View.GONE);
                // Loads the stream data into the order manager, using the dark mode from the play
                // config, or 0 when there is none.
                orderManager.init(data,playControlHolder.getPlayConfig() == null ? 0 : playControlHolder.getPlayConfig().getDark_mode());
                danmakuLoadHolder.initDanmakuNum(orderManager.getDanmakuNum());
                playControlHolder.setDanmakuLoadHolder(danmakuLoadHolder);
                playControlHolder.renderTap(orderManager.getTap());
                if(playControlHolder != null){
                    playControlHolder.setMaxProgress();
                    if(playControlHolder.isHolding()){
                        playControlHolder.play();
                    }
                    playControlHolder.setHolding(false);
                }
                // Marks the article as playing; onDestroy removes the mark.
                IsPlayingHelper.getInstance().addPlaying(articleDetail.getArticle_id());
                saveProgressStart();
                // The chapter id from the response is taken as the current one and passed on to
                // the stats, danmaku, controls and payment holder.
                refreshChapterId(data.getChapter_id());
            }

            @Override
            public void Error(String msg) {
                if(playControlHolder != null){
                    playControlHolder.error(msg);
                }
                findViewById(R.id.network_error).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each request code is checked by its own if, so a return inside one branch ends the whole
     * method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the review screen seeks the order manager back to the stored stream_id.
        if (requestCode == ReviewActivity.REVIEW && resultCode == RESULT_OK && data != null) {
            if(orderManager != null){
                orderManager.setStreamId(stream_id);
            }
        }
        if(requestCode == STORY_END && resultCode == RESULT_OK) {
            finish();
        }

        // A cancelled capture prompt hides the recorder layout; an accepted one hands the result
        // to the recorder manager and starts recording.
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, R.string.user_cancel, Toast.LENGTH_SHORT).show();
                findViewById(R.id.recoder_layout).setVisibility(View.GONE);
                return;
            } else {
                if(playControlHolder != null && playControlHolder.getmRecoderManager() != null) {
                    playControlHolder.getmRecoderManager().setmResultCode(resultCode);
                    playControlHolder.getmRecoderManager().setmResultData(data);
                    playControlHolder.getmRecoderManager().tureStart();
                }
            }
        }

        // Any non-zero follow_state counts as subscribed; 0 or a missing extra counts as not
        // subscribed. The result is ignored before the article's subscribe info has loaded.
        if (requestCode == PLAY_ACTIVITY && resultCode == RESULT_OK && data != null) {
            if (articleDetail == null || articleDetail.getSubscribe() == null) {
                return;
            }
            int subscribe = data.getIntExtra("follow_state", 0);
            if(playControlHolder == null){
                return;
            }
            if (subscribe == 0) {
                playControlHolder.setSubscribe(0);
            } else {
                playControlHolder.setSubscribe(1);
            }
        }

        // chapter_paid runs the pay check for the current chapter again; balance_change only
        // updates the payment info shown.
        if(requestCode == PayConstances.GO_PURCHASE_DIALOG && resultCode == RESULT_OK && data != null){
            String result = data.getStringExtra("pay_for_results");
            if(TextUtils.equals(result,"chapter_paid")){
                if(mPaymentHolder != null){
                    mPaymentHolder.checkChapterPayStatus();
                }
            }else if(TextUtils.equals(result,"balance_change")){
                if(mPaymentHolder != null){
                    ChapterPayment chapterPayment = data.getParcelableExtra("chapter_payment");
                    mPaymentHolder.setPayment(chapterPayment);
                }
            }
        }

        if(requestCode == DetailContances.ARTICLE_POST_COMMENT && resultCode == RESULT_OK && data != null){
            Comment comment = data.getParcelableExtra("comment");
            if(playControlHolder != null && playControlHolder.getCommentDialogFragment() != null){
                playControlHolder.getCommentDialogFragment().addPostComment(comment);
            }
        }

        // The reply screen returns either a delete operation or updated reply data for the comment
        // at index. -1 is passed when the extra is missing, and a missing operation does nothing.
        if (requestCode == DetailContances.ARTICLE_REPLY_COMMENT && resultCode == RESULT_OK) {
            if(playControlHolder == null || playControlHolder.getCommentDialogFragment() == null){
                return;
            }
            CommentDialogFragment fragment = playControlHolder.getCommentDialogFragment();
            if(data == null || TextUtils.isEmpty(data.getStringExtra("comment_reply_operation"))){
                return;
            }
            if(TextUtils.equals(data.getStringExtra("comment_reply_operation"), "delete_comment")){
                int index = data.getIntExtra("index", -1);
                fragment.deleteComment_Comment(index);
            }else {
                int index = data.getIntExtra("index", -1);
                int replySize = data.getIntExtra("comment_length", -1);
                int likeStatus = data.getIntExtra("comment_like_status", 0);
                fragment.changeDanmakuStatus(data.getParcelableArrayListExtra("comment"),index,replySize, likeStatus);
            }
        }

        // Same handling for the danmaku dialog, found by its fragment tag; nothing happens if it
        // isn't shown or is another fragment type.
        if (requestCode == DetailContances.ARTICLE_REPLY_DANMAKU && resultCode == RESULT_OK) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("danmakuDialogFragment");
            if(fragment == null){
                return;
            }
            if(!(fragment instanceof DanmakuDialogFragment)){
                return;
            }
            DanmakuDialogFragment dialogFragment = (DanmakuDialogFragment)fragment;

            if(data == null || TextUtils.isEmpty(data.getStringExtra("comment_reply_operation"))){
                return;
            }
            if(TextUtils.equals(data.getStringExtra("comment_reply_operation"), "delete_comment")){
                int index = data.getIntExtra("index", -1);
                dialogFragment.deleteComment_Comment(index);
            }else {
                int index = data.getIntExtra("index", -1);
                int replySize = data.getIntExtra("comment_length", -1);
                int likeStatus = data.getIntExtra("comment_like_status", 0);
                dialogFragment.changeDanmakuStatus(data.getParcelableArrayListExtra("comment"),index,replySize, likeStatus);
            }
        }

        // An OK result from the to-be-continued screen marks the article as subscribed on the
        // controls.
        if(requestCode == ToBeContinuedActivity.CONTINUED_ACTIVITY && resultCode == RESULT_OK){
            if(playControlHolder == null){
                return;
            }
            playControlHolder.setSubscribe(1);
        }

    }

    /**
     * The subscribe prompt replaces back navigation only when the article has atype 1, the user
     * hasn't subscribed and the controls report the first chapter. Every other case, including
     * data that hasn't loaded yet, goes back normally.
     */
    @Override
    public void onBackPressed() {
        if (articleDetail == null || articleDetail.getSubscribe() == null) {
            super.onBackPressed();
            return;
        }

        if (articleDetail.getAtype() == 1) {
            if (articleDetail.getSubscribe().getUser_subscribed() == 0) {
                if (playControlHolder != null && playControlHolder.isInFirstChapter()) {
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
    }

    /**
     * Arguments are read before anything uses them, and the payment holder exists before getData
     * can call setArticleDetail. initUI must create the order manager before render starts
     * loading.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_native);
        initArgs();
        mRecoderState = savedInstanceState;
        initPay();
        initOther();
        initActionBar();
        initUI();
        render();
    }


    /**
     * The media projection is torn down before super.onDestroy. Then the playing mark, danmaku,
     * controls and order manager are released, pending handler messages are dropped, the final
     * stats are sent and the login receiver is unregistered.
     */
    @Override
    public void onDestroy() {
        if(playControlHolder != null && playControlHolder.getmRecoderManager() != null){
            playControlHolder.getmRecoderManager().tearDownMediaProjection();
        }
        super.onDestroy();
        if (articleDetail != null) {
            IsPlayingHelper.getInstance().removrePlaying(articleDetail.getArticle_id());
        }
        if (danmakuLoadHolder != null) {
            danmakuLoadHolder.releaseDanmaku();
        }
        if (playControlHolder != null) {
            playControlHolder.destory();
        }
        if (orderManager != null) {
            orderManager.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }



        destoryStats();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    /**
     * setIntent makes the recreated activity read the new extras in initArgs; the comment dialog
     * is dismissed before recreation.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        hideDialog();
        recreate();
    }

    /**
     * Pausing stops danmaku and playback, saves the current stream for logged-in users and closes
     * the timed stats event opened in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (danmakuLoadHolder != null) {
            danmakuLoadHolder.pauseDanmaku();
            danmakuLoadHolder.hideSendDialog();
        }
        if(playControlHolder != null){
            playControlHolder.pause();
        }
        saveProgress();
        endStats();
    }

    /**
     * Reopens the timed enter_play_time event that onPause closes, resumes danmaku and shows the
     * controls again if they were hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        getRefreshRate();
        if (danmakuLoadHolder != null) {
            danmakuLoadHolder.resumeDanmaku();
        }
        if(playControlHolder != null && playControlHolder.isHide()){
            playControlHolder.show();
        }
        stats();
    }

    /**
     * Sounds with an empty url are skipped; the bgm channel plays as background music and every
     * other channel as an effect.
     */
    @Override
    public void playBgmBackground(SenceSoundData soundData) {
        if (TextUtils.isEmpty(soundData.getUrl())) {
            return;
        }
        if (TextUtils.equals(soundData.getChannel(), "bgm")) {
            if(playControlHolder != null){
                playControlHolder.playBgm(soundData.getUrl());
            }
        } else {
            if(playControlHolder != null){
                playControlHolder.playEffect(soundData.getUrl());
            }
        }
    }

    /**
     * Records which chapter flow to continue with and asks the payment holder to check the current
     * chapter_id. The controls are marked as fetching until loadingComplete clears the mark, and
     * the load itself continues in showWithoutPay.
     */
    public void getChapterInfo(int type) {
        this.playType = type;
        if(playControlHolder != null){
            playControlHolder.setGetStatus(true);
        }
        if(mPaymentHolder != null){
            mPaymentHolder.checkChapterPayStatus();
        }
    }

    /**
     * Types other than 0, 1 and 2 do nothing.
     */
    @Override
    public void showWithoutPay(){
        switch (playType){
            case 0:
                goFirstChapter();
                break;
            case 1:
                goNextChapter();
                break;
            case 2:
                goAppointChapter();
                break;
        }
    }

    /**
     * Runs through loadSucc once a chapter's content is ready: the bottom controls and chapter
     * name appear and the fetching mark is cleared. The first guide is checked every time; after
     * exactly one chapter end the second guide is checked, after three the third, and each shows
     * only if it was never dismissed.
     */
    public void loadingComplete() {
        Properties properties = new Properties();
        properties.setProperty("article_id", article_id);
        SendStatsWrapper.trackCustomKVEvent(this,"loading_complete", CommonProperties.getCommonProperties(this, properties));
        if(playControlHolder != null){
            playControlHolder.showBottom();
            playControlHolder.renderChapterName();
            playControlHolder.clearCateLog();
            playControlHolder.setGetStatus(false);
        }
        showGuide(1);
        if (onChapterEnd == 1) {
            showGuide(2);
        } else if (onChapterEnd == 3) {
            showGuide(3);
        }
    }

    @Override
    public void loadSucc() {
        loadingComplete();
    }

    /**
     * Pauses and then loads chapter_id as it came from the intent.
     */
    public void goFirstChapter(){
        showAction();
        getStreamDiff(chapter_id);
    }

    /**
     * Clears the order manager and loads chapter_id as set by checkChapterInfo; unlike the other
     * two paths it does not call showAction first.
     */
    public void goAppointChapter(){
        writeRealRecent();
        orderManager.reset();
        getStreamDiff(chapter_id);
    }

    /**
     * If the order manager has no next chapter id, control goes to the end screen; otherwise its
     * state is reset and the next chapter is fetched.
     */
    public void goNextChapter(){
        writeRealRecent();
        showAction();
        chapterEndStats();
        if(orderManager != null){
            if(TextUtils.isEmpty(orderManager.getNext_chapter_id())){
                showEnd();
            }else {
                orderManager.reset();
                getStreamDiff(orderManager.getNext_chapter_id());
            }
        }
    }

    /**
     * Type-1 articles go to the continued screen; other articles open the story end screen with
     * STORY_END, whose OK result finishes this activity.
     */
    public void showEnd(){
        writeRealRecent();
        if(playControlHolder != null){
            playControlHolder.pause();
        }
        if (articleDetail.getAtype() == 1) {
            SpRouter.goContinued(this, articleDetail);
        }else {
            SpRouter.goContinuedStory(this, articleDetail, STORY_END);
        }
    }

    /**
     * With a next chapter, chapter_id moves to it and preview_chapter_id keeps the finished one.
     * The middle screen appears only when the finished chapter had danmaku and the play config has
     * showMiddle 0; otherwise the next-chapter flow starts at once. Without a next chapter the
     * order manager is resumed and the end screen is shown. Example: a chapter ending with 5
     * danmaku and showMiddle 0 shows the middle screen, whose listener then calls
     * getChapterInfo(1).
     */
    @Override
    public void chapterEnd() {
        if (!TextUtils.isEmpty(orderManager.getNext_chapter_id())) {
            preview_chapter_id = chapter_id;
            chapter_id = orderManager.getNext_chapter_id();
            if(mPaymentHolder != null){
                mPaymentHolder.setChapterID(chapter_id);
            }
            if(danmakuLoadHolder.getCount() > 0){
                if(playControlHolder.getPlayConfig() != null && playControlHolder.getPlayConfig().getShowMiddle() == 0){
                    showMiddleScreen();
                }else {
                    getChapterInfo(1);
                }
            }else {
                getChapterInfo(1);
            }
        } else {
            if(orderManager != null){
                orderManager.resume();
            }
            showEnd();
        }
    }

    @Override
    public void payInfoError() {
        findViewById(R.id.network_error).setVisibility(View.VISIBLE);
    }

    /**
     * A chapter chosen by id goes through the pay check with playType 2.
     */
    @Override
    public void checkChapterInfo(String chapter_id, String article_id, boolean comment_enable) {
        this.chapter_id = chapter_id;
        if(mPaymentHolder != null){
            mPaymentHolder.setChapterID(chapter_id);
        }
        getChapterInfo(2);
    }

    /**
     * Resumes danmaku only once the controls exist.
     */
    @Override
    public void danmakuSwitchOn() {
        if(playControlHolder != null){
            if(danmakuLoadHolder != null){
                danmakuLoadHolder.resumeDanmaku();
            }
        }
    }

    @Override
    public void showCatalog() {
        if(playControlHolder != null){
            playControlHolder.getChapterData();
        }
    }

    /**
     * Passes the confirmed chapter id on and reloads the danmaku pool for it; the chapter_start
     * event is sent here.
     */
    public void refreshChapterId(String chapter_id){
        this.chapter_id = chapter_id;
        chapterStartStats();
        if(danmakuLoadHolder != null){
            danmakuLoadHolder.setChapter_id(chapter_id);
            danmakuLoadHolder.getDanmakuPool();
        }
        if(playControlHolder != null){
            playControlHolder.setChapter_id(chapter_id);
        }
        if(mPaymentHolder != null){
            mPaymentHolder.setChapterID(chapter_id);
        }
    }

    /**
     * Opens the timed enter_play_time event. The source is written under "from", with play_from
     * overwriting the intent's value when both exist, and tags are added only when both name and
     * id are present.
     */
    public void stats() {
        Properties properties = new Properties();
        properties.setProperty("enter_name", "enter_play");
        if (!TextUtils.isEmpty(article_id)) {
            properties.setProperty("article_id", article_id);
        }
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            properties.setProperty("from", from);
        }
        if (!TextUtils.isEmpty(play_from)) {
            properties.setProperty("from", play_from);
        }
        properties.setProperty("mode", "bangumi");
        String tag_name = getIntent().getStringExtra("tag_name");
        String tag_id = getIntent().getStringExtra("tag_id");
        if (!TextUtils.isEmpty(tag_name) && !TextUtils.isEmpty(tag_id)) {
            properties.setProperty("tag_name", tag_name);
            properties.setProperty("tag_id", tag_id);
        }
        SendStatsWrapper.trackStartEvent(this,"enter_play_time", CommonProperties.getCommonProperties(this, properties));
    }

    /**
     * Closes the event opened in stats under the same name.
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
        properties.setProperty("mode", "bangumi");
        SendStatsWrapper.trackEndEvent(this,"enter_play_time", CommonProperties.getCommonProperties(this, properties));
    }

    /**
     * Sent once the article detail loads: atype 1 sends enter_play, any other type story_play.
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
        properties.setProperty("mode", "bangumi");

        String tag_name = getIntent().getStringExtra("tag_name");
        String tag_id = getIntent().getStringExtra("tag_id");
        if (!TextUtils.isEmpty(tag_name) && !TextUtils.isEmpty(tag_id)) {
            properties.setProperty("tag_name", tag_name);
            properties.setProperty("tag_id", tag_id);
        }
        if (articleDetail.getAtype() == 1) {
            SendStatsWrapper.trackCustomKVEvent(this,"enter_play", CommonProperties.getCommonProperties(this, properties));
        }else {
            SendStatsWrapper.trackCustomKVEvent(this,"story_play", CommonProperties.getCommonProperties(this, properties));
        }
    }

    /**
     * Reports from onDestroy whether at least one chapter ended in this instance; nothing is sent
     * if the article never loaded.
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
        properties.setProperty("mode", "bangumi");
        properties.setProperty("version", "native");
        if (onChapterEnd >= 1) {
            SendStatsWrapper.trackCustomKVEvent(this,"one_chapter_end", CommonProperties.getCommonProperties(this, properties));
        } else {
            SendStatsWrapper.trackCustomKVEvent(this,"one_chapter_not_end", CommonProperties.getCommonProperties(this, properties));
        }
    }

}
