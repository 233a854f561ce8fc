/*
 * Drives the control overlay shown over a story page rendered in a WebView, and runs its auto-play
 * loop with narration, background music and sound effects. Callers supply the story through
 * initContral, setMaxProgress (the list of Play segments), setProgress (current stream id) and
 * setText (the text just shown). speak then chooses voice audio, a fetched voice URL or a timed
 * silent wait, and ready or error hands a duration to AutoPlayHolder. Turning the page goes
 * through next, which calls window.next() in the WebView. Settings come from a PlayConfig loaded
 * at construction, so most setters and audio focus do nothing until it arrives.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.animation.Animator;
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
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.base.BasePlayUrl;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.play.Play;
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
import ink.qingli.qinglireader.pages.base.holder.ShareHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.adapter.ChapterListAdapter;
import ink.qingli.qinglireader.pages.detail.dialog.TippingSuccDialog;
import ink.qingli.qinglireader.pages.detail.fragment.CommentDialogFragment;
import ink.qingli.qinglireader.pages.detail.fragment.TippingBottomFragment;
import ink.qingli.qinglireader.pages.detail.listener.CommentLengthListener;
import ink.qingli.qinglireader.pages.detail.listener.DanmakuStateChangeListener;
import ink.qingli.qinglireader.pages.detail.listener.DetailShareListener;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.pages.play.action.PlayAction;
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
 * Implements these listener interfaces so it can be passed as the listener to AutoPlayHolder,
 * AudioPlayer, CommentDialogFragment and TippingBottomFragment, as done below; all the state that
 * follows is read and changed from those callbacks and from view click handlers.
 */
public class MediaX5ControlHolder extends BaseHolder implements AutoPlayClickListener,
        StateReadyListener, CommentLengthListener, TippingListener {

    /**
     * Set only by initContral; next and onFontSizeApplied run JavaScript in it, and next skips the
     * call while it is null.
     */
    private WebView mWebview;
    private View mBack;
    private SimpleDraweeView mAvatar;
    private TextView mUname;
    private View mShare;
    private View mSubscribe;
    private AutoPlayHolder mAutoPlayHolder;
    private AppCompatSeekBar mSeekbar;
    private View mDanmuku;
    private View mLike;
    private ImageView mLikeIv;
    private TextView mLikeTv;
    private ImageView mComment;
    private TextView mCommentTv;
    private View mSetting;
    private View mCatelog;
    private View mTopAction;
    private View mBottomAction;
    private TextView mSeekInfo;
    private View mTap;
    private View mLoading;
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private ImageView mSound;
    private View mFeedBtn;
    private ImageView mDanmaku;
    /**
     * True between play and pause; speak, playEffect and playBgm do nothing while it is false, and
     * the tap handlers use it to choose between manual page turns and auto-play behaviour.
     */
    private boolean isPlaying;
    /**
     * While true, next does not advance the page; it is changed only from outside through
     * setGetStatus.
     */
    private boolean isGetStatus;
    /**
     * Loaded from the config's mute value in renderSound and flipped by the sound button; when
     * true, speak uses silent timing and background music is not started.
     */
    private boolean isMute;
    /**
     * Set when a chapter is picked during playback, so callers can learn through isHolding that
     * play was running before the forced pause.
     */
    private boolean isHolding;
    private ArticleDetail articleDetail;
    /**
     * Current chapter; used to label the chapter name, to mark progress in the catalog and as a
     * request parameter when fetching voice audio.
     */
    private String chapter_id;
    private ShareHolder shareHolder;
    /**
     * Each bottom sheet is built on first use and reused afterwards, so its views and listeners
     * are created only once.
     */
    private BottomSheetDialog shareDialog;
    private BottomSheetDialog settingSheetDialog;
    private BottomSheetDialog chapterSheetDialog;
    private ChapterListAdapter chapterListAdapter;
    /**
     * Filled from the server only while empty; the catalog adapter holds this same list instance,
     * so clearing it and notifying empties the catalog.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    private DetailAction mDetailAction;
    /**
     * Last text passed to setText, replayed by play so auto-play resumes on the segment currently
     * on screen.
     */
    private String text;
    /**
     * Stream id of the current segment, set by setProgress and used to find its Play entry and
     * voice config.
     */
    private String stream_id;
    /**
     * Stream whose audio was last started; a later call for the same stream waits on the existing
     * audio's duration instead of restarting the voice.
     */
    private String pre_stream_id;
    /**
     * Segments with a non-empty stream id, in page order; a segment's index here is its seek bar
     * position.
     */
    private List<Play> playList = new ArrayList<>();
    private NotifyGuideDialog notifyGuideDialog;
    private SpeechAction mSpeechAction;
    private PaymentListener paymentListener;

    private DanmakuStateChangeListener danmakuStateChangeListener;

    private AudioFocusRequest audioFocusRequest;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    /**
     * Screen recorder started from the share sheet and exposed through getmRecoderManager.
     */
    private RecoderManager mRecoderManager = new RecoderManager();
    /**
     * Null until InitConfigTask reports back through onConfigLoaded; every setter below returns
     * early while it is null.
     */
    private PlayConfig playConfig;
    private InitConfigListener initConfigListener;
    private InitConfigTask initConfigTask;
    private PlayAction mPlayAction;
    private AudioPlayer mPlayer;
    private String play_from;
    private AudioBgmPlayer mBgmPlayer;
    /**
     * Most recent background track URL, kept even while paused or muted so play can start it and
     * the fade-out listener can switch to it.
     */
    private String mCurrentBgm;
    private AudioBgmPlayer mEffectPlayer;
    /**
     * Volume ramps on mBgmPlayer whose end points are fixed from the configured BGM volume when
     * built; they are rebuilt whenever that volume changes.
     */
    private FadeInAudio fadeInAudio;
    private FadeInAudio fadeOutAudio;

    /**
     * Looks up every control view, creates the action helpers and the three players, then starts
     * the config load; the players exist before initConfig so onConfigLoaded can apply the stored
     * speech volume to mPlayer.
     */
    public MediaX5ControlHolder(View itemView, String play_from) {
        super(itemView);
        this.play_from = play_from;
        Context context = itemView.getContext();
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
        mTap = itemView.findViewById(R.id.double_tap);
        mLoading = itemView.findViewById(R.id.progress_bar);
        mCover = itemView.findViewById(R.id.detail_cover);
        mTitle = itemView.findViewById(R.id.detail_name);
        mSound = itemView.findViewById(R.id.play_sound_bar);
        mFeedBtn = itemView.findViewById(R.id.play_feed);
        mDanmaku = itemView.findViewById(R.id.danmaku_icon);
        View shareView = LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.components_detail_more, null);
        shareHolder = new ShareHolder(shareView);
        mDetailAction = new DetailAction(itemView.getContext());
        mPlayAction = new PlayAction(itemView.getContext());
        mPlayer = new AudioPlayer(itemView.getContext(), this);
        mBgmPlayer = new AudioBgmPlayer(itemView.getContext(), true);
        mEffectPlayer = new AudioBgmPlayer(itemView.getContext(), false);
        // The loaded config arrives through onConfigLoaded; until then playConfig, the audio focus
        // objects and the fade animations all stay null.
        initConfig();
        setFullScreen();
    }

    private void initConfig() {
        initConfigListener = this::onConfigLoaded;
        initConfigTask = new InitConfigTask(itemView.getContext(), initConfigListener);
        initConfigTask.execute();
    }

    /**
     * Applies the loaded settings: speech volume as a fraction (a stored 80 becomes 0.8f), danmaku
     * transparency if a listener is set, then builds the focus objects and fade ramps and renders
     * the sound icon, which reads playConfig directly.
     */
    void onConfigLoaded(PlayConfig playConfig) {
        this.playConfig = playConfig;
        if (mPlayer != null && playConfig != null) {
            mPlayer.volume(playConfig.getSpeechVolume() / 100.0f);
        }
        if (danmakuStateChangeListener != null && playConfig != null) {
            danmakuStateChangeListener.changeTrans(playConfig.getDanmakuTrans());
        }
        initAudioFocusChangeListener();
        initFadeInFadeOut();
        renderSound();
    }

    /**
     * Asks the page script to reapply its font size after setmFontSize has saved the new value.
     */
    private void onFontSizeApplied() {
        mWebview.evaluateJavascript("javascript:window.setFontSize()", null);
    }

    /**
     * Pushes the top bar below the status bar: top padding is the status bar height plus 12dp,
     * with 16dp on each side and 36dp below.
     */
    private void setFullScreen() {
        mTopAction.setPadding(UIUtils.dip2px(16, itemView.getContext()),
                ScreenUtil.getStatusBarHeight(itemView.getContext()) + UIUtils.dip2px(12, itemView.getContext()),
                UIUtils.dip2px(16, itemView.getContext()),
                UIUtils.dip2px(36, itemView.getContext()));
    }

    /**
     * Loads the narration URL into mPlayer, passes the share of the stream already on screen, and
     * starts it; mPlayer was created with this holder as its listener.
     */
    private void speech(String url, float percent) {
        mPlayer.setMediaSource(itemView.getContext(), Uri.parse(url));
        mPlayer.setPercent(percent);
        mPlayer.start();
    }

    /**
     * Chooses how the current segment is timed. Voice is used only while playing, unmuted and at
     * non-zero volume; otherwise, or when no voice config exists, a silent wait based on text
     * length is used. A voice URL plays directly, a voice token fetches the URL first, and a
     * repeat call for the same stream waits on the audio already loaded.
     */
    private void speak(String text, String stream_id) {
        if (!isPlaying) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            error("text is null");
            return;
        }

        // A player volume of 0 counts as muted, so no audio is loaded at all.
        if (mPlayer.getVolume() == 0 || isMute) {
            mutePlay(text);
            return;
        }

        // percent is the share of the full stream content already shown: 30 characters of a
        // 120-character stream give 0.25, and it stays 1 when the full content is unknown.
        String fullContent = findFullStreamContent(stream_id);
        float percent = 1f;
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(fullContent)) {
            percent = (float) text.length() / fullContent.length();
        }

        // Later pages of a stream whose voice is already loaded do not restart it; they wait for
        // the matching share of that audio's duration instead.
        if (TextUtils.equals(pre_stream_id, stream_id)) {
            mutePagePlay(percent);
            return;
        }

        // Recorded before the lookup, so even a stream that falls back to silent timing counts as
        // started on the next call.
        pre_stream_id = stream_id;
        VoiceConfig voiceConfig = findVoiceConfig(stream_id);
        if (voiceConfig == null) {
            mutePlay(text);
            return;
        }

        // A ready-made voice URL plays directly at the computed percent.
        if (!TextUtils.isEmpty(voiceConfig.getVoice_url())) {
            speech(voiceConfig.getVoice_url(), percent);
            return;
        }

        // Only a token is known, so the playable URL is requested from the server first.
        if (!TextUtils.isEmpty(voiceConfig.getVoice_token())) {
            getSpeechUrl(text, voiceConfig.getVoice_token(), stream_id, percent);
            return;
        }

        // A config with neither URL nor token falls back to timed silent play.
        mutePlay(text);
    }

    /**
     * Silent timing of one second per ten characters, rounded down by integer division and never
     * below one second: 45 characters give 4000 ms and 5 characters give 1000 ms.
     */
    private void mutePlay(String text) {
        ready(Math.max(1, text.length() / 10) * 1000);
    }

    /**
     * Waits for the given share of the loaded audio's duration: with an 8000 ms clip and percent
     * 0.25 the wait is 2000 ms.
     */
    private void mutePagePlay(float percent) {
        ready((long) (mPlayer.getDuration() * percent));
    }

    /**
     * Returns the full content of the first Play whose stream id matches, or null when none
     * matches or that Play has no action control; later entries with the same id are never
     * examined.
     */
    private String findFullStreamContent(String stream_id) {
        for (Play play : playList) {
            if (!TextUtils.equals(stream_id, play.getStream_id())) {
                continue;
            }
            if (play.getAction_control() != null) {
                return play.getAction_control().getContent();
            }
            break;
        }

        return null;
    }

    /**
     * Same search as findFullStreamContent, returning the voice config of the first matching Play,
     * or null.
     */
    private VoiceConfig findVoiceConfig(String stream_id) {
        for (Play play : playList) {
            if (!TextUtils.equals(stream_id, play.getStream_id())) {
                continue;
            }
            if (play.getAction_control() != null) {
                return play.getAction_control().getVoice_config();
            }
            break;
        }

        return null;
    }

    /**
     * Requests a playable voice URL for this stream using the token. On success the returned URL
     * is played at the given percent; on failure the error goes to stats and the segment is timed
     * silently so auto-play keeps moving. With no token or no article it returns without calling
     * ready or error.
     */
    private void getSpeechUrl(String text, String token, String stream_id, float percent) {
        if (TextUtils.isEmpty(token) || articleDetail == null) {
            return;
        }

        mPlayAction.getContentVoice(new ActionListener<VoiceConfig>() {
            @Override
            public void Succ(VoiceConfig result) {
                speech(result.getVoice_url(), percent);
            }

            @Override
            public void Error(String err) {
                Properties properties = new Properties();
                properties.setProperty("message", err);
                SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "error_message", CommonProperties.getCommonProperties(itemView.getContext(), properties));
                mutePlay(text);
            }
        }, articleDetail.getArticle_id(), chapter_id, stream_id, token);
    }

    /**
     * Starts auto-play. The flag is set before speak because speak returns at once while not
     * playing; the loading indicator stays until ready or error hides it, and the stats start
     * event here is paired with the end event sent in pause.
     */
    @Override
    public void play() {
        if (articleDetail == null) {
            return;
        }

        isPlaying = true;
        mLoading.setVisibility(View.VISIBLE);
        // Does nothing until onConfigLoaded has built the focus request or listener.
        requestAudioFocus();

        Properties properties = new Properties();
        properties.setProperty("article_id", articleDetail.getArticle_id());
        // voice_on records the inverse of the mute flag.
        properties.setProperty("voice_on", String.valueOf(!isMute));
        if (playConfig != null) {
            properties.setProperty("voice_value", String.valueOf(playConfig.getSpeechVolume()));
            properties.setProperty("bgm_value", String.valueOf(playConfig.getBgmVolume()));
            properties.setProperty("speed", String.valueOf(playConfig.getSpeed()));
        }
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "auto_play", CommonProperties.getCommonProperties(itemView.getContext(), properties));
        SendStatsWrapper.trackStartEvent(itemView.getContext(), "auto_play_time", CommonProperties.getCommonProperties(itemView.getContext(), properties));

        speak(text, stream_id);

        // Resumes the remembered background track unless sound is muted.
        if (!TextUtils.isEmpty(mCurrentBgm) && !isMute) {
            playBgm(mCurrentBgm);
        }
    }

    /**
     * Stops every audio source and AutoPlayHolder, releases audio focus and closes the play-time
     * stats event; it is also called by destory, by onChapterSelected, on permanent focus loss and
     * by the sound toggle while playing.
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
     * Reports the error to stats, hides the spinner and still moves playback on after a fixed 2000
     * ms, then reapplies the configured speed, which also saves it again.
     */
    @Override
    public void error(String err) {
        Properties properties = new Properties();
        properties.setProperty("message", err);
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "error_message", CommonProperties.getCommonProperties(itemView.getContext(), properties));
        if (mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
        }
        if (mAutoPlayHolder != null) {
            mAutoPlayHolder.play(2000);
            if (playConfig == null) {
                return;
            }
            setmSpeed(playConfig.getSpeed());
        }
    }

    /**
     * Entry point once a segment's duration is known; mutePlay and mutePagePlay call it directly.
     * It hands the duration to AutoPlayHolder and reapplies the configured speed, which also
     * rewrites it to storage.
     */
    @Override
    public void ready(long duration) {
        if (mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
        }

        if (mAutoPlayHolder == null || mPlayer == null) {
            return;
        }

        mAutoPlayHolder.play(duration);
        if (playConfig == null) {
            return;
        }
        setmSpeed(playConfig.getSpeed());
    }

    /**
     * Fades the whole overlay out over 200 ms and only then sets it GONE, so isHide reports true
     * only after the fade ends.
     */
    public void hide() {
        itemView.animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(new SimpleAnimatorListener() {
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
     * Restores alpha as well as visibility because hide leaves the view at alpha 0.
     */
    public void show() {
        itemView.setVisibility(View.VISIBLE);
        itemView.setAlpha(1);
    }

    /**
     * Starts from alpha 0 so the bottom bar fades in over 200 ms each time it is shown.
     */
    public void showBottom() {
        mBottomAction.setVisibility(View.VISIBLE);
        mBottomAction.setAlpha(0);
        mBottomAction.animate()
                .alpha(1)
                .setDuration(200)
                .start();
    }

    public void hideBottom() {
        mBottomAction.setVisibility(View.GONE);
    }

    /**
     * Shows the position 1-based: progress 0 on a seek bar with max 9 reads as 1 of 10.
     */
    public void showProgressInfo() {
        if (mSeekInfo == null || mSeekbar == null) {
            return;
        }

        mSeekInfo.setVisibility(View.VISIBLE);
        mSeekInfo.setAlpha(1);
        mSeekInfo.setText(String.format(itemView.getContext().getString(R.string.progress_formart),
                String.valueOf(mSeekbar.getProgress() + 1), String.valueOf(mSeekbar.getMax() + 1)));
    }

    /**
     * Fades the label out and then hides it; showProgressInfo resets alpha to 1 so a later show is
     * visible again.
     */
    public void hideProgressInfo() {
        if (mSeekInfo == null || mSeekbar == null) {
            return;
        }

        mSeekInfo.animate()
                .alpha(0)
                .setDuration(200)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mSeekInfo.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The danmaku icon starts selected, meaning on, and its parent view takes the clicks so the
     * whole area toggles it; the same listener is also handed to the settings button handler.
     */
    public void renderSetting(CompoundButton.OnCheckedChangeListener listener) {
        if (mDanmaku != null) {
            mDanmaku.setSelected(true);
            ((View) mDanmaku.getParent()).setOnClickListener(v -> onDanmakuToggle(listener, v));
        }
        mSetting.setOnClickListener(v -> onSettingClick(listener, v));
    }

    /**
     * Flips the selected state and icon, and reports the new state to the listener with a null
     * button, so the listener must not use its first argument.
     */
    void onDanmakuToggle(CompoundButton.OnCheckedChangeListener listener, View view) {
        if (mDanmaku.isSelected()) {
            mDanmaku.setImageResource(R.mipmap.icon_danmaku_play_off);
            mDanmaku.setSelected(false);
            listener.onCheckedChanged(null, false);
        } else {
            mDanmaku.setImageResource(R.mipmap.icon_danmaku_play_on);
            mDanmaku.setSelected(true);
            listener.onCheckedChanged(null, true);
        }
    }

    /**
     * Empties the shared chapter list, so the next catalog or chapter-name request fetches
     * chapters again; does nothing before the catalog adapter exists.
     */
    public void clearCateLog() {
        if (chapterList == null || chapterListAdapter == null) {
            return;
        }

        chapterList.clear();
        chapterListAdapter.notifyDataSetChanged();
    }

    public void reZeroProgress() {
        if (mSeekbar == null) {
            return;
        }

        mSeekbar.setProgress(0);
    }

    /**
     * Replaces the bar drawable with the white one only on API 23 and later, then attaches the
     * caller's seek listener.
     */
    public void renderProgressBar(SimpleSeekBarListener listener) {
        if (mSeekbar == null || mSeekInfo == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mSeekbar.setProgressDrawable(itemView.getContext().getResources()
                    .getDrawable(R.drawable.layer_seekbar_bar_white, itemView.getContext().getTheme()));
        }
        mSeekbar.setOnSeekBarChangeListener(listener);
    }

    private void renderBack() {
        if (mBack == null) {
            return;
        }

        mBack.setOnClickListener(this::onBackClick);
    }

    /**
     * The context is cast to Activity here and in many handlers below, so the holder must be
     * inflated with an activity context.
     */
    void onBackClick(View view) {
        ((Activity) itemView.getContext()).onBackPressed();
    }

    private void renderShare() {
        mShare.setOnClickListener(this::onShareClick);
    }

    /**
     * Opens the share sheet for the current article; showActionBottom ignores the click while
     * articleDetail is null.
     */
    void onShareClick(View view) {
        showActionBottom(articleDetail);
    }

    /**
     * Shows the author's avatar and name when present; the tap target is the name's parent view,
     * which opens the author's page by uid.
     */
    private void renderAvatar() {
        if (mAvatar == null || mUname == null || articleDetail == null || articleDetail.getAuthor() == null) {
            return;
        }

        if (!TextUtils.isEmpty(articleDetail.getAuthor().getAvatar())) {
            mAvatar.setImageURI(articleDetail.getAuthor().getAvatar());
        }

        if (!TextUtils.isEmpty(articleDetail.getAuthor().getUser_name())) {
            mUname.setText(articleDetail.getAuthor().getUser_name());
        }


        ((View) mUname.getParent()).setOnClickListener(this::onAvatarClick);
    }

    void onAvatarClick(View view) {
        SpRouter.goOtherDetailStory(itemView.getContext(), articleDetail.getAuthor().getUid());
    }

    /**
     * With comments, shows the active icon and a formatted count; with zero, switches icon and
     * hides the count. The comment icon's parent opens the comment dialog.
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

    /**
     * The catalog button is wired only once an article is bound.
     */
    private void renderCatelog() {
        if (mCatelog == null || articleDetail == null) {
            return;
        }

        mCatelog.setOnClickListener(this::onCatelogClick);
    }

    /**
     * Fetches chapters only while the list is empty, then shows the catalog; a failed fetch is
     * ignored, so the sheet simply does not open.
     */
    public void getChapterData() {
        if (articleDetail == null) {
            return;
        }

        if (chapterList.isEmpty()) {
            mDetailAction.getChapter(new ActionListener<List<Chapter>>() {
                @Override
                public void Succ(List<Chapter> result) {
                    chapterList.addAll(result);
                    showCateLog(chapterList);
                }

                @Override
                public void Error(String sErr) {

                }
            }, articleDetail.getArticle_id());
        } else {
            showCateLog(chapterList);
        }
    }

    /**
     * Maps a seek position to its stream id, returning an empty string for positions outside
     * playList.
     */
    public String getStreamId(int position) {
        if (playList == null) {
            return "";
        }

        if (position < 0 || position >= playList.size()) {
            return "";
        }

        return playList.get(position).getStream_id();
    }

    /**
     * A user_subscribed of 1 shows the followed state and any other value shows the follow button;
     * the image and text views are captured by the click handler so it can update them after the
     * request.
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

    /**
     * Only 0 counts as unsubscribed, so any other value sends an unsubscribe. On success the local
     * flag and views change, and the activity result carries the new state under the subscribe
     * key.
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
                public void Succ(String result) {
                    // The toast is skipped while the activity is finishing, but the icon, text and
                    // flag are still updated.
                    if (!((Activity) itemView.getContext()).isFinishing()) {
                        Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.like_toast), Toast.LENGTH_SHORT).show();
                    }
                    img.setImageResource(R.mipmap.icon_play_followed);
                    tv.setText(itemView.getContext().getString(R.string.has_subscribe));
                    articleDetail.getSubscribe().setUser_subscribed(1);
                    // After a follow, the notification guide dialog is created once and asked to
                    // check whether notifications are enabled.
                    if (notifyGuideDialog == null) {
                        notifyGuideDialog = new NotifyGuideDialog(itemView.getContext());
                    }
                    notifyGuideDialog.checkNotifyEnable();

                    Intent intent = new Intent();
                    intent.putExtra("subscribe", 1);
                    ((Activity) itemView.getContext()).setResult(Activity.RESULT_OK, intent);
                }

                @Override
                public void Error(String sErr) {
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }, articleDetail.getArticle_id(), "enter_play", play_from, "bangumi");
        } else {
            mDetailAction.unsubscribe(new ActionListener<String>() {
                @Override
                public void Succ(String result) {
                    img.setImageResource(R.mipmap.icon_play_follow);
                    tv.setText(itemView.getContext().getString(R.string.subcribe_work));
                    articleDetail.getSubscribe().setUser_subscribed(0);

                    Intent intent = new Intent();
                    intent.putExtra("subscribe", 0);
                    ((Activity) itemView.getContext()).setResult(Activity.RESULT_OK, intent);
                }

                @Override
                public void Error(String sErr) {
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }, articleDetail.getArticle_id());
        }
    }

    private void renderFeed() {
        mFeedBtn.setOnClickListener(this::onFeedClick);
    }

    /**
     * Labels the current chapter with the name of the chapter whose id matches chapter_id, or the
     * first chapter's name when none matches. With no cached chapters it fetches them first; an
     * empty or failed fetch leaves the label unchanged.
     */
    public void renderChapterName() {
        if (chapterList == null) {
            return;
        }

        final TextView info = itemView.findViewById(R.id.detail_info);
        if (!chapterList.isEmpty()) {
            String chapter_name = chapterList.get(0).getName();
            for (Chapter chapter : chapterList) {
                if (TextUtils.equals(chapter.getChapter_id(), chapter_id)) {
                    chapter_name = chapter.getName();
                    break;
                }
            }
            info.setText(chapter_name);
        } else {
            mDetailAction.getChapter(new ActionListener<List<Chapter>>() {
                @Override
                public void Succ(List<Chapter> result) {
                    if (result == null || result.isEmpty()) {
                        return;
                    }

                    chapterList.addAll(result);
                    String chapter_name = chapterList.get(0).getName();
                    for (Chapter chapter : chapterList) {
                        if (TextUtils.equals(chapter.getChapter_id(), chapter_id)) {
                            chapter_name = chapter.getName();
                            break;
                        }
                    }
                    info.setText(chapter_name);
                    return;
                }

                @Override
                public void Error(String sErr) {

                }
            }, articleDetail.getArticle_id());
        }
    }

    /**
     * Active icon when user_liked is 1; the label shows the like count, or the praise text at
     * zero.
     */
    private void renderLike() {
        if (articleDetail == null) {
            return;
        }

        if (mLikeTv == null || mLikeIv == null || mLike == null) {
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

    /**
     * mLike's selected state serves as an in-flight flag: it is set before the request and cleared
     * in both callbacks, so repeated taps are ignored until the server answers.
     */
    void onLikeClick(View view) {
        if (mLike.isSelected() || articleDetail.getLike() == null) {
            return;
        }

        mLike.setSelected(true);
        if (articleDetail.getLike().getUser_liked() == 1) {
            mDetailAction.unlike(new ActionListener<String>() {
                @Override
                public void Succ(String result) {
                    mLikeIv.setImageResource(R.mipmap.icon_like_trans);
                    // The count is decremented locally; reaching 0 swaps the number for the praise
                    // text, so removing a single like shows that text rather than 0.
                    long count = articleDetail.getLike().getLiked_count() - 1;
                    articleDetail.getLike().setLiked_count(count);
                    articleDetail.getLike().setUser_liked(0);
                    if (count == 0) {
                        mLikeTv.setText(itemView.getContext().getString(R.string.parise));
                    } else {
                        mLikeTv.setText(String.valueOf(count));
                    }
                    mLike.setSelected(false);
                }

                @Override
                public void Error(String sErr) {
                    mLike.setSelected(false);
                }
            }, articleDetail.getArticle_id(), "enter_detail");
        } else {
            mDetailAction.like(new ActionListener<String>() {
                @Override
                public void Succ(String result) {
                    mLikeIv.setImageResource(R.mipmap.icon_like_active);
                    long count = articleDetail.getLike().getLiked_count() + 1;
                    articleDetail.getLike().setLiked_count(count);
                    articleDetail.getLike().setUser_liked(1);
                    mLikeTv.setText(String.valueOf(count));
                    mLike.setSelected(false);
                }

                @Override
                public void Error(String sErr) {
                    mLike.setSelected(false);
                }
            }, articleDetail.getArticle_id(), "enter_detail");
        }
    }

    /**
     * Syncs the subscribe state from outside: 0 means not subscribed and any other value means
     * subscribed.
     */
    public void setSubscribe(int is_subscribe) {
        if (articleDetail == null || articleDetail.getSubscribe() == null || mSubscribe == null) {
            return;
        }

        if (is_subscribe == 0) {
            articleDetail.getSubscribe().setUser_subscribed(0);
            ((ImageView) mSubscribe.findViewById(R.id.play_subscribe_img)).setImageResource(R.mipmap.icon_play_follow);
            ((TextView) mSubscribe.findViewById(R.id.play_subscribe_tv)).setText(itemView.getContext().getString(R.string.subcribe_work));
        } else {
            articleDetail.getSubscribe().setUser_subscribed(1);
            ((ImageView) mSubscribe.findViewById(R.id.play_subscribe_img)).setImageResource(R.mipmap.icon_play_followed);
            ((TextView) mSubscribe.findViewById(R.id.play_subscribe_tv)).setText(itemView.getContext().getString(R.string.has_subscribe));
        }
    }

    /**
     * The tap target is the grandparent of the title view, which opens the article detail page.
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
            ((View) mTitle.getParent().getParent()).setOnClickListener(this::onDetailClick);
        }
    }

    private void renderTap() {
        if (mTap == null) {
            return;
        }
        mTap.setOnClickListener(this::onTapClick);
        mTap.setOnLongClickListener(this::onTapLongClick);
    }

    /**
     * A tap turns the page only when auto-play is off, with haptic feedback if vibration is
     * enabled; during playback it just shows a toast. Any exception from the feedback step,
     * including one from a playConfig not yet loaded, is printed and the page still advances.
     */
    void onTapClick(View view) {
        if (!isPlaying) {
            try {
                if (playConfig.getViberate() > 0) {
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            next();
        } else {
            Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.in_play_mode), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A long press advances only during playback, and always consumes the event.
     */
    private boolean onTapLongClick(View view) {
        if (isPlaying) {
            next();
        }

        return true;
    }

    /**
     * Only a permanent focus loss pauses playback; transient losses and regained focus are
     * ignored.
     */
    void onFocusChanged(int focus) {
        switch (focus) {
            case AudioManager.AUDIOFOCUS_LOSS:
                pause();
                break;
        }
    }

    /**
     * Stores 0 under playversion in play_config, closes this activity and reopens playback for the
     * article with detail as the source.
     */
    void onVersionNewClick(View view) {
        if (settingSheetDialog.isShowing()) {
            settingSheetDialog.dismiss();
        }
        LocalStorge.getInstance("play_config").setInt(itemView.getContext(), "playversion", 0);
        ((Activity) itemView.getContext()).finish();
        SpRouter.goPlay(itemView.getContext(), articleDetail.getArticle_id(), "detail");
    }

    void onFeedClick(View view) {
        showTapping();
    }

    void onDetailClick(View view) {
        SpRouter.goDetail(itemView.getContext(), articleDetail.getArticle_id());
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setHolding(boolean holding) {
        isHolding = holding;
    }

    public boolean isHolding() {
        return isHolding;
    }

    /**
     * Records the stream and moves the seek bar to its index in playList. The loop leaves position
     * at playList.size() when nothing matches, which exceeds the max of size minus one, so an
     * unknown stream leaves the bar where it was: with 5 segments the max is 4 and a miss gives 5.
     */
    public void setProgress(String stream_id) {
        this.stream_id = stream_id;
        if (playList == null) {
            return;
        }

        int position = 0;
        for (; position < playList.size(); position++) {
            if (TextUtils.equals(playList.get(position).getStream_id(), stream_id)) {
                break;
            }
        }

        if (position > mSeekbar.getMax()) {
            return;
        }

        mSeekbar.setProgress(position);
    }

    /**
     * Same 1-based text as showProgressInfo, without its null checks or visibility change.
     */
    public void changeProgressInfo() {
        mSeekInfo.setText(String.format(itemView.getContext().getString(R.string.progress_formart),
                String.valueOf(mSeekbar.getProgress() + 1), String.valueOf(mSeekbar.getMax() + 1)));
    }

    /**
     * Builds the sheet and its share listener on the first call and only shows it afterwards, so
     * the listener keeps the article and playList references captured that first time.
     */
    private void showActionBottom(ArticleDetail articleDetail) {
        if (shareHolder == null || articleDetail == null) {
            return;
        }

        if (shareDialog == null) {
            shareDialog = new BottomSheetDialog(itemView.getContext());
            shareHolder.setShare(new DetailShareListener(itemView.getContext()) {
                @Override
                public void shareToWeibo(Map<String, String> shareParams, Bitmap bitmap) {
                    super.shareToWeibo(shareParams, bitmap);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToWx(Map<String, String> shareParams, Bitmap bitmap) {
                    super.shareToWx(shareParams, bitmap);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToCircle(Map<String, String> shareParams, Bitmap bitmap) {
                    super.shareToCircle(shareParams, bitmap);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToQQ(Map<String, String> shareParams) {
                    super.shareToQQ(shareParams);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToQzone(Map<String, String> shareParams) {
                    super.shareToQzone(shareParams);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                // Cancel only closes the sheet.
                @Override
                public void cancel() {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void copyUrl() {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }

                    // Copies the article's share URL, built from a format string and the article
                    // id, to the clipboard.
                    ClipboardManager clipboard = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("shareText", String.format(itemView.getContext().getString(R.string.share_detail_url), articleDetail.getArticle_id()));
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.url_has_been_copy), Toast.LENGTH_SHORT).show();
                }

                // Hides the overlay before opening the long-image preview with the segments and
                // the current stream id.
                @Override
                public void shareLongImage(List<Play> page_data) {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    MediaX5ControlHolder.this.hide();
                    SpRouter.goPreview(itemView.getContext(), page_data, stream_id);
                }

                @Override
                public void reportDetail() {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    SpRouter.goReport(itemView.getContext(), articleDetail.getArticle_id());
                }

                // Screen recording is set up against the activity's recoder_layout view, then
                // initialised and started.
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
            }, articleDetail, playList, true);
            shareDialog.setContentView(shareHolder.getItemView());
            shareDialog.show();
        } else {
            shareDialog.show();
        }
    }

    /**
     * Builds the settings sheet once: groups of option views whose tags hold the numeric value
     * they stand for, each wired so one option per group stays selected. The initial selection
     * comes from playConfig at build time; later changes are kept in step by the click handlers.
     */
    private void showSetting(CompoundButton.OnCheckedChangeListener listener) {
        if (settingSheetDialog == null) {
            settingSheetDialog = new BottomSheetDialog(itemView.getContext());
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_play_setting, null);
            View[] fontsize = {
                    view.findViewById(R.id.font_small),
                    view.findViewById(R.id.font_stander),
                    view.findViewById(R.id.font_big)
            };
            View[] speeds = {
                    view.findViewById(R.id.speed_05),
                    view.findViewById(R.id.speed_75),
                    view.findViewById(R.id.speed_10),
                    view.findViewById(R.id.speed_125),
                    view.findViewById(R.id.speed_15),
                    view.findViewById(R.id.speed_20)
            };
            View[] bgmvolumes = {
                    view.findViewById(R.id.bgm_volume_0),
                    view.findViewById(R.id.bgm_volume_25),
                    view.findViewById(R.id.bgm_volume_50),
                    view.findViewById(R.id.bgm_volume_75),
                    view.findViewById(R.id.bgm_volume_100)
            };
            View[] speechvolumes = {
                    view.findViewById(R.id.speech_volume_0),
                    view.findViewById(R.id.speech_volume_25),
                    view.findViewById(R.id.speech_volume_50),
                    view.findViewById(R.id.speech_volume_75),
                    view.findViewById(R.id.speech_volume_100)
            };

            View[] danmaku_trans = {
                    view.findViewById(R.id.dmtrans_volume_25),
                    view.findViewById(R.id.dmtrans_volume_50),
                    view.findViewById(R.id.dmtrans_volume_75),
                    view.findViewById(R.id.dmtrans_volume_100)
            };

            // Each loop variable is captured by its lambda, so every option passes itself and its
            // whole group to the handler.
            for (View font : bgmvolumes) {
                font.setOnClickListener(v -> onBgmVolumeClick(font, bgmvolumes, v));
            }
            for (View font : speechvolumes) {
                font.setOnClickListener(v -> onSpeechVolumeClick(font, speechvolumes, v));
            }
            for (View font : fontsize) {
                font.setOnClickListener(v -> onFontSizeClick(font, fontsize, v));
            }
            for (View speed : speeds) {
                speed.setOnClickListener(v -> onSpeedClick(speed, speeds, v));
            }
            for (View font : danmaku_trans) {
                font.setOnClickListener(v -> onDanmakuTransClick(font, danmaku_trans, v));
            }

            SwitchCompat viberate = view.findViewById(R.id.viberate);
            viberate.setOnCheckedChangeListener(this::onViberateChanged);
            // Only the switch to the other player version is offered; the entry for this version
            // is hidden.
            view.findViewById(R.id.version_old).setVisibility(View.GONE);
            view.findViewById(R.id.version_new).setOnClickListener(this::onVersionNewClick);

            seletedSetting(fontsize, speeds, bgmvolumes, speechvolumes, danmaku_trans, viberate);
            settingSheetDialog.setContentView(view);
        }

        settingSheetDialog.show();
    }

    /**
     * Marks the option whose string tag equals the stored value, such as a tag of 100 for a stored
     * speed of 100; no option is marked when no tag matches, and none at all before the config
     * loads.
     */
    private void seletedSetting(View[] fontsize, View[] speeds, View[] bgmvolumes, View[] speechvolumes, View[] danmaku_trans,
                                SwitchCompat viberate) {
        if (playConfig == null) {
            return;
        }
        for (View font : fontsize) {
            if (TextUtils.equals((String) font.getTag(), String.valueOf(playConfig.getFontSize()))) {
                font.setSelected(true);
            }
        }
        for (View speed : speeds) {
            if (TextUtils.equals((String) speed.getTag(), String.valueOf(playConfig.getSpeed()))) {
                speed.setSelected(true);
            }
        }
        for (View font : bgmvolumes) {
            if (TextUtils.equals((String) font.getTag(), String.valueOf(playConfig.getBgmVolume()))) {
                font.setSelected(true);
            }
        }
        for (View font : speechvolumes) {
            if (TextUtils.equals((String) font.getTag(), String.valueOf(playConfig.getSpeechVolume()))) {
                font.setSelected(true);
            }
        }
        for (View font : danmaku_trans) {
            if (TextUtils.equals((String) font.getTag(), String.valueOf(playConfig.getDanmakuTrans()))) {
                font.setSelected(true);
            }
        }

        if (playConfig.getViberate() > 0) {
            viberate.setChecked(true);
        } else {
            viberate.setChecked(false);
        }
    }

    /**
     * Stores the switch as 1 or 0.
     */
    private void onViberateChanged(CompoundButton buttonView, boolean isViberate) {
        if (isViberate) {
            setViberate(1);
        } else {
            setViberate(0);
        }
    }

    /**
     * Tapping the chosen option does nothing; otherwise the group is cleared, this option selected
     * and its tag parsed as an integer, so every tag in these groups must be a numeric string.
     */
    void onFontSizeClick(View font, View[] fontSizes, View view) {
        if (font.isSelected()) {
            return;
        }
        cancelAll(fontSizes);
        font.setSelected(!font.isSelected());

        setmFontSize(Integer.parseInt((String) font.getTag()));
    }

    /**
     * Same pattern for speed; the parsed tag goes to setmSpeed.
     */
    void onSpeedClick(View speed, View[] speeds, View view) {
        if (speed.isSelected()) {
            return;
        }
        cancelAll(speeds);
        speed.setSelected(!speed.isSelected());

        setmSpeed(Integer.parseInt((String) speed.getTag()));
    }

    /**
     * Same pattern for danmaku transparency.
     */
    void onDanmakuTransClick(View danmaku, View[] danmakuTrans, View view) {
        if (danmaku.isSelected()) {
            return;
        }
        cancelAll(danmakuTrans);
        danmaku.setSelected(!danmaku.isSelected());

        setDanmakuTrans(Integer.parseInt((String) danmaku.getTag()));
    }

    /**
     * Same pattern for background music volume.
     */
    void onBgmVolumeClick(View volume, View[] bgmVolumes, View view) {
        if (volume.isSelected()) {
            return;
        }

        cancelAll(bgmVolumes);
        volume.setSelected(!volume.isSelected());

        setBgmVolume(Integer.parseInt((String) volume.getTag()));
    }

    /**
     * Same pattern for narration volume.
     */
    void onSpeechVolumeClick(View volume, View[] speechVolumes, View view) {
        if (volume.isSelected()) {
            return;
        }

        cancelAll(speechVolumes);
        volume.setSelected(!volume.isSelected());

        setSpeechVolume(Integer.parseInt((String) volume.getTag()));
    }

    private void cancelAll(View[] fontSizes) {
        for (View font : fontSizes) {
            font.setSelected(false);
        }
    }

    void onSettingClick(CompoundButton.OnCheckedChangeListener listener, View view) {
        showSetting(listener);
    }

    /**
     * Flips mute, updates the icon and saves the flag as 1 or 0 under ismute. While playing, a
     * pause followed by play restarts the segment so speak and the background music pick up the
     * new mute state.
     */
    void onSoundClick(View v) {
        if (isMute) {
            mSound.setImageResource(R.mipmap.icon_sound);
            isMute = false;
            SetConfigTask task = new SetConfigTask(itemView.getContext(), "ismute");
            task.execute(0);

            if (isPlaying) {
                pause();
                play();
            }
        } else {
            mSound.setImageResource(R.mipmap.icon_sound_mute);
            isMute = true;
            SetConfigTask task = new SetConfigTask(itemView.getContext(), "ismute");
            task.execute(1);

            if (isPlaying) {
                pause();
                play();
            }
        }
    }

    /**
     * Reads the saved mute flag, where 1 means muted, and sets the icon to match before wiring the
     * toggle.
     */
    private void renderSound() {
        if (mSound == null) {
            return;
        }

        int mute = playConfig.getMute();
        isMute = mute == 1;

        if (isMute) {
            mSound.setImageResource(R.mipmap.icon_sound_mute);
        } else {
            mSound.setImageResource(R.mipmap.icon_sound);
        }

        mSound.setOnClickListener(this::onSoundClick);
    }

    /**
     * The stats event is sent before the empty-id check, so it is recorded even when no dialog
     * opens. A new fragment is created per click and shown under the tag that
     * getCommentDialogFragment looks up.
     */
    void onCommentClick(View view) {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            properties.setProperty("article_id", articleDetail.getArticle_id());
        }
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "play_comment", CommonProperties.getCommonProperties(itemView.getContext(), properties));

        if (TextUtils.isEmpty(articleDetail.getArticle_id())) {
            return;
        }

        CommentDialogFragment commentDialogFragment = createCommentFragment();

        // The context is cast to BaseActivity to reach its fragment manager.
        BaseActivity activity = (BaseActivity) itemView.getContext();
        if (!commentDialogFragment.isAdded()) {
            commentDialogFragment.show(activity.getSupportFragmentManager(), "commentDialogFragment");
        }
    }

    void onCatelogClick(View v) {
        getChapterData();
    }

    /**
     * The fragment receives the article id in its arguments and this holder as its comment-length
     * listener.
     */
    private CommentDialogFragment createCommentFragment() {
        CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
        commentDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleDetail.getArticle_id());
        commentDialogFragment.setArguments(bundle);
        commentDialogFragment.setCommentLengthListener(this);
        commentDialogFragment.setArticleDetail(articleDetail);
        return commentDialogFragment;
    }

    public CommentDialogFragment getCommentDialogFragment() {
        Fragment fragment = ((BaseActivity) itemView.getContext()).getSupportFragmentManager().findFragmentByTag("commentDialogFragment");
        if (fragment instanceof CommentDialogFragment) {
            return (CommentDialogFragment) fragment;
        }

        return null;
    }

    @Override
    public void changeCommentLength(long length) {
        if (articleDetail == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("follow");
        intent.putExtra("article_id", articleDetail.getArticle_id());
        intent.putExtra("comment_count", length);
    }

    /**
     * Shows the catalog sheet, skipping it while the article is missing or the activity is
     * finishing. On first use it builds the sheet with header text, an order toggle and a list
     * bound to the shared chapter list; after that it only refreshes.
     */
    private void showCateLog(List<Chapter> data) {
        if (articleDetail == null) {
            return;
        }

        if (itemView.getContext() == null) {
            return;
        }

        if (((Activity) itemView.getContext()).isFinishing()) {
            return;
        }
        if (chapterSheetDialog == null) {
            // The session's uid is passed to the chapter adapter.
            String uid = SessionStore.getInstance().getSession(itemView.getContext()).getUid();
            chapterSheetDialog = new BottomSheetDialog(itemView.getContext());
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_play_chapter, null);

            RecyclerView recyclerView = view.findViewById(R.id.catelog_recycle);
            TextView article_title = view.findViewById(R.id.article_title);
            TextView order_btn = view.findViewById(R.id.order_btn);
            ImageView order_btn_iv = view.findViewById(R.id.order_btn_iv);
            TextView article_status = view.findViewById(R.id.article_status);
            article_title.setText(articleDetail.getTitle());
            if (articleDetail != null && articleDetail.getChapter() != null) {
                // The status line uses the ended text when set_state is 2 and the serializing text
                // otherwise, together with the chapter count.
                article_status.setText(String.format(itemView.getContext().getString(R.string.update_format_chapter),
                        articleDetail.getSet_state() == 2 ? itemView.getContext().getString(R.string.ended) :
                                itemView.getContext().getString(R.string.article_serialize_during)
                        , articleDetail.getChapter().getChapter_count()));
            }
            order_btn.setOnClickListener(v -> onOrderToggle(order_btn, order_btn_iv, manager, v));
            article_title.setOnClickListener(this::onTitleClick);

            recyclerView.setLayoutManager(manager);
            // The adapter receives the list only when first built; later calls refresh through
            // notifyDataSetChanged, which works because every caller passes the same chapterList
            // instance.
            chapterListAdapter = new ChapterListAdapter(itemView.getContext(), data);
            chapterListAdapter.setArticleDetail(articleDetail);
            chapterListAdapter.setUid(uid);
            chapterListAdapter.setOnChapterClick(this::onChapterSelected);
            recyclerView.setAdapter(chapterListAdapter);

            chapterSheetDialog.setContentView(view);
        }

        if (chapterListAdapter != null) {
            // Writes the current chapter into the article's progress before refreshing; the
            // adapter holds the same article through setArticleDetail.
            if (articleDetail.getProgress() != null && !TextUtils.isEmpty(chapter_id)) {
                articleDetail.getProgress().setChapter_id(chapter_id);
            }
            chapterListAdapter.notifyDataSetChanged();
        }

        // Showing is skipped while already visible, so a second call cannot stack another show.
        if (!chapterSheetDialog.isShowing()) {
            chapterSheetDialog.show();
        }
    }

    /**
     * When selected, the list is laid out reversed and stacked from the end, so the last chapter
     * appears first; unselected restores normal order.
     */
    private void onOrderToggle(TextView orderBtn, ImageView orderBtnIv, LinearLayoutManager manager, View view) {
        orderBtn.setSelected(!orderBtn.isSelected());
        if (orderBtn.isSelected()) {
            orderBtn.setText(itemView.getContext().getString(R.string.order_mius));
            orderBtnIv.setImageResource(R.mipmap.icon_chapter_reverse);
        } else {
            orderBtn.setText(itemView.getContext().getString(R.string.order_add));
            orderBtnIv.setImageResource(R.mipmap.icon_chapter_verse);
        }
        manager.setStackFromEnd(orderBtn.isSelected());
        manager.setReverseLayout(orderBtn.isSelected());
    }

    void onTitleClick(View view) {
        if (articleDetail != null) {
            SpRouter.goDetail(itemView.getContext(), articleDetail.getArticle_id());
        }
    }

    /**
     * A paid chapter, with pay_status 1, sends a logged-out user to login and stops there.
     * Otherwise playback is paused, with isHolding recording whether it was running, and the
     * chapter goes to the payment listener together with a jump URL, if a listener is set.
     */
    void onChapterSelected(String url, Chapter chapter) {
        if (chapterSheetDialog.isShowing()) {
            chapterSheetDialog.dismiss();
        }

        if (chapter != null && chapter.getPay_status() == 1) {
            if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
                SpRouter.goLogin(itemView.getContext());
                return;
            }
        }

        if (isPlaying) {
            setHolding(true);
        }

        pause();
        hideBottom();

        String jumpUrl = createChapterJump(url, articleDetail.getArticle_id());
        if (paymentListener != null) {
            paymentListener.checkChapterInfo(url, jumpUrl, false);
        }
    }

    /**
     * Stores the WebView, article and chapter, then wires every button that depends on the
     * article; handlers read these fields later, so a second call rebinds them to the new article.
     */
    public void initContral(WebView mWebview, ArticleDetail articleDetail, String chapter_id) {
        this.articleDetail = articleDetail;
        this.chapter_id = chapter_id;
        this.mWebview = mWebview;
        mSpeechAction = new SpeechAction(itemView.getContext());

        renderBack();
        renderShare();
        renderAvatar();
        renderCommentCount();
        renderCatelog();
        renderSubscribe();
        renderLike();
        renderTap();
        renderDetail();
        renderFeed();
    }

    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * Builds the play page URL from the base play URL with article_id, chapter_id taken from the
     * url argument, the session token and type read.
     */
    private String createChapterJump(String url, String articleId) {
        String token = SessionStore.getInstance().getSession(itemView.getContext()).getToken();
        Map<String, String> params = new HashMap<>();
        params.put("article_id", articleId);
        params.put("chapter_id", url);
        params.put("token", token);
        params.put("type", "read");
        String jumpUrl = UrlFormat.formatUrl(BasePlayUrl.getInstance().getBasePlayUrl(itemView.getContext()), params);
        return jumpUrl;
    }

    /**
     * Keeps only segments that have a stream id: 6 segments with 2 blank ids leave 4 and the bar
     * max becomes 3. With none kept the max is left unchanged, and the current stream is then
     * located again in the new list.
     */
    public void setMaxProgress(List<Play> playList) {
        List<Play> playLists = new ArrayList<>();
        for (Play play : playList) {
            if (TextUtils.isEmpty(play.getStream_id())) {
                continue;
            } else {
                playLists.add(play);
            }
        }
        this.playList.clear();
        this.playList.addAll(playLists);
        if (this.playList.size() > 0) {
            mSeekbar.setMax(this.playList.size() - 1);
        }
        setProgress(stream_id);
    }

    /**
     * Requires login; otherwise opens the tipping sheet for this article with from_play as source
     * and this holder as the listener for the result.
     */
    @Override
    public void showTapping() {
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }

        TippingBottomFragment tippingBottomFragment = new TippingBottomFragment();
        tippingBottomFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleDetail.getArticle_id());
        bundle.putString("from", "from_play");
        tippingBottomFragment.setArguments(bundle);
        tippingBottomFragment.setTippingListener(this);
        if (!tippingBottomFragment.isAdded()) {
            tippingBottomFragment.show(((BaseActivity) itemView.getContext()).getSupportFragmentManager(), "tippingBottomFragment");
        }
    }

    /**
     * Stores the new volume, cancels both ramps and rebuilds them because their end points were
     * fixed from the old volume, saves it, and sets the BGM player to the new fraction, so 75
     * becomes 0.75f.
     */
    private void setBgmVolume(int volume) {
        if (playConfig == null) {
            return;
        }

        playConfig.setBgmVolume(volume);
        if (fadeInAudio != null && fadeOutAudio != null) {
            fadeInAudio.cancel();
            fadeOutAudio.cancel();
        }
        initFadeInFadeOut();
        SetConfigTask task = new SetConfigTask(itemView.getContext(), "bgmvolume");
        task.execute(volume);
        if (mBgmPlayer != null) {
            mBgmPlayer.setVolume((float) (playConfig.getBgmVolume() * 0.01));
        }
    }

    private void setViberate(int viberate) {
        if (playConfig == null) {
            return;
        }

        playConfig.setViberate(viberate);
        SetConfigTask task = new SetConfigTask(itemView.getContext(), "isvaberate");
        task.execute(viberate);
    }

    /**
     * Saves the size, then asks the page on the UI thread to reapply its font size.
     */
    private void setmFontSize(int size) {
        if (playConfig == null) {
            return;
        }

        playConfig.setFontSize(size);
        SetConfigTask task = new SetConfigTask(itemView.getContext(), "font");
        task.execute(size);
        ((Activity) itemView.getContext()).runOnUiThread(this::onFontSizeApplied);
    }

    public RecoderManager getmRecoderManager() {
        return mRecoderManager;
    }

    /**
     * Speed is kept as a percentage: AutoPlayHolder gets the integer and the voice player the
     * fraction, so 150 becomes 1.5f. It is saved on every call, including the calls from ready and
     * error.
     */
    private void setmSpeed(int speed) {
        if (playConfig == null) {
            return;
        }

        playConfig.setSpeed(speed);
        if (mAutoPlayHolder != null) {
            mAutoPlayHolder.setSpeed(speed);
        }
        if (mPlayer != null) {
            mPlayer.setSpeed((float) (speed * 0.01));
        }
        SetConfigTask task = new SetConfigTask(itemView.getContext(), "speed_new");
        task.execute(speed);
    }

    /**
     * Same percentage scaling for narration: 50 sets the player volume to 0.5f.
     */
    private void setSpeechVolume(int volume) {
        if (playConfig == null) {
            return;
        }

        playConfig.setSpeechVolume(volume);
        SetConfigTask task = new SetConfigTask(itemView.getContext(), "speechvolume");
        task.execute(volume);
        if (mPlayer != null) {
            mPlayer.volume((float) (playConfig.getSpeechVolume() * 0.01));
        }
    }

    /**
     * Forwards the transparency value unchanged to the danmaku listener before saving it.
     */
    private void setDanmakuTrans(int danmaku_trans) {
        if (playConfig == null) {
            return;
        }

        playConfig.setDanmakuTrans(danmaku_trans);
        if (danmakuStateChangeListener != null) {
            danmakuStateChangeListener.changeTrans(danmaku_trans);
        }
        SetConfigTask task = new SetConfigTask(itemView.getContext(), "danmaku_trans");
        task.execute(danmaku_trans);
    }

    @Override
    public void goFansRank() {
    }

    public View getDanmuBtn() {
        return mDanmuku;
    }

    /**
     * After a successful tip, shows the success dialog for the author unless the activity is
     * finishing.
     */
    @Override
    public void tappingSucc(Sugar sugar) {
        if (articleDetail == null || ((Activity) itemView.getContext()).isFinishing()) {
            return;
        }

        TippingSuccDialog tippingSuccDialog = new TippingSuccDialog();
        tippingSuccDialog.setUserDetail(articleDetail.getAuthor());
        tippingSuccDialog.show(((BaseActivity) itemView.getContext()).getSupportFragmentManager(),
                "tippingSuccDialog");
    }

    @Override
    public void tappingFail() {

    }

    public boolean isGetStatus() {
        return isGetStatus;
    }

    public void setGetStatus(boolean getStatus) {
        isGetStatus = getStatus;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setDanmakuStateChangeListener(DanmakuStateChangeListener danmakuStateChangeListener) {
        this.danmakuStateChangeListener = danmakuStateChangeListener;
    }

    /**
     * Advances the page by calling window.next() in the page script; skipped before initContral
     * and while isGetStatus is set.
     */
    @Override
    public void next() {
        if (mWebview != null && !isGetStatus) {
            mWebview.evaluateJavascript("javascript:window.next()", null);
        }
    }

    /**
     * Remembers the shown text for a later play and, if already playing, voices or times it right
     * away.
     */
    public void setText(String text) {
        this.text = text;
        speak(text, stream_id);
    }

    /**
     * Runs pause first so the stats event and audio focus are closed, then stops each player.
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
     * Effects play only during auto-play and always at a fixed volume of 0.25, whatever the BGM or
     * speech settings.
     */
    public void playEffect(String music_url) {
        if (!isPlaying) {
            return;
        }

        if (mEffectPlayer != null) {
            mEffectPlayer.setMediaSource(itemView.getContext(), Uri.parse(music_url));
            mEffectPlayer.setVolume(0.25f);
            mEffectPlayer.start();
        }
    }

    /**
     * A new track while one is playing fades the old one out over 3000 ms, and the fade-out
     * listener then loads mCurrentBgm and fades it in; from silence the track is loaded and faded
     * in at once. Nothing is played before the ramps are built.
     */
    public void playBgm(String music_url) {
        // Stored first so a paused or muted holder still knows which track play should resume.
        mCurrentBgm = music_url;
        if (!isPlaying || isMute) {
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
     * Android O and later use the AudioFocusRequest built in initAudioFocusChangeListener; older
     * versions pass the listener with the music stream and full gain.
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           if (audioFocusRequest != null) {
               audioManager.requestAudioFocus(audioFocusRequest);
           }
        } else {
            if (onAudioFocusChangeListener != null) {
                audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * Releases focus in the same form it was requested.
     */
    private void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
        } else {
            if (onAudioFocusChangeListener != null) {
                audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            }
        }
    }

    /**
     * Both forms route focus changes to onFocusChanged; the request built for Android O and later
     * asks for full gain.
     */
    private void initAudioFocusChangeListener() {
        onAudioFocusChangeListener = this::onFocusChanged;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
            builder.setOnAudioFocusChangeListener(onAudioFocusChangeListener);
            audioFocusRequest = builder.build();
        }
    }

    /**
     * Builds two linear 3000 ms volume ramps on mBgmPlayer: in from 0 to the configured BGM
     * fraction, and out from that fraction back to 0; with a BGM volume of 50 they run between 0
     * and 0.5.
     */
    private void initFadeInFadeOut() {
        if (playConfig == null) {
            return;
        }

        fadeInAudio = new FadeInAudio(mBgmPlayer, 0.0f, playConfig.getBgmVolume() / 100.0f);
        fadeInAudio.setInterpolator(new LinearInterpolator());
        fadeInAudio.setDuration(3000);

        fadeOutAudio = new FadeInAudio(mBgmPlayer, playConfig.getBgmVolume() / 100.0f, 0.0f);
        fadeOutAudio.setInterpolator(new LinearInterpolator());
        fadeOutAudio.setDuration(3000);
        // once the old track has faded out, switch to the current bgm and fade it in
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
}
