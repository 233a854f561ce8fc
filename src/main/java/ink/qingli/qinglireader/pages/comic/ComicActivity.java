/*
 * Shows one comic chapter as a vertically scrolling RecyclerView, along with payment, danmaku
 * (bullet comments), subscription and analytics handling. onCreate runs the init steps in a fixed
 * order, then getDetail loads the article. The PaymentListener callback showWithoutPay starts
 * getStreamDiff, which moves data along a chain: the stream object, then the danmaku pools, then
 * the image prefetch, then ComicDataTask, whose JSON fills playList for ComicItemAdapter.
 * chapter_id, articleDetail, playList and the stream-id-to-pool map are shared across these
 * callbacks, and several of them overwrite chapter_id as the reader moves between chapters.
 * Statistics events are sent on entry, on resume/pause, on chapter start/end and on destroy.
 */
package ink.qingli.qinglireader.pages.comic;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import ink.qingli.nativeplay.bean.StreamPlay;
import ink.qingli.nativeplay.components.LoadingHolder;
import ink.qingli.nativeplay.listener.ComicDataLoadListener;
import ink.qingli.nativeplay.listener.ImageLoadSuccListener;
import ink.qingli.nativeplay.playback.PlayBackMultiItem;
import ink.qingli.nativeplay.task.ComicDataTask;
import ink.qingli.nativeplay.utils.download.ImagePreFetch;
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
import ink.qingli.qinglireader.pages.comic.adapter.ComicItemAdapter;
import ink.qingli.qinglireader.pages.comic.control.ComicControlHolder;
import ink.qingli.qinglireader.pages.comic.listener.ComicDanmakuControlListener;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.fragment.CommentDialogFragment;
import ink.qingli.qinglireader.pages.detail.task.RecentWriteTask;
import ink.qingli.qinglireader.pages.play.action.PlayAction;
import ink.qingli.qinglireader.pages.play.fragment.ChangeModeBottomFragment;
import ink.qingli.qinglireader.pages.play.fragment.DanmakuDialogFragment;
import ink.qingli.qinglireader.pages.play.helper.IsPlayingHelper;
import ink.qingli.qinglireader.pages.play.holder.PaymentHolder;
import ink.qingli.qinglireader.pages.play.listener.DanmakuChangeCountListener;
import ink.qingli.qinglireader.pages.play.listener.DanmakuReplyListener;
import ink.qingli.qinglireader.pages.play.listener.PaymentListener;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.ui.UIUtils;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.api.constances.PayConstances;
import ink.qingli.qinglireader.pages.play.ToBeContinuedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ComicActivity extends BaseActivity implements PaymentListener, ComicDanmakuControlListener {
    /**
     * Inflated and attached in initPay, which onCreate runs before initUI and getData, so later
     * callbacks find it ready; they still null-check it.
     */
    private PaymentHolder mPaymentHolder;

    private ComicItemAdapter reviewAdapter;
    /**
     * Read once from the launching Intent in initOther; every network call in this activity is
     * keyed by it.
     */
    private String article_id;
    /**
     * Current chapter. It starts from the Intent extra, or null if that extra is empty. It is then
     * replaced by the server's chapter in getStreamDiff and by checkChapterInfo as reading moves
     * on.
     */
    private String chapter_id;
    private View mModeSwitch;

    @Override
    public void initActionBar() {
        fullScreenWithStatusBlack();
    }

    private ComicControlHolder comicControlHolder;

    @Override
    public void initOther() {
        mHandler = new ComicHandler();
        // initOther reads getIntent(), so onNewIntent calls setIntent before recreate to make
        // these reads see the new extras.
        article_id = getIntent().getStringExtra("article_id");

        // An empty extra is not copied, so chapter_id stays null rather than becoming "" and
        // isInFirstChapter treats it as empty either way.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("chapter_id"))) {
            chapter_id = getIntent().getStringExtra("chapter_id");
        }

        play_from = getIntent().getStringExtra("from");

        showModeChange = getIntent().getBooleanExtra("mode_change", false);

        mDetailAction = new DetailAction(this);

        mPlayAction = new PlayAction(this);

        // 持久化当前模式选择
        UserReadModeContent.getInstance().setReadMode(this, 2);
    }

    /**
     * Static, so it holds no implicit reference to the activity; its only use here is clearing
     * pending callbacks in onDestroy.
     */
    public static class ComicHandler extends Handler {
        private ComicHandler() {
        }
    }

    @Override
    public void initUI() {
        mReview = (RecyclerView) findViewById(R.id.comic_recycle);
        mLoading = new LoadingHolder(findViewById(R.id.loading_back));
        mModeSwitch = findViewById(R.id.mode_change);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mReview.setLayoutManager(linearLayoutManager);
        // The adapter is built around playList, which fetchImages later refills in place with
        // clear/addAll rather than by assigning a new list.
        reviewAdapter = new ComicItemAdapter(playList, this, this);
        reviewAdapter.setOnClickListener(new ComicClickListener(this, 0));
        mReview.setAdapter(reviewAdapter);

        comicControlHolder = new ComicControlHolder(findViewById(R.id.comic_control));
        comicControlHolder.setPaymentListener(this);

        // Runs after mModeSwitch is looked up above; renderModeSwitch dereferences it without a
        // null check.
        renderModeSwitch();
    }

    private void initPay() {
        FrameLayout container = (FrameLayout) findViewById(R.id.payment_container);

        // Inflated with attachToRoot false and then added by hand, so the returned view is the
        // page root that PaymentHolder wraps.
        mPaymentHolder = new PaymentHolder(LayoutInflater.from(this).inflate(R.layout.components_play_payment_page, container, false), this, article_id, "comic");
        container.addView(mPaymentHolder.getItemView());

        // Only a non-null chapter id is passed on; with none from the Intent the holder keeps
        // whatever default it has.
        if (null != mPaymentHolder && null != chapter_id) {
            mPaymentHolder.setChapterID(chapter_id);
        }
    }

    @Override
    public void initAction() {

    }

    private void getDetail() {
        if (!TextUtils.isEmpty(article_id) && null != mDetailAction) {
            // On success the steps run in a set order: articleDetail is assigned before enterStats
            // because enterStats returns early while it is null. Errors are ignored, so the screen
            // stays without detail data.
            mDetailAction.getDetail(new ActionListener<Feed>() {
                @Override
                public void Succ(Feed o) {
                    // Records the feed as recently read through RecentWriteTask before any UI
                    // updates.
                    writeRecent(o);

                    articleDetail = o.getArticle_detail();

                    if (null != mPaymentHolder) {
                        // Asks the payment holder to re-check the chapter's pay status now that
                        // the detail has arrived.
                        mPaymentHolder.checkChapterPayStatus();
                    }

                    if (null != mPaymentHolder) {
                        mPaymentHolder.setArticleDetail(o.getArticle_detail());
                    }

                    if (null != comicControlHolder) {
                        comicControlHolder.renderDetail(o.getArticle_detail(), play_from);
                    }

                    enterStats();
                }

                @Override
                public void Error(String o) {

                }
            }, article_id);
        }
    }

    private void getChapter() {
        if (!TextUtils.isEmpty(article_id) && null != mDetailAction) {
            // Replaces chapterList wholesale, then renders the entry whose id equals chapter_id.
            // If no entry matches, nothing is rendered.
            mDetailAction.getChapter(new ActionListener<List<Chapter>>() {
                @Override
                public void Succ(List<Chapter> o) {
                    chapterList.clear();
                    chapterList.addAll(o);

                    for (int i = 0; i < chapterList.size(); i++) {
                        Chapter chapter = chapterList.get(i);
                        // Assigned on each pass, always from index 0. An empty list skips the
                        // loop, so firstChapterId keeps its previous value (null at first).
                        firstChapterId = chapterList.get(0).getChapter_id();

                        if (TextUtils.equals(chapter.getChapter_id(), chapter_id)) {
                            comicControlHolder.renderChapter(chapter, chapterList);
                            break;
                        }
                    }
                }

                @Override
                public void Error(String o) {
                }
            }, article_id);
        }
    }

    private ImageLoadSuccListener imageLoadSuccListener;
    private ComicDataLoadListener comicDataLoadListener;
    private DetailAction mDetailAction;
    private PlayAction mPlayAction;

    private DialogConfirmListener subcribeConfirmListener;
    private QingliGeneralDialogManager subcribeDialogManager;

    // 弹出订阅提示框
    private void showSubcribe() {
        if (isFinishing()) return;

        // The dialog manager and its listener are built on the first call only and reused on later
        // back presses.
        if (null == subcribeDialogManager) {
            subcribeConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    if (null == mDetailAction) return;

                    // A successful subscribe returns RESULT_OK with extra subscribe=1 to the
                    // caller and closes the screen. A failure leaves the activity open with no
                    // feedback.
                    mDetailAction.subscribe(new ActionListener<String>() {
                        @Override
                        public void Succ(String o) {
                            // The toast uses the application context and is skipped once the
                            // activity is finishing.
                            if (!isFinishing())
                                Toast.makeText(getApplicationContext(), getString(R.string.like_toast), Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent();
                            intent.putExtra("subscribe", 1);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void Error(String o) {

                        }
                    }, article_id, "dialog", play_from, "comic");
                }

                @Override
                public void giveUp() {
                    // Declining the subscription still closes the screen, just without a result.
                    finish();
                }
            };
            subcribeDialogManager = new QingliGeneralDialogManager(this, getString(R.string.subscibe_story), getString(R.string.subscibe_story_warn), getString(R.string.subscibe_continue), getString(R.string.not_subscibe), subcribeConfirmListener);
        }
        subcribeDialogManager.dialogShow();
    }

    @Override
    public void onBackPressed() {
        // The subscribe prompt replaces the normal back action only when all of these hold: the
        // detail has a subscribe block, atype is 1, user_subscribed is 0, and isInFirstChapter()
        // returns true. In every other case back behaves as usual.
        if (null != articleDetail && null != articleDetail.getSubscribe()) {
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
    }

    @Override
    public void getData() {
        getDetail();
    }

    private String play_from;
    private boolean showModeChange;

    /**
     * Parsed chapter items shown by the adapter, filled by comicDataLoadListener.
     */
    private List<PlayBackMultiItem> playList = new ArrayList<>();
    private List<Chapter> chapterList = new ArrayList<>();

    /**
     * Danmaku pools keyed by stream id. getDanmakuPool fills it, changeCount and send update it,
     * and it is handed to the adapter after each change.
     */
    private Map<String, DanmakuPool> map = new HashMap<>();
    private List<Danmaku> danmakuhotList = new ArrayList<>();

    private ComicHandler mHandler;

    private RecyclerView mReview;

    private LoadingHolder mLoading;

    private ArticleDetail articleDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);

        // The layout must be set before the init calls, because they all call findViewById.
        // initOther must precede initPay, which needs article_id and chapter_id. getData comes
        // last, because its callbacks use the holders created in initPay and initUI.
        setContentView(R.layout.activity_comic);
        initActionBar();
        initOther();
        initPay();
        initUI();
        initAction();
        getData();
    }

    private void fetchImages(StreamPlay streamPlay) {
        // Runs with the JSON string from ComicDataTask. It parses the string into
        // PlayBackMultiItem entries, swaps them into playList, refreshes the adapter with the
        // current chapter, detail and danmaku map, and then reverses the loading state set in
        // getStreamDiff.
        comicDataLoadListener = s -> {
            List<PlayBackMultiItem> chapters = new Gson().fromJson(s, new TypeToken<List<PlayBackMultiItem>>() {
            }.getType());

            playList.clear();
            playList.addAll(chapters);

            reviewAdapter.setChapter_id(chapter_id);
            reviewAdapter.setArticleDetail(articleDetail);
            reviewAdapter.setMap(map);

            reviewAdapter.notifyDataSetChanged();

            if (null != mLoading) mLoading.hide();
            // 显示底部控制区域
            if (null != comicControlHolder) {
                comicControlHolder.showBottom();
            }
            // Each newly loaded chapter starts at its first item rather than keeping the previous
            // scroll offset.
            mReview.scrollToPosition(0);

            // May show the first-use guide, now that content is visible.
            initFirst();
        };

        // Routes prefetch progress into the loading view. Only after the prefetch reports success
        // is ComicDataTask started to produce the chapter JSON.
        imageLoadSuccListener = new ImageLoadSuccListener() {
            @Override
            public void max(int m) {
                mLoading.setMax(m);
            }

            @Override
            public void progress(int p) {
                mLoading.setProgress(p);
            }

            @Override
            public void succ() {
                if (null == streamPlay) return;

                ComicDataTask comicDataTask = new ComicDataTask(streamPlay, comicDataLoadListener);
                comicDataTask.execute();
            }
        };

        ImagePreFetch imagePreFetch = new ImagePreFetch(imageLoadSuccListener);
        // Starts the chain: images listed in preload_resource are fetched first, and the list is
        // populated only afterwards from succ().
        imagePreFetch.ImagePreFetch(streamPlay.getPreload_resource());
    }

    // 拉取流变化
    private void getStreamDiff() {
        // Loading stays visible and the bottom bar stays hidden until comicDataLoadListener
        // finishes. A null response leaves both in that state.
        mLoading.show();

        // 隐藏底部控制区域
        comicControlHolder.hideBottom();

        // The request uses chapter_id as it is now, which may be null on first entry; the success
        // callback then adopts the server's chapter id.
        mPlayAction.getStreamPlayObject(article_id, chapter_id, new ActionListener<StreamPlay>() {
            @Override
            public void Succ(StreamPlay o) {
                if (null == o) return;

                // Overwritten first, so the start event, chapter lookup and both danmaku requests
                // below all use the chapter the server returned.
                chapter_id = o.getChapter_id();

                chapterStartStats();

                getChapter();

                // Loading the pool is what eventually triggers fetchImages. The hot list is
                // requested in parallel and updates only the adapter's last item.
                getDanmakuPool(o);
                getDanmakuList();

                if (null != articleDetail) {
                    // Marks the article as playing; onDestroy removes the same id.
                    IsPlayingHelper.getInstance().addPlaying(articleDetail.getArticle_id());
                }
            }

            @Override
            public void Error(String o) {
                // On failure the loading view is hidden, the bottom bar restored and the network
                // error view shown, unless the activity is already finishing.
                if (isFinishing()) return;
                if (null != mLoading) mLoading.hide();
                if (null != comicControlHolder) comicControlHolder.showBottom();
                payInfoError();
            }
        });
    }

    private void getDanmakuPool(StreamPlay streamPlay) {
        mDetailAction.getDanmakuPool(new ActionListener<List<DanmakuPool>>() {
            @Override
            public void Succ(List<DanmakuPool> o) {
                // A later pool with the same stream id replaces an earlier one in the map.
                for (DanmakuPool danmakuPool : o) {
                    map.put(danmakuPool.getStream_id(), danmakuPool);
                }
                fetchImages(streamPlay);
            }

            @Override
            public void Error(String o) {
                // A failed pool request still goes on to load images, so missing danmaku never
                // blocks the chapter from showing.
                fetchImages(streamPlay);
            }
        }, article_id, chapter_id);
    }

    private void getDanmakuList() {
        mDetailAction.getDanmakuHotList(new ActionListener<List<Danmaku>>() {
            @Override
            public void Succ(List<Danmaku> o) {
                if (null == o) return;
                danmakuhotList.clear();
                danmakuhotList.addAll(o);
                reviewAdapter.setHotDanmaku(danmakuhotList);
                // Rebinds only the adapter's last position, where the hot danmaku list is shown.
                reviewAdapter.notifyItemChanged(reviewAdapter.getItemCount() - 1);
            }

            @Override
            public void Error(String o) {

            }
        }, article_id, chapter_id);
    }

    @Override
    public void checkChapterInfo(String chapterId, String currentStreamId, boolean end) {
        // The counter is incremented before the test, so the >= 1 check holds on every call, and
        // chapterEndStats fires exactly when end is true.
        onChapterEnd ++;

        if (onChapterEnd >= 1 && end) {
            chapterEndStats();
        }

        // Adopts the chapter reported by the list, then has the payment holder re-check that
        // chapter's pay status.
        chapter_id = chapterId;

        if (null != mPaymentHolder) {
            mPaymentHolder.setChapterID(chapter_id);
            mPaymentHolder.checkChapterPayStatus();
        }
    }

    /**
     * Number of checkChapterInfo calls. destoryStats uses it to choose between one_chapter_end and
     * one_chapter_not_end.
     */
    private int onChapterEnd;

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
        properties.setProperty("mode", "comic");

        // Empty ids and sources are omitted rather than sent as empty properties; mode is always
        // "comic".
        SendStatsWrapper.trackCustomKVEvent(this, "chapter_end", CommonProperties.getCommonProperties(this, properties));

        // 友盟数据打点
        MobclickAgent.onEventObject(this, "__finish_payment", new HashMap<>());
    }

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
        properties.setProperty("mode", "comic");

        // Called from getStreamDiff after chapter_id has been replaced, so it reports the server's
        // chapter.
        SendStatsWrapper.trackCustomKVEvent(this, "chapter_start", CommonProperties.getCommonProperties(this, properties));
    }

    @Override
    public void changeCount(String streamId, int count, int position) {
        // An unknown stream id leaves the map unchanged, but the given adapter position is still
        // refreshed.
        DanmakuPool pool = map.get(streamId);
        if (null != pool) pool.setDanmaku_count(count);
        reviewAdapter.setMap(map);
        reviewAdapter.notifyItemChanged(position);
    }

    @Override
    public void send(String streamId, String content, int position) {
        // Sending needs article, chapter and stream ids; if any is empty, nothing is tracked or
        // sent.
        if (TextUtils.isEmpty(article_id) || TextUtils.isEmpty(chapter_id) || TextUtils.isEmpty(streamId)) return;

        Properties properties = new Properties();
        properties.setProperty("article_id", article_id);
        properties.setProperty("mode", "comic");
        SendStatsWrapper.trackCustomKVEvent(this, "send_danmu", CommonProperties.getCommonProperties(this, properties));

        mDetailAction.newDanmaku(new ActionListener<Danmaku>() {
            @Override
            public void Succ(Danmaku o) {
                // On success an existing pool's count goes up by one, e.g. 4 to 5. An unseen
                // stream gets a new pool with count 1 that holds only the new danmaku.
                DanmakuPool pool = map.get(streamId);
                if (null != pool) {
                    pool.setDanmaku_count(pool.getDanmaku_count() + 1);
                } else {
                    DanmakuPool danmakuPool = new DanmakuPool();
                    danmakuPool.setDanmaku_count(1);
                    ArrayList<Danmaku> danmakuList = new ArrayList<>();
                    danmakuList.add(o);
                    danmakuPool.setData(danmakuList);
                    danmakuPool.setStream_id(streamId);

                    map.put(streamId, danmakuPool);
                }

                reviewAdapter.setMap(map);
                reviewAdapter.notifyItemChanged(position);
            }

            @Override
            public void Error(String o) {

            }
        }, article_id, chapter_id, streamId, content);
    }

    @Override
    public void showWithoutPay() {
        // PaymentListener callback; it starts the stream, danmaku and image loading chain.
        getStreamDiff();
    }

    private String firstChapterId;

    private void initFirst() {
        // The guide appears while the stored comic_guide flag is 0; onFirstGuideClick sets it to
        // 1.
        if (LocalStorge.getInstance("config").getInt(this, "comic_guide") == 0) {
            findViewById(R.id.comic_first_guide).setVisibility(View.VISIBLE);
            findViewById(R.id.comic_first_guide).setOnClickListener(new ComicClickListener(this, 2));
        }
    }

    public boolean isInFirstChapter() {
        // Returns true for an empty chapter id or any id other than firstChapterId, and false only
        // when the two match, e.g. both "c1".
        if (TextUtils.isEmpty(chapter_id)) return true;

        if (TextUtils.equals(firstChapterId, chapter_id)) return false;

        return true;
    }

    private void hideModeButton() {
        // Moves the button right by its measured width minus UIUtils.dip2px(32, this). For a width
        // of 200 and a dip2px result of 64, translationX becomes 136.
        ObjectAnimator.ofFloat(mModeSwitch, "translationX", mModeSwitch.getMeasuredWidth() - UIUtils.dip2px(32, this)).start();
    }

    private void renderModeSwitch() {
        mModeSwitch.setVisibility(View.VISIBLE);

        mModeSwitch.setOnClickListener(new ComicClickListener(this, 1));

        // The slide is scheduled 3000 ms later, and only when the button is not already shifted.
        if (mModeSwitch.getTranslationX() == 0) mModeSwitch.postDelayed(() -> hideModeButton(), 3000);
    }

    @Override
    public void showCatalog() {
        // Delegates catalog display to the control holder, which loads the chapter data.
        if (null != comicControlHolder) comicControlHolder.getChapterData();
    }

    @Override
    public void payInfoError() {
        // Only reveals the error view; nothing here hides it again.
        findViewById(R.id.network_error).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(String stream_id, List<String> view_for_stream_id, String content, DanmakuReplyListener danmakuReplyListener, DanmakuChangeCountListener danmakuChangeCountListener, String danmaku_count) {
        DanmakuDialogFragment danmakuDialogFragment = new DanmakuDialogFragment();
        danmakuDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);

        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        bundle.putString("chapter_id", chapter_id);

        bundle.putString("stream_id", stream_id);
        // The cast requires the caller to pass an ArrayList, because any other List type fails
        // here.
        bundle.putStringArrayList("stream_ids", (ArrayList<String>) view_for_stream_id);
        bundle.putString("content", content);
        // uid is added only once the article detail has loaded.
        if (null != articleDetail) bundle.putString("uid", articleDetail.getUid());
        bundle.putString("danmaku_count", danmaku_count);

        danmakuDialogFragment.setDanmakuReplyListener(danmakuReplyListener);
        danmakuDialogFragment.setChangeCountListener(danmakuChangeCountListener);
        danmakuDialogFragment.setArguments(bundle);

        // The tag "danmakuDialogFragment" is how onActivityResult finds this dialog to apply reply
        // results.
        if (!danmakuDialogFragment.isAdded() && !isFinishing()) danmakuDialogFragment.show(getSupportFragmentManager(), "danmakuDialogFragment");
    }

    private void hideDialog() {
        // Dismisses the comment dialog held by the control holder only when it is currently added.
        if (null == comicControlHolder || isFinishing()) return;

        if (null != comicControlHolder.getCommentDialogFragment()) {
            CommentDialogFragment commentDialogFragment = comicControlHolder.getCommentDialogFragment();

            if (commentDialogFragment.isAdded()) {
                commentDialogFragment.dismiss();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new Intent so that initOther re-reads its extras when recreate rebuilds the
        // activity.
        setIntent(intent);

        recreate();

        hideDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        stats();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the "enter_play_time" event that stats() starts in onResume, so each resume/pause
        // pair brackets one timing.
        endStats();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Clears the playing mark added in getStreamDiff; this only happens when the detail
        // loaded.
        if (null != articleDetail) IsPlayingHelper.getInstance().removrePlaying(articleDetail.getArticle_id());

        destoryStats();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A purchase result either re-checks the chapter's pay status ("chapter_paid") or installs
        // the returned ChapterPayment ("balance_change"). Any other value is ignored.
        if (requestCode == PayConstances.GO_PURCHASE_DIALOG && resultCode == RESULT_OK && null != data) {
            String payForResults = data.getStringExtra("pay_for_results");
            if (TextUtils.equals(payForResults, "chapter_paid")) {
                if (null != mPaymentHolder) mPaymentHolder.checkChapterPayStatus();
            } else if (TextUtils.equals(payForResults, "balance_change")) {
                if (null != mPaymentHolder) {
                    ChapterPayment p = data.getParcelableExtra("chapter_payment");
                    mPaymentHolder.setPayment(p);
                }
            }
        }

        if (requestCode == PayConstances.GO_PURCHASE_DIALOG && resultCode == RESULT_OK && null != data) {
            String payForResults = data.getStringExtra("pay_for_results");
            if (TextUtils.equals(payForResults, "chapter_paid")) {
                if (null != mPaymentHolder) mPaymentHolder.checkChapterPayStatus();
            } else if (TextUtils.equals(payForResults, "balance_change")) {
                if (null != mPaymentHolder) {
                    ChapterPayment p = data.getParcelableExtra("chapter_payment");
                    mPaymentHolder.setPayment(p);
                }
            }
        }

        // A newly posted comment is added to the open comment dialog, if the control holder has
        // one.
        if (requestCode == DetailContances.ARTICLE_POST_COMMENT && resultCode == RESULT_OK && null != data) {
            Comment comment = data.getParcelableExtra("comment");

            if (null != comicControlHolder && null != comicControlHolder.getCommentDialogFragment()) {
                comicControlHolder.getCommentDialogFragment().addPostComment(comment);
            }
        }

        if (requestCode == DetailContances.ARTICLE_REPLY_COMMENT && resultCode == RESULT_OK) {
            // Returns without handling reply results when no comment dialog exists.
            if (null == comicControlHolder || null == comicControlHolder.getCommentDialogFragment()) return;

            CommentDialogFragment commentDialogFragment = comicControlHolder.getCommentDialogFragment();

            if (null != data && !TextUtils.isEmpty(data.getStringExtra("comment_reply_operation"))) {
                if (TextUtils.equals(data.getStringExtra("comment_reply_operation"), "delete_comment")) {
                    // A missing index defaults to -1, which is passed on unchanged.
                    int index = data.getIntExtra("index", -1);
                    commentDialogFragment.deleteComment_Comment(index);
                } else {
                    int index = data.getIntExtra("index", -1);
                    int comment_length = data.getIntExtra("comment_length", -1);
                    int comment_like_status = data.getIntExtra("comment_like_status", 0);
                    ArrayList<Comment> comments = data.getParcelableArrayListExtra("comment");

                    commentDialogFragment.changeDanmakuStatus(comments, index, comment_length, comment_like_status);
                }
            }
        }

        if (requestCode == DetailContances.ARTICLE_REPLY_DANMAKU && resultCode == RESULT_OK) {
            // The dialog is found by the tag used in onClick; if it is gone or of another type,
            // the result is dropped.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("danmakuDialogFragment");
            if (null == fragment) return;

            if (!(fragment instanceof DanmakuDialogFragment)) return;

            DanmakuDialogFragment danmakuDialogFragment = (DanmakuDialogFragment) fragment;

            if (null != data && !TextUtils.isEmpty(data.getStringExtra("comment_reply_operation"))) {
                if (TextUtils.equals(data.getStringExtra("comment_reply_operation"), "delete_comment")) {
                    int index = data.getIntExtra("index", -1);
                    danmakuDialogFragment.deleteComment_Comment(index);
                } else {
                    int index = data.getIntExtra("index", -1);
                    int comment_length = data.getIntExtra("comment_length", -1);
                    int comment_like_status = data.getIntExtra("comment_like_status", 0);
                    ArrayList<Danmaku> comments = data.getParcelableArrayListExtra("comment");

                    danmakuDialogFragment.changeDanmakuStatus(comments, index, comment_length, comment_like_status);
                }
            }
        }

        if (requestCode == ToBeContinuedActivity.CONTINUED_ACTIVITY && resultCode == RESULT_OK) {
            if (null == comicControlHolder) return;
            // Marks the control holder as subscribed after ToBeContinuedActivity returns
            // RESULT_OK.
            comicControlHolder.setSubscribe(1);
        }
    }

    public void destoryStats() {
        // Sends nothing if the detail never loaded. Otherwise it reports whether checkChapterInfo
        // ran at least once during this visit.
        if (null == articleDetail) return;

        Properties properties = new Properties();
        properties.setProperty("enter_name", "enter_play");

        if (!TextUtils.isEmpty(article_id)) properties.setProperty("article_id", article_id);

        // Reads "from" from the current Intent, which after onNewIntent is the new one.
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) properties.setProperty("from", from);

        properties.setProperty("mode", "comic");
        properties.setProperty("version", "native");

        if (onChapterEnd >= 1) {
            SendStatsWrapper.trackCustomKVEvent(this, "one_chapter_end", CommonProperties.getCommonProperties(this, properties));
        } else {
            SendStatsWrapper.trackCustomKVEvent(this, "one_chapter_not_end", CommonProperties.getCommonProperties(this, properties));
        }
    }

    public void endStats() {
        Properties properties = new Properties();
        properties.setProperty("enter_name", "enter_play");

        if (!TextUtils.isEmpty(article_id)) properties.setProperty("article_id", article_id);

        // Its properties omit play_from and tags, unlike stats(), which starts the same event
        // name.
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) properties.setProperty("from", from);

        properties.setProperty("mode", "comic");

        SendStatsWrapper.trackEndEvent(this, "enter_play_time", CommonProperties.getCommonProperties(this, properties));
    }

    public void enterStats() {
        if (null == articleDetail) return;

        Properties properties = new Properties();

        if (!TextUtils.isEmpty(article_id)) properties.setProperty("article_id", article_id);

        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) properties.setProperty("from", from);

        if (!TextUtils.isEmpty(play_from)) properties.setProperty("play_from", play_from);

        properties.setProperty("mode", "comic");

        String tag_name = getIntent().getStringExtra("tag_name");
        String tag_id = getIntent().getStringExtra("tag_id");

        if (!TextUtils.isEmpty(tag_name) && !TextUtils.isEmpty(tag_id)) {
            properties.setProperty("tag_name", tag_name);
            properties.setProperty("tag_id", tag_id);
        }

        // atype 1 is reported as enter_play, and any other atype as story_play.
        if (articleDetail.getAtype() == 1) {
            SendStatsWrapper.trackCustomKVEvent(this, "enter_play", CommonProperties.getCommonProperties(this, properties));
        } else {
            SendStatsWrapper.trackCustomKVEvent(this, "story_play", CommonProperties.getCommonProperties(this, properties));
        }
    }

    public void stats() {
        Properties properties = new Properties();
        properties.setProperty("enter_name", "enter_play");

        if (!TextUtils.isEmpty(article_id)) properties.setProperty("article_id", article_id);

        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) properties.setProperty("from", from);

        // A non-empty play_from overwrites the Intent's "from" value under the same key; e.g.
        // from="home" with play_from="push" sends from="push".
        if (!TextUtils.isEmpty(play_from)) properties.setProperty("from", play_from);

        properties.setProperty("mode", "comic");

        String tag_name = getIntent().getStringExtra("tag_name");
        String tag_id = getIntent().getStringExtra("tag_id");

        if (!TextUtils.isEmpty(tag_name) && !TextUtils.isEmpty(tag_id)) {
            properties.setProperty("tag_name", tag_name);
            properties.setProperty("tag_id", tag_id);
        }

        // Starts the "enter_play_time" event on each resume; endStats closes it on pause.
        SendStatsWrapper.trackStartEvent(this, "enter_play_time", CommonProperties.getCommonProperties(this, properties));

    }

    public void writeRecent(Feed feed) {
        // A new task per call, since each RecentWriteTask instance is executed once here.
        RecentWriteTask writeTask = new RecentWriteTask(this);
        writeTask.execute(feed);
    }

    void onNextChapterClick(View v) {
        if (null != comicControlHolder) {
            // Passes true to goNext on the control holder to advance to the next chapter.
            comicControlHolder.goNext(true);
        }
    }

    void onFirstGuideClick(View v) {
        findViewById(R.id.comic_first_guide).setVisibility(View.GONE);

        // Setting comic_guide to 1 keeps initFirst from showing the guide again; mode_change is
        // set to 1 at the same time.
        LocalStorge.getInstance("config").setInt(this, "comic_guide", 1);
        LocalStorge.getInstance("config").setInt(this, "mode_change", 1);
    }

    void showModeChangeSheet(View v) {
        // 拉起模式切换列表
        ChangeModeBottomFragment changeModeBottomFragment = new ChangeModeBottomFragment();
        // The sheet receives only the article id.
        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        changeModeBottomFragment.setArguments(bundle);
        if (!changeModeBottomFragment.isAdded()) changeModeBottomFragment.show(getSupportFragmentManager(), "changeModeBottomFragment");
    }
}
