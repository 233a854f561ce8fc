/*
 * Drives the controls laid over a story that plays itself: the top bar, the bottom bar, the seek
 * bar, and the sheets for settings, chapters and sharing. It also runs the speech,
 * background-music and sound-effect players that voice each piece of text. Playback settings load
 * asynchronously into mPlayConfig, and onConfigLoaded then sets up audio focus, the music fades
 * and the sound icon. Text arrives through setText and setProgress and is passed to speak, which
 * either plays recorded or fetched voice or waits a delay based on text length. Either way the
 * result ends in ready or error, which hand a delay to AutoPlayHolder; it then calls back into
 * next, which asks OrderManager for the next piece. Most actions rely on initContral having
 * supplied the article, chapter and OrderManager first.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.manager.OrderManager;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.base.BasePlayUrl;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.play.VoiceConfig;
import ink.qingli.qinglireader.audio.AudioBgmPlayer;
import ink.qingli.qinglireader.audio.AudioPlayer;
import ink.qingli.qinglireader.audio.fade.FadeInAudio;
import ink.qingli.qinglireader.audio.listener.StateReadyListener;
import ink.qingli.qinglireader.audio.speech.SpeechAction;
import ink.qingli.qinglireader.base.impl.SimpleAnimationListener;
import ink.qingli.qinglireader.base.impl.SimpleAnimatorListener;
import ink.qingli.qinglireader.base.manager.RecoderManager;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.dialog.NotifyGuideDialog;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.holder.ShareNativeHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.adapter.ChapterListAdapter;
import ink.qingli.qinglireader.pages.detail.dialog.TippingSuccDialog;
import ink.qingli.qinglireader.pages.detail.fragment.CommentDialogFragment;
import ink.qingli.qinglireader.pages.detail.fragment.TippingBottomFragment;
import ink.qingli.qinglireader.pages.detail.listener.CommentLengthListener;
import ink.qingli.qinglireader.pages.detail.listener.DanmakuStateChangeListener;
import ink.qingli.qinglireader.pages.detail.listener.DetailNativeShareListener;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.pages.play.action.PlayAction;
import ink.qingli.qinglireader.pages.play.fragment.ChangeModeBottomFragment;
import ink.qingli.qinglireader.pages.play.listener.AutoPlayClickListener;
import ink.qingli.qinglireader.pages.play.listener.InitConfigListener;
import ink.qingli.qinglireader.pages.play.listener.PaymentListener;
import ink.qingli.qinglireader.pages.play.listener.SimpleSeekBarListener;
import ink.qingli.qinglireader.pages.play.task.InitConfigTask;
import ink.qingli.qinglireader.pages.play.task.PlayConfig;
import ink.qingli.qinglireader.pages.play.task.SetConfigTask;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;
import ink.qingli.qinglireader.utils.format.UrlFormat;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holder for the whole play screen's control layer; it is also the callback target for auto-play
 * clicks, player readiness, comment counts and tipping results.
 */
public class MediaNativeControlHolder extends BaseHolder implements AutoPlayClickListener, StateReadyListener, CommentLengthListener, TippingListener {

    /**
     * Stays null until InitConfigTask finishes, so every setter below returns early if called
     * before then.
     */
    private PlayConfig mPlayConfig;

    public PlayConfig getPlayConfig() {
        return mPlayConfig;
    }

    private View mBack;

    private SimpleDraweeView mAvatar;


    private TextView mUname;


    private View mShare;


    private View mSubscribe;


    private View mLike;


    private View mFeedBtn;

    private ImageView mComment;


    private View mCatelog;


    private View mModeSwitch;

    private AutoPlayHolder mAutoPlayHolder;

    private ImageView mSound;



    private AppCompatSeekBar mSeekbar;

    private TextView mSeekInfo;

    private View mDanmuku;

    private ImageView mDanmaku;

    private View mSetting;

    private View mTopAction;

    private View mBottomAction;

    private AudioPlayer mPlayer;

    private View mLoading;

    private SimpleDraweeView mCover;

    private TextView mTitle;

    private ImageView mLikeIv;

    private TextView mLikeTv;

    private TextView mCommentTv;

    private DetailAction mDetailAction;

    private PlayAction mPlayAction;

    private RecoderManager mRecoderManager = new RecoderManager();

    private ArticleDetail articleDetail;

    private OrderManager orderManager;

    private List<Chapter> chapterList = new ArrayList<>();

    private BottomSheetDialog shareDialog;

    private ShareNativeHolder shareHolder;

    private InitConfigTask initConfigTask;

    private InitConfigListener initConfigListener;

    /**
     * Stream id of the piece currently shown; setProgress updates it, and play and setText use it
     * for speak.
     */
    private String stream_id;

    private boolean isPlaying;

    /**
     * Set by pre() and read by the fast-scroll code, which calls orderManager.releasePre before
     * moving forward again.
     */
    private boolean isPre;

    private BottomSheetDialog settingSheetDialog;

    private BottomSheetDialog chapterSheetDialog;

    private DanmakuStateChangeListener danmakuStateChangeListener;

    private ChapterListAdapter chapterListAdapter;

    private boolean isMute;

    private String chapter_id;

    private String firstChapterId;

    private SpeechAction mSpeechAction;

    /**
     * True while a touch has paused playback; when the finger lifts, the touch listener resumes
     * play only if this is set.
     */
    private boolean isHolding;

    /**
     * While true, next and pre do nothing, so OrderManager is not advanced.
     */
    private boolean isGetStatus;

    /**
     * Last text handed in by setText; play re-speaks it and the report route includes it.
     */
    private String text;

    private PaymentListener paymentListener;

    private NotifyGuideDialog notifyGuideDialog;

    private AudioFocusRequest audioFocusRequest;

    private DanmakuLoadHolder danmakuLoadHolder;

    private String play_from;

    /**
     * Plays one-shot effects at a fixed low volume, separate from the background-music player
     * mBgmPlayer.
     */
    private AudioBgmPlayer mEffectPlayer;

    /**
     * Remembered even when playback is off or muted, so play() can start this track later and the
     * fade-out listener knows what to load next.
     */
    private String mCurrentBgm;

    /**
     * Looks up every control view, creates the three audio players and the helpers, then starts
     * the async config load. mPlayer receives this holder, so its readiness and failures come back
     * through ready and error. Until onConfigLoaded runs, mPlayConfig, the audio focus request and
     * the fades stay null.
     */
    public MediaNativeControlHolder(View itemView, String play_from) {
        super(itemView);
        this.play_from = play_from;
        audioManager = (AudioManager) itemView.getContext().getSystemService(Context.AUDIO_SERVICE);

        mBack = itemView.findViewById(R.id.play_back);
        mAvatar = itemView.findViewById(R.id.author_avatar);
        mUname = itemView.findViewById(R.id.author_name);
        mShare = itemView.findViewById(R.id.play_share);
        mSubscribe = itemView.findViewById(R.id.play_subscribe);
        mAutoPlayHolder = new AutoPlayHolder(itemView.findViewById(R.id.play_btn), this);
        mSeekbar = itemView.findViewById(R.id.story_seek_bar);
        mDanmuku = itemView.findViewById(R.id.post_danmu);
        mLike = itemView.findViewById(R.id.parise_btn);
        mLikeIv = itemView.findViewById(R.id.parise_btn_iv);
        mLikeTv = itemView.findViewById(R.id.parise_btn_tv);
        mComment = itemView.findViewById(R.id.play_comment);
        mCommentTv = itemView.findViewById(R.id.play_comment_count);
        mSetting = itemView.findViewById(R.id.menu_btn);
        mCatelog = itemView.findViewById(R.id.chapter_btn);
        mTopAction = itemView.findViewById(R.id.action_container);
        mBottomAction = itemView.findViewById(R.id.bottom_container);
        mSeekInfo = itemView.findViewById(R.id.progress_info);
        mLoading = itemView.findViewById(R.id.progress_bar);
        mCover = itemView.findViewById(R.id.detail_cover);
        mTitle = itemView.findViewById(R.id.detail_name);
        mSound = itemView.findViewById(R.id.play_sound_bar);
        mFeedBtn = itemView.findViewById(R.id.play_feed);
        mDanmaku = itemView.findViewById(R.id.danmaku_icon);
        mModeSwitch = itemView.findViewById(R.id.mode_change);

        // The share sheet content is inflated once here with no parent and reused by
        // showActionBottom.
        shareHolder = new ShareNativeHolder(LayoutInflater.from(itemView.getContext()).inflate(R.layout.components_detail_more, null));
        mDetailAction = new DetailAction(itemView.getContext());
        mPlayAction = new PlayAction(itemView.getContext());
        mPlayer = new AudioPlayer(itemView.getContext(), this);
        mBgmPlayer = new AudioBgmPlayer(itemView.getContext(), true);
        mEffectPlayer = new AudioBgmPlayer(itemView.getContext(), false);
        // Runs asynchronously; the holder works without config, but volume, fades, focus and the
        // sound icon wait for onConfigLoaded.
        initConfig();

        setFullScreen();
    }

    private void initConfig() {
        initConfigListener = this::onConfigLoaded;
        initConfigTask = new InitConfigTask(itemView.getContext(), initConfigListener);
        initConfigTask.execute();
    }

    /**
     * Applies loaded settings. Speech volume is stored as 0 to 100 and scaled to 0 to 1, so 80
     * becomes 0.8. Font size reaches OrderManager only if initContral already ran; otherwise it is
     * applied later through the settings sheet.
     */
    void onConfigLoaded(PlayConfig playConfig) {
        mPlayConfig = playConfig;
        if (mPlayer != null && playConfig != null) {
            mPlayer.volume(playConfig.getSpeechVolume() / 100.0F);
            if (orderManager != null) {
                orderManager.setTextSize(playConfig.getFontSize());
            }
        }
        if (danmakuStateChangeListener != null && playConfig != null) {
            danmakuStateChangeListener.changeTrans(playConfig.getDanmakuTrans());
        }
        // These three read mPlayConfig, which is why they run here and not in the constructor.
        initAudioFocusChangeListener();
        initFadeInFadeOut();
        renderSound();
    }


    /**
     * Must be called once the article is known; it binds every click handler that needs
     * articleDetail, so taps before this call either do nothing or have no listener.
     */
    public void initContral(OrderManager orderManager, ArticleDetail articleDetail, String chapter_id) {
        this.articleDetail = articleDetail;
        this.chapter_id = chapter_id;
        this.orderManager = orderManager;
        // Built per call, so each initContral replaces the previous SpeechAction.
        mSpeechAction = new SpeechAction(itemView.getContext());
        renderBack();
        renderShare();
        renderAvatar();
        renderCommentCount();
        renderCatelog();
        renderSubscribe();
        renderLike();
        renderDetail();
        renderFeed();
    }


    /**
     * Adds the status bar height to a 12 dp top padding so the top action row sits below the
     * system bar in full-screen mode.
     */
    private void setFullScreen() {
        mTopAction.setPadding(UIUtils.dip2px(16, itemView.getContext()),
                UIUtils.dip2px(12, itemView.getContext()) + ScreenUtil.getStatusBarHeight(itemView.getContext()),
                UIUtils.dip2px(16, itemView.getContext()),
                UIUtils.dip2px(36, itemView.getContext()));
    }

    private void renderBack() {
        if (mBack == null) {
            return;
        }
        mBack.setOnClickListener(this::onBackClick);
    }

    /**
     * Cover and title fill in only when present. Taps on the title's grandparent view open the
     * article detail page.
     */
    private void renderDetail() {
        if (mCover == null || mTitle == null || articleDetail == null) {
            return;
        }
        if (articleDetail.getCover() != null) {
            mCover.setImageURI(articleDetail.getCover().getUrl());
        }
        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(articleDetail.getTitle());
        }
        if (mTitle != null) {
            ((View) ((View) mTitle.getParent()).getParent()).setOnClickListener(this::onDetailClick);
        }
    }


    /**
     * A liked flag of 1 shows the active heart. A positive count is shown as a number, and zero or
     * less shows the plain praise label.
     */
    private void renderLike() {
        if (articleDetail == null || mLikeTv == null || mLikeIv == null || mLike == null) {
            return;
        }

        if (articleDetail.getLike() != null) {
            if (articleDetail.getLike().getUser_liked() == 1) {
                mLikeIv.setImageResource(R.mipmap.icon_like_active);
            } else {
                mLikeIv.setImageResource(R.mipmap.icon_like_trans);
            }

            if (articleDetail.getLike().getLiked_count() > 0) {
                mLikeTv.setText(String.valueOf(articleDetail.getLike().getLiked_count()));
            } else {
                mLikeTv.setText(itemView.getContext().getString(R.string.parise));
            }
        }
        mLike.setOnClickListener(this::onLikeClick);
    }

    private void renderShare() {
        mShare.setOnClickListener(this::onShareClick);
    }


    /**
     * A positive comment count shows the filled icon and a formatted number; zero hides the count
     * text. The click goes on the icon's parent so the whole cell responds.
     */
    private void renderCommentCount() {
        if (articleDetail == null) {
            return;
        }
        if (mComment == null || mCommentTv == null) {
            return;
        }
        Comment comment = articleDetail.getComment();
        if (comment != null) {
            if (comment.getAll_count() > 0) {
                mComment.setImageResource(R.mipmap.icon_play_comment);
                mCommentTv.setText(NumFormatUtils.getCommentNumFormat(comment.getAll_count()));
            } else {
                mComment.setImageResource(R.mipmap.icon_comment);
                mCommentTv.setVisibility(View.GONE);
            }
        }
        ((View) mComment.getParent()).setOnClickListener(this::onCommentClick);
    }

    private void renderCatelog() {
        if (mCatelog == null || articleDetail == null) {
            return;
        }
        mCatelog.setOnClickListener(this::onCatalogClick);
    }

    /**
     * Sets isMute from config, where 1 means muted; speak and playBgm check this flag before
     * playing any sound.
     */
    private void renderSound() {
        if (mSound == null) {
            return;
        }
        isMute = mPlayConfig.getMute() == 1;
        if (isMute) {
            mSound.setImageResource(R.mipmap.icon_sound_mute);
        } else {
            mSound.setImageResource(R.mipmap.icon_sound);
        }

        mSound.setOnClickListener(this::onSoundClick);
    }

    /**
     * The click handler is attached only when an author exists, because onAvatarClick reads the
     * author's uid.
     */
    private void renderAvatar() {
        if (mAvatar == null || mUname == null) {
            return;
        }
        if (articleDetail != null && articleDetail.getAuthor() != null) {
            if (!TextUtils.isEmpty(articleDetail.getAuthor().getAvatar())) {
                mAvatar.setImageURI(articleDetail.getAuthor().getAvatar());
            }
            if (!TextUtils.isEmpty(articleDetail.getAuthor().getUser_name())) {
                mUname.setText(articleDetail.getAuthor().getUser_name());
            }
            ((View) mUname.getParent()).setOnClickListener(this::onAvatarClick);
        }
    }

    /**
     * Finds the icon and label inside the subscribe button and passes them to the click handler so
     * it can update them after the request returns.
     */
    private void renderSubscribe() {
        if (articleDetail == null || mSubscribe == null) {
            return;
        }
        ImageView img = mSubscribe.findViewById(R.id.play_subscribe_img);
        TextView tv = mSubscribe.findViewById(R.id.play_subscribe_tv);
        if (articleDetail.getSubscribe() != null) {
            if (articleDetail.getSubscribe().getUser_subscribed() == 1) {
                img.setImageResource(R.mipmap.icon_play_followed);
                tv.setText(itemView.getContext().getString(R.string.has_subscribe));
            } else {
                img.setImageResource(R.mipmap.icon_play_follow);
                tv.setText(itemView.getContext().getString(R.string.subcribe_work));
            }
        }
        mSubscribe.setOnClickListener(v -> onSubscribeClick(img, tv, v));

    }

    private void renderFeed() {
        mFeedBtn.setOnClickListener(this::onFeedClick);
    }

    /**
     * A stored mode_change flag of 0 shows the "new" badge and pulls the click area up 10 dp; any
     * other value hides the badge and resets the margin. Because the slide animation moves
     * translationX off zero, later calls skip posting it again.
     */
    private void renderModeSwitch() {
        int flag = LocalStorge.getInstance("config").getInt(itemView.getContext(), "mode_change");
        View clickV = itemView.findViewById(R.id.mode_click);
        if (flag == 0) {
            itemView.findViewById(R.id.mode_change_new).setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clickV.getLayoutParams();
            layoutParams.setMargins(0, UIUtils.dip2px(-10, itemView.getContext()), 0, 0);
            clickV.setLayoutParams(layoutParams);
        } else {
            itemView.findViewById(R.id.mode_change_new).setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clickV.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            clickV.setLayoutParams(layoutParams);
        }
        mModeSwitch.setVisibility(View.VISIBLE);
        mModeSwitch.setOnClickListener(this::onModeSwitchClick);

        // The delayed slide runs only from the resting position, so repeated showBottom calls
        // within one session schedule it once.
        if (mModeSwitch.getTranslationX() == 0) {
            mModeSwitch.postDelayed(this::animateModeSwitch, 3000);
        }
    }

    private void animateModeSwitch() {
        // Slides the mode button right by its measured width less 32 dp; for example, a 120 dp
        // wide button moves 88 dp.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mModeSwitch, "translationX", mModeSwitch.getMeasuredWidth() - UIUtils.dip2px(32, itemView.getContext()));
        alphaAnimator.start();
    }

    /**
     * The themed getDrawable overload needs API 23, so older devices keep the default progress
     * drawable.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void renderProgressBar(SimpleSeekBarListener simpleSeekBarListener) {
        if (mSeekbar != null && mSeekInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mSeekbar.setProgressDrawable(itemView.getContext().getResources().getDrawable(R.drawable.layer_seekbar_bar_white, itemView.getContext().getTheme()));
            }
            mSeekbar.setOnSeekBarChangeListener(simpleSeekBarListener);
        }
    }

    /**
     * Shows the current chapter's name, falling back to the first chapter's name when no id
     * matches. With a cached list it answers at once; otherwise it loads the list, records
     * firstChapterId for isInFirstChapter and then picks the name.
     */
    public void renderChapterName() {
        if (chapterList == null) {
            return;
        }
        final TextView info = itemView.findViewById(R.id.detail_info);
        if (!chapterList.isEmpty()) {
            String name = chapterList.get(0).getName();
            for (Chapter chapter : chapterList) {
                if (TextUtils.equals(chapter.getChapter_id(), chapter_id)) {
                    name = chapter.getName();
                    break;
                }
            }
            info.setText(name);
            return;
        }
        // Fetched chapters are appended to the shared chapterList, so the catalog sheet reuses
        // them without another request.
        mDetailAction.getChapter(new ActionListener<List<Chapter>>() {
            @Override
            public void Succ(List<Chapter> data) {
                if (data == null || data.isEmpty()) {
                    return;
                }
                chapterList.addAll(data);
                String name = chapterList.get(0).getName();
                firstChapterId = chapterList.get(0).getChapter_id();
                for (Chapter chapter : chapterList) {
                    if (TextUtils.equals(chapter.getChapter_id(), chapter_id)) {
                        name = chapter.getName();
                        break;
                    }
                }
                info.setText(name);
            }

            @Override
            public void Error(String msg) {

            }
        }, articleDetail.getArticle_id());
    }

    public void setDanmakuLoadHolder(DanmakuLoadHolder danmakuLoadHolder) {
        this.danmakuLoadHolder = danmakuLoadHolder;
    }

    /**
     * Switching tracks while music plays fades the old one out first; the fade-out end listener in
     * initFadeInFadeOut loads mCurrentBgm and fades it in. With nothing playing, the new track
     * starts at once with a fade-in. Nothing happens until the fades exist, which is after config
     * loads.
     */
    public void playBgm(String url) {
        mCurrentBgm = url;

        if (!isPlaying) {
            return;
        }

        if (isMute) {
            return;
        }

        if (mBgmPlayer != null && fadeInAudio != null && fadeOutAudio != null) {
            if (mBgmPlayer.isPlaying()) {
                itemView.startAnimation(fadeOutAudio);
            } else {
                mBgmPlayer.setMediaSource(itemView.getContext(), Uri.parse(mCurrentBgm));
                mBgmPlayer.fadeInStart();
                itemView.startAnimation(fadeInAudio);
            }
        }
    }

    /**
     * Effects play only while auto-play runs, at a fixed volume of 0.25 regardless of the music
     * and speech settings.
     */
    public void playEffect(String url) {
        if (!isPlaying) {
            return;
        }

        if (mEffectPlayer != null) {
            mEffectPlayer.setMediaSource(itemView.getContext(), Uri.parse(url));
            mEffectPlayer.setVolume(0.25f);
            mEffectPlayer.start();
        }
    }

    /**
     * Starts auto-play. isPlaying must be set before speak, because speak returns immediately when
     * it is false. The loading view stays up until ready or error hides it. Two stats events are
     * sent: the settings snapshot and the start of the play-time timer that pause ends.
     */
    @Override
    public void play() {
        if (articleDetail == null) {
            return;
        }
        isPlaying = true;
        mLoading.setVisibility(View.VISIBLE);
        requestAudioFocus();
        Properties properties = new Properties();
        properties.setProperty("article_id", articleDetail.getArticle_id());
        properties.setProperty("voice_on", String.valueOf(!isMute));

        if (mPlayConfig != null) {
            properties.setProperty("voice_value", String.valueOf(mPlayConfig.getSpeechVolume()));
            properties.setProperty("bgm_value", String.valueOf(mPlayConfig.getBgmVolume()));
            properties.setProperty("speed", String.valueOf(mPlayConfig.getSpeed()));
        }
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "auto_play", CommonProperties.getCommonProperties(itemView.getContext(), properties));
        SendStatsWrapper.trackStartEvent(itemView.getContext(), "auto_play_time", CommonProperties.getCommonProperties(itemView.getContext(), properties));
        speak(text, stream_id);

        // Resumes any music remembered while paused or muted.
        if (!TextUtils.isEmpty(mCurrentBgm) && !isMute) {
            playBgm(mCurrentBgm);
        }
    }

    /**
     * Ends the play-time timer, releases audio focus and pauses all three players and the
     * auto-play countdown. Tap handling, chapter jumps and focus loss all stop playback through
     * this method.
     */
    @Override
    public void pause() {

        if (articleDetail != null) {
            Properties properties = new Properties();
            properties.setProperty("article_id", articleDetail.getArticle_id());
            SendStatsWrapper.trackEndEvent(itemView.getContext(), "auto_play_time", CommonProperties.getCommonProperties(itemView.getContext(), properties));
        }

        isPlaying = false;
        abandonAudioFocus();

        if (mPlayer != null) {
            mPlayer.pause();
        }
        if (mBgmPlayer != null) {
            mBgmPlayer.pause();
        }
        if (mEffectPlayer != null) {
            mEffectPlayer.pause();
        }
        if (mAutoPlayHolder != null) {
            mAutoPlayHolder.pause();
        }
    }

    /**
     * pause runs first so the timer and focus are released before the players stop.
     */
    public void destory() {
        pause();
        if (mPlayer != null) {
            mPlayer.stop();
        }
        if (mBgmPlayer != null) {
            mBgmPlayer.stop();
        }
        if (mEffectPlayer != null) {
            mEffectPlayer.stop();
        }
    }

    /**
     * Called once a piece is ready, with how long to wait before moving on. It logs a success
     * message under the same event name that error uses, hides the loader, starts AutoPlayHolder's
     * countdown and reapplies the saved speed, which also resets the player rate.
     */
    @Override
    public void ready(long delay) {
        Properties properties = new Properties();
        properties.setProperty("message", "succ");
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "error_message", CommonProperties.getCommonProperties(itemView.getContext(), properties));

        if (mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
        }
        if (mAutoPlayHolder != null && mPlayer != null) {
            mAutoPlayHolder.play(delay);
            if (mPlayConfig == null) {
                return;
            }
            setmSpeed(mPlayConfig.getSpeed());
        }
    }

    /**
     * The failure path still advances the story: it logs the message and starts the countdown with
     * a fixed 2000 delay, so auto-play keeps going.
     */
    @Override
    public void error(String msg) {
        Properties properties = new Properties();
        properties.setProperty("message", msg);
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "error_message", CommonProperties.getCommonProperties(itemView.getContext(), properties));

        if (mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
        }
        if (mAutoPlayHolder != null) {
            mAutoPlayHolder.play(2000);
            if (mPlayConfig == null) {
                return;
            }
            setmSpeed(mPlayConfig.getSpeed());
        }
    }

    @Override
    public void changeCommentLength(long l) {
        if (articleDetail == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("follow");
        intent.putExtra("article_id", articleDetail.getArticle_id());
        intent.putExtra("comment_count", l);
    }

    @Override
    public void goFansRank() {

    }


    /**
     * Alpha is reset because hide leaves the view at alpha 0.
     */
    public void show() {
        itemView.setVisibility(View.VISIBLE);
        itemView.setAlpha(1);
    }

    /**
     * Fades out over 200 ms and sets GONE only when the fade ends, so isHide stays false during
     * the fade.
     */
    public void hide() {
        itemView.animate().alpha(0).setDuration(200).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                itemView.setVisibility(View.GONE);
            }
        });

    }


    public boolean isHide() {
        return itemView.getVisibility() == View.GONE;
    }


    /**
     * Each time the bottom bar appears it fades in from alpha 0 and re-renders the mode switch,
     * rereading the stored badge flag.
     */
    public void showBottom() {
        mBottomAction.setVisibility(View.VISIBLE);
        mBottomAction.setAlpha(0);
        mBottomAction.animate().alpha(1).setDuration(200).start();
        renderModeSwitch();
    }

    public void hideBottom() {
        mBottomAction.setVisibility(View.GONE);
    }


    /**
     * Shows a one-based position against a one-based total. For example, progress 0 with max 9
     * passes "1" and "10" to the format string.
     */
    public void showProgressInfo() {
        if (mSeekInfo == null || mSeekbar == null) {
            return;
        }
        mSeekInfo.setVisibility(View.VISIBLE);
        mSeekInfo.setAlpha(1);
        mSeekInfo.setText(String.format(itemView.getContext().getString(R.string.progress_formart), String.valueOf(mSeekbar.getProgress() + 1), String.valueOf(mSeekbar.getMax() + 1)));
    }

    public void changeProgressInfo() {
        mSeekInfo.setText(String.format(itemView.getContext().getString(R.string.progress_formart), String.valueOf(mSeekbar.getProgress() + 1), String.valueOf(mSeekbar.getMax() + 1)));

    }


    public void hideProgressInfo() {
        if (mSeekInfo == null || mSeekbar == null) {
            return;
        }
        mSeekInfo.animate().alpha(0).setDuration(200).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mSeekInfo.setVisibility(View.GONE);
            }
        });
    }


    /**
     * A result of 0 marks the work as not subscribed; any other value marks it subscribed. The
     * icon, the label and the in-memory flag are updated together.
     */
    public void setSubscribe(int result_data) {
        if (articleDetail == null || articleDetail.getSubscribe() == null || mSubscribe == null) {
            return;
        }
        if (result_data == 0) {
            articleDetail.getSubscribe().setUser_subscribed(0);
            ImageView img = mSubscribe.findViewById(R.id.play_subscribe_img);
            img.setImageResource(R.mipmap.icon_play_follow);
            TextView tv = mSubscribe.findViewById(R.id.play_subscribe_tv);
            tv.setText(itemView.getContext().getString(R.string.subcribe_work));
        } else {
            articleDetail.getSubscribe().setUser_subscribed(1);
            ImageView img = mSubscribe.findViewById(R.id.play_subscribe_img);
            img.setImageResource(R.mipmap.icon_play_followed);
            TextView tv = mSubscribe.findViewById(R.id.play_subscribe_tv);
            tv.setText(itemView.getContext().getString(R.string.has_subscribe));
        }

    }

    public View getDanmuBtn() {
        return mDanmuku;
    }

    /**
     * Sets up the story area's gestures. While playing, a long press or a drag pauses; a drag also
     * sets isHolding so lifting the finger resumes. While paused, a tap advances and a vertical
     * drag jumps pages. Taps always call next, even during playback.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void renderTap(final View mTap) {
        if (mTap == null) {
            return;
        }

        GestureDetector detector = new GestureDetector(mTap.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // The haptic call sits in a try block, so any exception it throws is printed and
                // the pause still happens.
                if (isPlaying) {
                    try {
                        mTap.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    pause();
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Vibration on tap applies only when paused and the vibrate setting is above zero.
                // The try block also catches any exception from reading the config.
                if (isPlaying) {
                } else {
                    try {
                        if (mPlayConfig.getViberate() > 0) {
                            mTap.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                next();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Fast scroll works only when paused, and drags with more than 10 px of horizontal
                // movement per event are ignored.
                if (!isPlaying) {
                    if (Math.abs(distanceX) > 10) {
                        return false;
                    }

                    if (e2 == null || e1 == null) {
                        return false;
                    }
                    // number of pages covered by the vertical drag, scaled by the fast-scroll speed
                    int offest = -(int)((e2.getY() - e1.getY()) / (mPlayConfig != null ? mPlayConfig.getFastSpeed() : 50));
                    // offsetPage is the page count already applied during this drag, and each
                    // event moves at most one page toward the new count. Example: fastSpeed 50 and
                    // a 160 px upward drag give offest 3 against offsetPage 0, so it becomes 3
                    // with one next(). Sliding back to 100 px gives 2, which is lower, so it
                    // becomes 2 with one pre().
                    if (offest > 0) {
                        if (offest - offsetPage > 0) {
                            offsetPage = offest;
                            if (isPre) {
                                if (orderManager != null) {
                                    orderManager.releasePre();
                                }
                            }
                            statusFastScroll("next");
                            next();
                        } else if (offest - offsetPage < 0) {
                            offsetPage = offest;
                            statusFastScroll("pre");
                            pre();
                        }
                    } else if (offest < 0) {
                        if (Math.abs(offest) - offsetPage > 0) {
                            offsetPage = Math.abs(offest);
                            statusFastScroll("pre");
                            pre();
                        } else if (Math.abs(offest) - offsetPage < 0) {
                            offsetPage = Math.abs(offest);
                            if (isPre) {
                                if (orderManager != null) {
                                    orderManager.releasePre();
                                }
                            }
                            statusFastScroll("next");
                            next();
                        }
                    }
                } else {
                    // Dragging during playback pauses it and marks the hold so ACTION_UP restarts
                    // play.
                    setHolding(true);
                    pause();
                }
                return false;
            }
        });
        // The finger-up case is handled here, before the detector sees the event. It resets the
        // fast-scroll page count, releases any backward state and resumes play if a drag had
        // paused it. The detector's result is then returned as the touch result.
        mTap.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!isPlaying) {
                    offsetPage = 0;
                    if (orderManager != null) {
                        orderManager.releasePre();
                    }
                    if (isHolding) {
                        play();
                    }
                    setHolding(false);
                }
            }
            return detector.onTouchEvent(event);
        });

        mTap.setFocusable(true);
        mTap.setClickable(true);
        mTap.setLongClickable(true);
    }

    private void statusFastScroll(String name) {
        Properties properties = new Properties();
        properties.setProperty("from", name);
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "fast_scroll", CommonProperties.getCommonProperties(itemView.getContext(), properties));
    }

    /**
     * Asks OrderManager to play the next piece unless a status fetch is in progress.
     */
    @Override
    public void next() {
        if (orderManager == null) {
            return;
        }
        if (isGetStatus) {
            return;
        }
        orderManager.play();
    }

    /**
     * Returns the stream id at a position in OrderManager's list, or an empty string when there is
     * no manager or list, or when the position is out of range.
     */
    public String getStreamId(int position) {
        if (orderManager == null) {
            return "";
        }
        if (orderManager.getClearDatas() == null) {
            return "";
        }
        if (position < 0 || position >= orderManager.getClearDatas().size()) {
            return "";
        }
        return orderManager.getClearDatas().get(position).getStream_id();
    }

    public boolean isHolding() {
        return isHolding;
    }

    /**
     * Returns true when no chapter id is set; otherwise true only when the current chapter differs
     * from firstChapterId, which stays null until renderChapterName has fetched the list.
     */
    public boolean isInFirstChapter() {
        if (TextUtils.isEmpty(chapter_id)) {
            return true;
        }
        return !TextUtils.equals(firstChapterId, chapter_id);
    }

    /**
     * isPre is set before the guards, so it is true even if the call itself is blocked.
     */
    private void pre() {
        isPre = true;
        if (orderManager == null) {
            return;
        }
        if (isGetStatus) {
            return;
        }
        orderManager.pre();
    }

    /**
     * Empties the shared chapter list and refreshes the catalog adapter, so the next
     * getChapterData call fetches again.
     */
    public void clearCateLog() {
        if (chapterList == null || chapterListAdapter == null) {
            return;
        }
        chapterList.clear();
        chapterListAdapter.notifyDataSetChanged();
    }

    private int offsetPage;

    public RecoderManager getmRecoderManager() {
        return mRecoderManager;
    }

    /**
     * Deselects every option in one settings group before the tapped one is selected.
     */
    private void cancelAll(View[] views) {
        for (View child : views) {
            child.setSelected(false);
        }
    }


    /**
     * The sheet and its listener are built on first use and reused. Every callback closes the
     * sheet. Recording starts screen capture into the activity's recoder_layout, reporting sends
     * the chapter id and current text joined by "|", and copying puts the formatted share URL on
     * the clipboard and shows a toast.
     */
    private void showActionBottom(final ArticleDetail articleDetail) {
        if (shareHolder == null || articleDetail == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new BottomSheetDialog(itemView.getContext());
            shareHolder.setShare(new DetailNativeShareListener(itemView.getContext()) {
                @Override
                public void comic() {

                }

                @Override
                public void recoder() {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    Activity activity = (Activity) itemView.getContext();
                    mRecoderManager.setLayout(activity.findViewById(R.id.recoder_layout));
                    mRecoderManager.init(activity);
                    mRecoderManager.startScreenCapture(activity);
                }

                @Override
                public void reportDetail() {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    SpRouter.goReportExtra(itemView.getContext(), articleDetail.getArticle_id(), chapter_id + "|" + text);
                }

                @Override
                public void copyUrl() {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    ClipboardManager clipboardManager = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("shareText", String.format(itemView.getContext().getString(R.string.share_detail_url), articleDetail.getArticle_id()));
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.url_has_been_copy), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void shareToQzone(Map<String, String> result) {
                    super.shareToQzone(result);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToWeibo(Map<String, String> result, Bitmap thumb) {
                    super.shareToWeibo(result, thumb);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToWx(Map<String, String> result, Bitmap bitmap) {
                    super.shareToWx(result, bitmap);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToCircle(Map<String, String> result, Bitmap bitmap) {
                    super.shareToCircle(result, bitmap);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToQQ(Map<String, String> result) {
                    super.shareToQQ(result);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareLongImage(List<PlayData> datas) {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void cancel() {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
            }, articleDetail, orderManager.getClearDatas(), true);
            shareDialog.setContentView(shareHolder.getItemView());
        }
        // The sheet is not shown again while already visible or while the activity is finishing.
        if (!shareDialog.isShowing() && !((Activity)itemView.getContext()).isFinishing()) {
            shareDialog.show();
        }

    }

    /**
     * Builds the catalog sheet once, holding a title, a status line, an order toggle and a list
     * backed by the shared chapterList. On every open it marks the current chapter and refreshes
     * the list.
     */
    private void showCateLog(List<Chapter> chapters) {
        if (articleDetail == null || itemView.getContext() == null) {
            return;
        }
        if (((Activity)itemView.getContext()).isFinishing()) {
            return;
        }
        if (chapterSheetDialog == null) {
            String uid = SessionStore.getInstance().getSession(itemView.getContext()).getUid();
            chapterSheetDialog = new BottomSheetDialog(itemView.getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_play_chapter, null);
            RecyclerView recyclerView = view.findViewById(R.id.catelog_recycle);
            TextView articleTitle = view.findViewById(R.id.article_title);
            TextView orderBtn = view.findViewById(R.id.order_btn);
            ImageView orderIv = view.findViewById(R.id.order_btn_iv);
            TextView info = view.findViewById(R.id.article_status);

            articleTitle.setText(articleDetail.getTitle());
            if (articleDetail != null && articleDetail.getChapter() != null) {
                // The status line shows "ended" when set_state is 2 and "serializing" otherwise,
                // followed by the total chapter count.
                info.setText(String.format(itemView.getContext().getString(R.string.update_format_chapter), articleDetail.getSet_state() == 2 ? itemView.getContext().getString(R.string.ended) : itemView.getContext().getString(R.string.article_serialize_during), articleDetail.getChapter().getChapter_count()));
            }

            orderBtn.setOnClickListener(v -> onOrderToggleClick(orderBtn, orderIv, layoutManager, v));
            articleTitle.setOnClickListener(this::onCatalogTitleClick);
            recyclerView.setLayoutManager(layoutManager);
            chapterListAdapter = new ChapterListAdapter(itemView.getContext(), chapters);
            chapterListAdapter.setArticleDetail(articleDetail);
            chapterListAdapter.setUid(uid);
            chapterListAdapter.setOnChapterClick(this::onChapterClick);
            recyclerView.setAdapter(chapterListAdapter);
            chapterSheetDialog.setContentView(view);
        }
        if (chapterListAdapter != null) {
            // With a progress object and a chapter id, the current chapter goes through the
            // article's progress; otherwise it goes to the adapter's not-logged-in field.
            if (articleDetail.getProgress() != null && !TextUtils.isEmpty(chapter_id)) {
                articleDetail.getProgress().setChapter_id(chapter_id);
            } else {
                chapterListAdapter.setNotLoginChapterId(chapter_id);
            }
            chapterListAdapter.notifyDataSetChanged();
        }

        if (!chapterSheetDialog.isShowing() && !((Activity)itemView.getContext()).isFinishing()) {
            chapterSheetDialog.show();
        }
    }

    /**
     * Chooses how to present one piece of text. When sound is on, the first call for a stream
     * plays voice from a direct URL or from a token lookup, or falls back to a silent timed wait.
     * Repeated calls for the same stream reuse the audio already loaded and just wait their share
     * of its duration.
     */
    private void speak(String msg, String stream_id) {
        if (!isPlaying) {
            return;
        }
        // Empty text is reported as an error, which still starts a 2000 delay so auto-play moves
        // on.
        if (TextUtils.isEmpty(msg)) {
            error("text is null");
            return;
        }
        if (mPlayer.getVolume() != 0 && !isMute) {
            String allStream = findFullStreamContent(stream_id);

            // share of the whole stream's text that this piece covers
            float percent;
            // percent is this piece's length over the whole stream's text. For example, 20
            // characters out of 80 gives 0.25; a missing stream text counts as 1.
            if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(allStream)) {
                percent = 1;
            } else {
                percent = (float)msg.length() / allStream.length();
            }
            // The first call for a stream loads audio. Later calls for the same stream skip
            // loading and wait a fraction of the loaded clip's duration.
            if (!TextUtils.equals(pre_stream_id, stream_id)) {
                pre_stream_id = stream_id;
            } else {
                mutePagePlay(percent);
                return;
            }

            VoiceConfig voiceConfig = findVoiceConfig(stream_id);
            if (voiceConfig != null) {
                if (!TextUtils.isEmpty(voiceConfig.getVoice_url())) {
                    speech(voiceConfig.getVoice_url(), percent);
                } else if(!TextUtils.isEmpty(voiceConfig.getVoice_token())) {
                    getSpeechUrl(msg, voiceConfig.getVoice_token(), stream_id, percent);
                } else {
                    mutePlay(msg);
                }
            } else {
                mutePlay(msg);
            }
        } else {
            mutePlay(msg);
        }
    }

    private String pre_stream_id;

    /**
     * Asks the server for a voice URL using the token and plays it at the given share. On failure
     * it logs the message and falls back to a silent wait based on text length.
     */
    private void getSpeechUrl(String msg, String key, String stream_id, float percent) {

        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (articleDetail == null) {
            return;
        }

        mPlayAction.getContentVoice(new ActionListener<VoiceConfig>() {
            @Override
            public void Succ(VoiceConfig data) {
                speech(data.getVoice_url(), percent);
            }

            @Override
            public void Error(String error) {
                Properties properties = new Properties();
                properties.setProperty("message", error);
                SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "error_message", CommonProperties.getCommonProperties(itemView.getContext(), properties));
                mutePlay(msg);
            }
        }, articleDetail.getArticle_id(), chapter_id, stream_id, key);
    }

    /**
     * Loads and starts the speech clip; the share is passed so the player can report a delay for
     * this piece through ready.
     */
    private void speech(String path, float percent) {
        mPlayer.setMediaSource(itemView.getContext(), Uri.parse(path));
        mPlayer.setPercent(percent);
        mPlayer.start();
    }

    private void playVoiceStream() {
        
    }
    
    /**
     * Returns the content of the first entry with this stream id, or null if there is none or it
     * has no action_control; the loop stops at the first match either way.
     */
    private String findFullStreamContent(String stream_id) {
        List<PlayData> playDatas = orderManager.getClearDatas();
        String content = null;
        for (PlayData playData : playDatas) {
            if (TextUtils.equals(stream_id, playData.getStream_id())) {
                if (playData.getAction_control() != null) {
                    content = playData.getAction_control().getContent();
                }
                break;
            }
        }
        return content;
    }

    /**
     * Builds a fresh VoiceConfig from the first matching entry, turning the integer per and pit
     * fields into strings. Returns null when nothing matches or the entry has no voice config.
     */
    private VoiceConfig findVoiceConfig(String stream_id) {
        List<PlayData> playDatas = orderManager.getClearDatas();
        VoiceConfig voiceConfig = null;
        for (PlayData playData : playDatas) {
            if (TextUtils.equals(stream_id, playData.getStream_id())) {
                if (playData.getAction_control() != null && playData.getAction_control().getVoice_config() != null) {
                    String voice_url = playData.getAction_control().getVoice_config().getVoice_url();
                    int per = playData.getAction_control().getVoice_config().getPer();
                    int pit = playData.getAction_control().getVoice_config().getPit();
                    String voice_token = playData.getAction_control().getVoice_config().getVoice_token();
                    voiceConfig = new VoiceConfig(String.valueOf(per), String.valueOf(pit), voice_token, voice_url);
                }
                break;
            }
        }
        return voiceConfig;
    }

    /**
     * Waits the share of the current clip's duration; for example, 0.25 of 8000 gives 2000.
     */
    private void mutePagePlay(final float percent) {
        ready((long) (mPlayer.getDuration() * percent));
    }

    // without voice, wait about one second per ten characters
    private void mutePlay(String msg) {
        // Integer division rounds down and the floor is one unit. For example, 35 characters give
        // 3000, and 5 characters give max(1, 0) times 1000 = 1000.
        int words_count = msg.length();
        ready(Math.max(1, words_count / 10) * 1000);
    }

    public boolean isGetStatus() {
        return isGetStatus;
    }

    public void setGetStatus(boolean getStatus) {
        isGetStatus = getStatus;
    }

    /**
     * Marks the option whose string tag equals the current config value in each group; for
     * example, a font size of 16 selects the view tagged "16". The three switches show whether
     * each flag is above zero.
     */
    private void seletedSetting(View[] fontViews, View[] speedViews, View[] bgmViews, View[] speechViews, View[] dMtransViews, SwitchCompat switchCompat, SwitchCompat darkSwitchCompat, SwitchCompat middleSwitchCompat, View[] speedFastViews) {
        if (mPlayConfig == null) {
            return;
        }
        for (View cv : fontViews) {
            if (TextUtils.equals((CharSequence) cv.getTag(), String.valueOf(mPlayConfig.getFontSize()))) {
                cv.setSelected(true);
            }
        }

        for (View cv : speedViews) {
            if (TextUtils.equals((CharSequence) cv.getTag(), String.valueOf(mPlayConfig.getSpeed()))) {
                cv.setSelected(true);
            }
        }

        for (View cv : speedFastViews) {
            if (TextUtils.equals((CharSequence) cv.getTag(), String.valueOf(mPlayConfig.getFastSpeed()))) {
                cv.setSelected(true);
            }
        }

        for (View cv : bgmViews) {
            if (TextUtils.equals((CharSequence) cv.getTag(), String.valueOf(mPlayConfig.getBgmVolume()))) {
                cv.setSelected(true);
            }
        }

        for (View cv : speechViews) {
            if (TextUtils.equals((CharSequence) cv.getTag(), String.valueOf(mPlayConfig.getSpeechVolume()))) {
                cv.setSelected(true);
            }
        }

        for (View cv : dMtransViews) {
            if (TextUtils.equals((CharSequence) cv.getTag(), String.valueOf(mPlayConfig.getDanmakuTrans()))) {
                cv.setSelected(true);
            }
        }

        if (mPlayConfig.getViberate() > 0) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }

        if (mPlayConfig.getDark_mode() > 0) {
            darkSwitchCompat.setChecked(true);
        } else {
            darkSwitchCompat.setChecked(false);
        }

        if (mPlayConfig.getShowMiddle() > 0) {
            middleSwitchCompat.setChecked(true);
        } else {
            middleSwitchCompat.setChecked(false);
        }
    }


    /**
     * The sheet and all its listeners are built on first use, and later calls only show it again.
     * The current selection is applied once at build time, and after that the click handlers keep
     * it up to date.
     */
    public void showSetting(CompoundButton.OnCheckedChangeListener changeListener) {
        if (settingSheetDialog == null) {
            settingSheetDialog = new BottomSheetDialog(itemView.getContext());
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_play_setting, null);
            View[] fontViews = {view.findViewById(R.id.font_small), view.findViewById(R.id.font_stander), view.findViewById(R.id.font_big)};
            View[] speedViews = {view.findViewById(R.id.speed_05), view.findViewById(R.id.speed_75), view.findViewById(R.id.speed_10), view.findViewById(R.id.speed_125), view.findViewById(R.id.speed_15), view.findViewById(R.id.speed_20)};
            View[] bgmViews = {view.findViewById(R.id.bgm_volume_0), view.findViewById(R.id.bgm_volume_25), view.findViewById(R.id.bgm_volume_50), view.findViewById(R.id.bgm_volume_75), view.findViewById(R.id.bgm_volume_100)};
            View[] speechViews = {view.findViewById(R.id.speech_volume_0), view.findViewById(R.id.speech_volume_25), view.findViewById(R.id.speech_volume_50), view.findViewById(R.id.speech_volume_75), view.findViewById(R.id.speech_volume_100)};
            View[] dMtransViews = {view.findViewById(R.id.dmtrans_volume_25), view.findViewById(R.id.dmtrans_volume_50), view.findViewById(R.id.dmtrans_volume_75), view.findViewById(R.id.dmtrans_volume_100)};
            View[] speedFastViews = {view.findViewById(R.id.speed_10x), view.findViewById(R.id.speed_25x), view.findViewById(R.id.speed_50x), view.findViewById(R.id.speed_100x)};

            for (View cv : bgmViews) {
                cv.setOnClickListener(v -> onBgmVolumeClick(cv, bgmViews, v));
            }

            for (View cv : speechViews) {
                cv.setOnClickListener(v -> onSpeechVolumeClick(cv, speechViews, v));
            }

            for (View cv : fontViews) {
                cv.setOnClickListener(v -> onFontSizeClick(cv, fontViews, v));
            }

            for (View cv : speedViews) {
                cv.setOnClickListener(v -> onSpeedClick(cv, speedViews, v));
            }

            for (View cv : speedFastViews) {
                cv.setOnClickListener(v -> onFastSpeedClick(cv, speedFastViews, v));
            }

            for (View cv : dMtransViews) {
                cv.setOnClickListener(v -> onDanmakuTransClick(cv, dMtransViews, v));
            }

            SwitchCompat viberateCompat = view.findViewById(R.id.viberate);
            viberateCompat.setOnCheckedChangeListener(this::onViberateChecked);

            SwitchCompat darkmodecompat = view.findViewById(R.id.dark_mode);
            ((View) darkmodecompat.getParent())
            .setVisibility(View.VISIBLE);
            darkmodecompat.setOnCheckedChangeListener(this::onDarkModeChecked);

            SwitchCompat middleCompat = view.findViewById(R.id.middle_switch);
            ((View) middleCompat.getParent())
            .setVisibility(View.VISIBLE);
            middleCompat.setOnCheckedChangeListener(this::onShowMiddleChecked);

            view.findViewById(R.id.fast_speed_container).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fast_speed_title).setVisibility(View.VISIBLE);

            View versionNew = view.findViewById(R.id.version_new);
            versionNew.setVisibility(View.GONE);
            View versionOld = view.findViewById(R.id.version_old);
            versionOld.setOnClickListener(this::onVersionOldClick);

            // Runs after the listeners are attached, so setChecked here also fires the switch
            // listeners and writes the same values back through the setters.
            seletedSetting(fontViews, speedViews, bgmViews, speechViews, dMtransViews, viberateCompat, darkmodecompat, middleCompat, speedFastViews);
            settingSheetDialog.setContentView(view);
        }

        if (!settingSheetDialog.isShowing() && !((Activity)itemView.getContext()).isFinishing()) {
            settingSheetDialog.show();
        }
    }

    /**
     * Records playversion 1 in play_config, closes this activity and reopens the play route for
     * the same article.
     */
    void onVersionOldClick(View v) {
        if (settingSheetDialog.isShowing()) {
            settingSheetDialog.dismiss();
        }
        LocalStorge.getInstance("play_config").setInt(itemView.getContext(), "playversion" ,1);
        ((Activity)itemView.getContext()).finish();
        SpRouter.goPlay(itemView.getContext(), articleDetail.getArticle_id(), "detail");
    }

    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * The listener argument is passed through but showSetting does not use it.
     */
    void onSettingClick(CompoundButton.OnCheckedChangeListener changeListener, View v) {
        showSetting(changeListener);
    }

    private FadeInAudio fadeInAudio, fadeOutAudio;

    private AudioBgmPlayer mBgmPlayer;

    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;

    private AudioManager audioManager;

    /**
     * On API 26 and later focus is requested through a prebuilt AudioFocusRequest; older versions
     * use the listener directly. Both are built only once config has loaded, so requests made
     * earlier are skipped.
     */
    private void initAudioFocusChangeListener() {
        onAudioFocusChangeListener = this::onAudioFocusChanged;
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
            builder.setOnAudioFocusChangeListener(onAudioFocusChangeListener);
            audioFocusRequest = builder.build();
        }
    }

    /**
     * The O branch uses the request object and the older branch registers for STREAM_MUSIC with
     * full gain; each returns quietly when its prerequisite is missing.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest == null) {
                return;
            }
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            if (onAudioFocusChangeListener == null) {
                return;
            }
            audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }


    /**
     * Mirrors requestAudioFocus, releasing focus with whichever object that branch used.
     */
    private void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest == null) {
                return;
            }
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            if (onAudioFocusChangeListener == null) {
                return;
            }
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }

    }

    /**
     * Builds two linear 3000 ms volume ramps for the music player between silence and the
     * configured level. For example, a music setting of 50 ramps between 0 and 0.5. The fade-out
     * end listener loads mCurrentBgm and starts the fade-in, which chains track changes.
     */
    private void initFadeInFadeOut() {
        if (mPlayConfig == null) {
            return;
        }

        fadeInAudio = new FadeInAudio(mBgmPlayer, 0f, 1.0f * mPlayConfig.getBgmVolume() / 100);
        fadeInAudio.setInterpolator(new LinearInterpolator());
        fadeInAudio.setDuration(3000);

        fadeOutAudio = new FadeInAudio(mBgmPlayer, 1.0f * mPlayConfig.getBgmVolume() / 100, 0f);
        fadeOutAudio.setInterpolator(new LinearInterpolator());
        fadeOutAudio.setDuration(3000);
        fadeOutAudio.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mBgmPlayer.setMediaSource(itemView.getContext(), Uri.parse(mCurrentBgm));
                mBgmPlayer.fadeInStart();
                itemView.startAnimation(fadeInAudio);
            }
        });
    }


    /**
     * Saves the setting in memory and through SetConfigTask, and applies it at once; for example,
     * 75 sets the player volume to 0.75.
     */
    private void setSpeechVolume(int speechVolume) {
        if (mPlayConfig == null) {
            return;
        }
        mPlayConfig.setSpeechVolume(speechVolume);
        new SetConfigTask(itemView.getContext(), "speechvolume").execute(speechVolume);
        if (mPlayer != null) {
            mPlayer.volume((float) (mPlayConfig.getSpeechVolume() * 0.01));
        }
    }

    /**
     * Cancels both fades and rebuilds them so later ramps use the new level, then sets the music
     * player directly; for example, 25 gives 0.25.
     */
    private void setBgmVolume(int volume) {
        if (mPlayConfig == null) {
            return;
        }
        mPlayConfig.setBgmVolume(volume);
        if (fadeInAudio != null && fadeOutAudio != null) {
            fadeInAudio.cancel();
            fadeOutAudio.cancel();
        }
        initFadeInFadeOut();
        new SetConfigTask(itemView.getContext(), "bgmvolume").execute(volume);
        if (mBgmPlayer != null) {
            mBgmPlayer.setVolume((float) (mPlayConfig.getBgmVolume() * 0.01));
        }
    }

    private void setShowMiddle(int show) {
        if (mPlayConfig == null) {
            return;
        }
        mPlayConfig.setShowMiddle(show);
        new SetConfigTask(itemView.getContext(), "show_middle").execute(show);
    }

    /**
     * Saves the mode, tells OrderManager to redraw, then reinitialises the danmaku counter from
     * OrderManager's count.
     */
    private void setDarkMode(int model, DanmakuLoadHolder danmakuLoadHolder) {
        if (mPlayConfig == null) {
            return;
        }
        mPlayConfig.setDark_mode(model);
        new SetConfigTask(itemView.getContext(), "dark_mode").execute(model);

        if (orderManager != null) {
            orderManager.darkMode(model);
            if (danmakuLoadHolder != null) {
                danmakuLoadHolder.initDanmakuNum(orderManager.getDanmakuNum());
            }
        }
    }

    /**
     * Sends the new transparency to the danmaku view before saving it.
     */
    private void setDanmakuTrans(int transNum) {
        if (mPlayConfig == null) {
            return;
        }
        mPlayConfig.setDanmakuTrans(transNum);
        if (danmakuStateChangeListener != null) {
            danmakuStateChangeListener.changeTrans(transNum);
        }
        new SetConfigTask(itemView.getContext(), "danmaku_trans").execute(transNum);
    }

    private void setViberate(int viberate) {
        if (mPlayConfig == null) {
            return;
        }
        mPlayConfig.setViberate(viberate);
        new SetConfigTask(itemView.getContext(), "isvaberate").execute(viberate);
    }

    private void setmFontSize(int fontSize) {
        if (mPlayConfig == null) {
            return;
        }

        mPlayConfig.setFontSize(fontSize);
        new SetConfigTask(itemView.getContext(), "font").execute(fontSize);
        if (orderManager == null) {
            return;
        }

        orderManager.setTextSize(fontSize);
    }

    /**
     * Speed is stored in hundredths. AutoPlayHolder gets the raw value and the player gets it
     * scaled, so 125 becomes 1.25. ready and error call this on every piece, so each save repeats
     * the write.
     */
    private void setmSpeed(int speed) {
        if (mPlayConfig == null) {
            return;
        }
        mPlayConfig.setSpeed(speed);
        if (mAutoPlayHolder != null) {
            mAutoPlayHolder.setSpeed(speed);
        }
        if (mPlayer != null) {
            mPlayer.setSpeed((float) (speed * 0.01));
        }
        new SetConfigTask(itemView.getContext(), "speed_new").execute(speed);
    }

    private void setmFastSpeed(int speed) {
        if (mPlayConfig == null) {
            return;
        }
        mPlayConfig.setFastSpeed(speed);
        new SetConfigTask(itemView.getContext(), "fast_speed").execute(speed);
    }

    /**
     * Clicks on an already selected option are ignored. Otherwise the group is cleared and this
     * view selected, and its string tag is parsed as the new value. The same pattern is used by
     * every option group in the settings sheet.
     */
    void onFontSizeClick(View v, View[] children, View text) {
        if (v.isSelected()) {
            return;
        }
        cancelAll(children);
        v.setSelected(!v.isSelected());

        int fontSize = Integer.parseInt((String) v.getTag());
        setmFontSize(fontSize);
    }

    void onSpeedClick(View v, View[] children, View text) {
        if (v.isSelected()) {
            return;
        }
        cancelAll(children);
        v.setSelected(!v.isSelected());

        int speed = Integer.parseInt((String) v.getTag());
        setmSpeed(speed);
    }

    void onFastSpeedClick(View v, View[] children, View text) {
        if (v.isSelected()) {
            return;
        }
        cancelAll(children);
        v.setSelected(!v.isSelected());

        int speed = Integer.parseInt((String) v.getTag());
        setmFastSpeed(speed);
    }

    void onDanmakuTransClick(View v, View[] children, View text) {
        if (v.isSelected()) {
            return;
        }
        cancelAll(children);
        v.setSelected(!v.isSelected());
        int transNum = Integer.parseInt((String) v.getTag());
        setDanmakuTrans(transNum);
    }

    /**
     * The stats event is sent even without an article id, but the dialog opens only when one
     * exists.
     */
    void onCommentClick(View v) {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            properties.setProperty("article_id", articleDetail.getArticle_id());
        }
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "play_comment", CommonProperties.getCommonProperties(itemView.getContext(), properties));

        if (TextUtils.isEmpty(articleDetail.getArticle_id())) {
            return;
        }

        // A new fragment is created on each tap, so isAdded is false for it; it is tagged so
        // getCommentDialogFragment can find the one on screen.
        CommentDialogFragment dialogFragment = createCommentFragment();
        BaseActivity activity = (BaseActivity)itemView.getContext();
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(activity.getSupportFragmentManager(), "commentDialogFragment");
        }
    }

    /**
     * Finds the comment dialog by the tag onCommentClick uses, returning null if none is attached
     * or the tag holds another fragment type.
     */
    @Nullable
    public CommentDialogFragment getCommentDialogFragment() {
        BaseActivity activity = (BaseActivity)itemView.getContext();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("commentDialogFragment");
        if (fragment instanceof CommentDialogFragment) {
            return (CommentDialogFragment) fragment;
        }
        return null;
    }

    /**
     * The fragment gets the article id in its arguments and reports comment count changes back
     * through changeCommentLength.
     */
    private CommentDialogFragment createCommentFragment() {
        CommentDialogFragment dialogFragment = new CommentDialogFragment();
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleDetail.getArticle_id());
        dialogFragment.setArguments(bundle);
        dialogFragment.setCommentLengthListener(this);
        dialogFragment.setArticleDetail(articleDetail);
        return dialogFragment;
    }

    void onBackClick(View view) {
        ((Activity)itemView.getContext()).onBackPressed();
    }

    void onAvatarClick(View view) {
        SpRouter.goOtherDetailStory(itemView.getContext(), articleDetail.getAuthor().getUid());
    }

    void onDetailClick(View view) {
        SpRouter.goDetail(itemView.getContext(), articleDetail.getArticle_id());
    }

    void onFeedClick(View view) {
        showTapping();
    }

    void onCatalogClick(View view) {
        getChapterData();
    }

    /**
     * The selected state of the like button blocks repeat taps until the request returns. Unliking
     * lowers the count and shows the label when it reaches zero; liking raises it. Both paths
     * clear the guard on success and on error.
     */
    void onLikeClick(View view) {
        if (mLike.isSelected() || articleDetail.getLike() == null) {
            return;
        }
        mLike.setSelected(true);
        if (articleDetail.getLike().getUser_liked() == 1) {
            mDetailAction.unlike(new ActionListener<String>() {
                @Override
                public void Succ(String data) {
                    mLikeIv.setImageResource(R.mipmap.icon_like_trans);
                    long trans = articleDetail.getLike().getLiked_count() - 1;
                    articleDetail.getLike().setLiked_count(trans);
                    articleDetail.getLike().setUser_liked(0);

                    if (trans == 0) {
                        mLikeTv.setText(itemView.getContext().getString(R.string.parise));
                    } else {
                        mLikeTv.setText(String.valueOf(trans));
                    }
                    mLike.setSelected(false);
                }

                @Override
                public void Error(String msg) {
                    mLike.setSelected(false);
                }
            }, articleDetail.getArticle_id(), "enter_detail");
        } else {
            mDetailAction.like(new ActionListener<String>() {
                @Override
                public void Succ(String data) {
                    mLikeIv.setImageResource(R.mipmap.icon_like_active);
                    long trans = articleDetail.getLike().getLiked_count() + 1;
                    articleDetail.getLike().setLiked_count(trans);
                    articleDetail.getLike().setUser_liked(1);
                    mLikeTv.setText(String.valueOf(trans));
                    mLike.setSelected(false);
                }

                @Override
                public void Error(String msg) {
                    mLike.setSelected(false);
                }
            }, articleDetail.getArticle_id(), "enter_detail");
        }
    }

    void onModeSwitchClick(View view) {
        ChangeModeBottomFragment dialogFragment = new ChangeModeBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleDetail.getArticle_id());
        dialogFragment.setArguments(bundle);
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(((BaseActivity)itemView.getContext()).getSupportFragmentManager(), "changeModeBottomFragment");
        }
    }

    void onShareClick(View view) {
        showActionBottom(articleDetail);
    }

    /**
     * Toggles mute, updates the icon and saves the flag. If auto-play is running it pauses and
     * plays again so the current piece is redone under the new setting.
     */
    void onSoundClick(View view) {
        if (isMute) {
            mSound.setImageResource(R.mipmap.icon_sound);
            isMute = false;
            new SetConfigTask(itemView.getContext(), "ismute").execute(0);
            if (isPlaying) {
                pause();
                play();
            }
        } else {
            mSound.setImageResource(R.mipmap.icon_sound_mute);
            isMute = true;
            new SetConfigTask(itemView.getContext(), "ismute").execute(1);
            if (isPlaying) {
                pause();
                play();
            }
        }
    }

    /**
     * Subscribing reports the source of this play session; on success it updates the button, may
     * prompt to turn on notifications and sets the activity result with subscribe=1. Unsubscribing
     * sets subscribe=0. A failure only shows a toast and leaves the button unchanged.
     */
    private void onSubscribeClick(ImageView img, TextView tv, View view) {
        if (articleDetail.getSubscribe() == null) {
            return;
        }
        if (articleDetail.getSubscribe().getUser_subscribed() == 0) {
            if (mDetailAction == null) {
                return;
            }
            mDetailAction.subscribe(new ActionListener<String>() {
                @Override
                public void Succ(String data) {
                    if (!((Activity)itemView.getContext()).isFinishing()) {
                        Toast.makeText(itemView.getContext().getApplicationContext(), itemView.getContext().getString(R.string.like_toast), Toast.LENGTH_SHORT).show();
                    }
                    img.setImageResource(R.mipmap.icon_play_followed);
                    tv.setText(itemView.getContext().getString(R.string.has_subscribe));
                    articleDetail.getSubscribe().setUser_subscribed(1);
                    if (notifyGuideDialog == null) {
                        notifyGuideDialog = new NotifyGuideDialog(itemView.getContext());
                    }
                    notifyGuideDialog.checkNotifyEnable();
                    Intent intent = new Intent();
                    intent.putExtra("subscribe", 1);
                    ((Activity)itemView.getContext()).setResult(Activity.RESULT_OK, intent);
                }

                @Override
                public void Error(String msg) {
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }, articleDetail.getArticle_id(), "enter_play", play_from, "bangumi");
        } else {
            mDetailAction.unsubscribe(new ActionListener<String>() {
                @Override
                public void Succ(String data) {
                    img.setImageResource(R.mipmap.icon_play_follow);
                    tv.setText(itemView.getContext().getString(R.string.subcribe_work));
                    articleDetail.getSubscribe().setUser_subscribed(0);
                    Intent intent = new Intent();
                    intent.putExtra("subscribe", 0);
                    ((Activity)itemView.getContext()).setResult(Activity.RESULT_OK, intent);
                }

                @Override
                public void Error(String msg) {
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }, articleDetail.getArticle_id());
        }
    }

    /**
     * The selected state means newest first: stacking from the end and reversing the layout
     * together show the last chapter at the top.
     */
    private void onOrderToggleClick(TextView btn, ImageView iv, LinearLayoutManager layoutManager, View v) {
        btn.setSelected(!btn.isSelected());
        if (btn.isSelected()) {
            btn.setText(itemView.getContext().getString(R.string.order_mius));
            iv.setImageResource(R.mipmap.icon_chapter_reverse);
        } else {
            btn.setText(itemView.getContext().getString(R.string.order_add));
            iv.setImageResource(R.mipmap.icon_chapter_verse);
        }
        layoutManager.setStackFromEnd(btn.isSelected());
        layoutManager.setReverseLayout(btn.isSelected());
    }

    void onCatalogTitleClick(View v) {
        if (articleDetail == null) {
            return;
        }
        SpRouter.goDetail(itemView.getContext(), articleDetail.getArticle_id());
    }

    /**
     * Shows the thank-you dialog with the author's details, unless the activity is finishing.
     */
    @Override
    public void tappingSucc(Sugar sugar) {
        if (articleDetail == null) {
            return;
        }
        if (((Activity)itemView.getContext()).isFinishing()) {
            return;
        }
        TippingSuccDialog dialog = new TippingSuccDialog();
        dialog.setUserDetail(articleDetail.getAuthor());
        dialog.show(((BaseActivity)itemView.getContext()).getSupportFragmentManager(), "tippingSuccDialog");
    }

    @Override
    public void tappingFail() {

    }

    /**
     * Guests are sent to login instead. Logged-in users get the tipping sheet tagged as coming
     * from play, with results reported to tappingSucc.
     */
    @Override
    public void showTapping() {
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }
        TippingBottomFragment dialogFragment = new TippingBottomFragment();
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleDetail.getArticle_id());
        bundle.putString("from", "from_play");
        dialogFragment.setArguments(bundle);
        dialogFragment.setTippingListener(this);
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(((BaseActivity)itemView.getContext()).getSupportFragmentManager(), "tippingBottomFragment");
        }
    }

    /**
     * Fetches chapters only while the shared list is empty, then opens the catalog; later opens
     * use the cached list.
     */
    public void getChapterData() {
        if (articleDetail == null) {
            return;
        }
        if (chapterList.isEmpty()) {
            mDetailAction.getChapter(new ActionListener<List<Chapter>>() {
                @Override
                public void Succ(List<Chapter> data) {
                    chapterList.addAll(data);
                    showCateLog(chapterList);
                }

                @Override
                public void Error(String msg) {

                }
            }, articleDetail.getArticle_id());
        } else {
            showCateLog(chapterList);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void reZeroProgress() {
        if (mSeekbar == null) {
            return;
        }
        mSeekbar.setProgress(0);
    }


    /**
     * The seek bar's max is the number of entries with a stream id minus one. For example, 10 such
     * entries give max 9, or positions 0 to 9. An empty result leaves the max unchanged, and the
     * current position is then reapplied.
     */
    public void setMaxProgress() {
        if (orderManager == null) {
            return;
        }
        if (orderManager.getClearDatas() == null) {
            return;
        }
        List<PlayData> playDatas = new ArrayList<>();
        for (PlayData playData : orderManager.getClearDatas()) {
            if (!TextUtils.isEmpty(playData.getStream_id())) {
                playDatas.add(playData);
            }
        }
        if (playDatas.size() > 0) {
            mSeekbar.setMax(playDatas.size() - 1);
        }
        setProgress(stream_id);
    }

    /**
     * The index counts every entry in the list, including ones without a stream id. When nothing
     * matches, the index equals the list size, and the guard leaves the bar unchanged if the index
     * is beyond max.
     */
    public void setProgress(String stream_id) {
        this.stream_id = stream_id;
        if (orderManager == null) {
            return;
        }
        if (orderManager.getClearDatas() == null) {
            return;
        }
        int index = 0;
        List<PlayData> playDatas = orderManager.getClearDatas();
        for (PlayData playData : playDatas) {
            if (TextUtils.equals(stream_id, playData.getStream_id())) {
                break;
            }
            index++;
        }
        if (index > mSeekbar.getMax()) {
            return;
        }
        mSeekbar.setProgress(index);
    }

    /**
     * Stores the text and speaks it at once; speak does nothing unless auto-play is running.
     */
    public void setText(String msg) {
        text = msg;
        speak(text, stream_id);
    }

    public void setDanmakuStateChangeListener(DanmakuStateChangeListener danmakuStateChangeListener) {
        this.danmakuStateChangeListener = danmakuStateChangeListener;
    }

    /**
     * Updates the article's progress as well, so an open catalog highlights the new chapter after
     * the refresh.
     */
    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
        if (articleDetail != null && articleDetail.getProgress() != null) {
            articleDetail.getProgress().setChapter_id(chapter_id);
            if (chapterListAdapter != null) {
                chapterListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setHolding(boolean holding) {
        isHolding = holding;
    }

    /**
     * Paid chapters, with pay_status 1, send guests to login. Otherwise playback pauses, with a
     * hold recorded if it was running, the bottom bar hides, and a read URL carrying the session
     * token is passed to the payment listener to check access.
     */
    void onChapterClick(String chapter_id, Chapter chapter) {
        if (chapterSheetDialog.isShowing()) {
            chapterSheetDialog.dismiss();
        }

        if (chapter != null && chapter.getPay_status() == 1 && !SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }


        if (isPlaying) {
            setHolding(true);
        }
        pause();
        hideBottom();
        String jumpUrl = createChapterJump(chapter_id, articleDetail.getArticle_id());
        if (paymentListener != null) {
            paymentListener.checkChapterInfo(chapter_id, jumpUrl, false);
        }
    }

    /**
     * Combines the base play URL with article_id, chapter_id, the session token and type=read.
     */
    private String createChapterJump(String chapter_id, String bookId) {
        String baseUrl = BasePlayUrl.getInstance().getBasePlayUrl(itemView.getContext());
        String token = SessionStore.getInstance().getSession(itemView.getContext()).getToken();
        Map<String, String> params = new HashMap<>();
        params.put("article_id", bookId);
        params.put("chapter_id", chapter_id);
        params.put("token", token);
        params.put("type", "read");
        return UrlFormat.formatUrl(baseUrl, params);
    }

    /**
     * The danmaku icon starts selected, matching danmaku being on. Its parent view takes the click
     * so the whole cell toggles.
     */
    public void renderSetting(CompoundButton.OnCheckedChangeListener changeListener) {
        if (mDanmaku != null) {
            mDanmaku.setSelected(true);
            ((View) mDanmaku.getParent()).setOnClickListener(v -> onDanmakuClick(changeListener, v));
        }
        mSetting.setOnClickListener(v -> onSettingClick(changeListener, v));
    }

    /**
     * Flips the icon and selected state and reports the new on or off state to the listener with a
     * null button.
     */
    void onDanmakuClick(CompoundButton.OnCheckedChangeListener changeListener, View v) {
        if (mDanmaku.isSelected()) {
            mDanmaku.setImageResource(R.mipmap.icon_danmaku_play_off);
            mDanmaku.setSelected(false);
            changeListener.onCheckedChanged(null, false);
        } else {
            mDanmaku.setImageResource(R.mipmap.icon_danmaku_play_on);
            mDanmaku.setSelected(true);
            changeListener.onCheckedChanged(null, true);
        }
    }

    void onViberateChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setViberate(1);
        } else {
            setViberate(0);
        }
    }


    void onShowMiddleChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setShowMiddle(1);
        } else {
            setShowMiddle(0);
        }
    }

    void onDarkModeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setDarkMode(1, danmakuLoadHolder);
        } else {
            setDarkMode(0, danmakuLoadHolder);
        }
    }

    void onBgmVolumeClick(View v, View[] children, View text) {
        if (v.isSelected()) {
            return;
        }
        cancelAll(children);
        v.setSelected(!v.isSelected());

        int volume = Integer.parseInt((String) v.getTag());
        setBgmVolume(volume);
    }

    void onSpeechVolumeClick(View v, View[] children, View text) {
        if (v.isSelected()) {
            return;
        }

        cancelAll(children);
        v.setSelected(!v.isSelected());
        int volume = Integer.parseInt((String) v.getTag());
        setSpeechVolume(volume);
    }

    /**
     * Only permanent focus loss pauses playback; transient losses and focus gain are ignored.
     */
    void onAudioFocusChanged(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                pause();
                break;
        }
    }

}
