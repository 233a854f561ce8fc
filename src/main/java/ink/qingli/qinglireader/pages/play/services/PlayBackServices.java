/*
 * Runs read-aloud playback of one chapter as a foreground service. The chapter's entry list is
 * fetched through PlayAction. Each entry either plays a voice clip or waits briefly, and a delayed
 * NEXT message on PlayBackHandler then moves `index` forward. The usual flow is onStartCommand →
 * getData → initStreamPlay → playFirst → play → ready → next → play, and so on. `index`, `isPlay`,
 * `hold` and `mStreamPlay` are shared across these calls. Commands arrive as
 * "services_sound_control" broadcasts, some fired from the notification, and state goes back to
 * the UI as local "services_sound_load_complete" broadcasts told apart by their "type" extra.
 */
package ink.qingli.qinglireader.pages.play.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.PreloadResource;
import ink.qingli.nativeplay.bean.SenceData;
import ink.qingli.nativeplay.bean.SenceSoundData;
import ink.qingli.nativeplay.bean.StreamPlay;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.play.VoiceConfig;
import ink.qingli.qinglireader.audio.AudioBgmPlayer;
import ink.qingli.qinglireader.audio.AudioPlayer;
import ink.qingli.qinglireader.audio.fade.FadeInAudio;
import ink.qingli.qinglireader.audio.listener.StateReadyListener;
import ink.qingli.qinglireader.base.impl.SimpleAnimationListener;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleActionListener;
import ink.qingli.qinglireader.pages.play.PlayFactory;
import ink.qingli.qinglireader.pages.play.action.PlayAction;
import ink.qingli.qinglireader.pages.play.listener.AutoPlayClickListener;
import ink.qingli.qinglireader.pages.soundmode.listener.SoundControlListener;
import ink.qingli.qinglireader.pages.soundmode.listener.SoundControlRecevier;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoBitmapListener;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoImageDownloader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as the player's ready listener (it is passed to AudioPlayer), as the auto-play target and
 * as the handler for sound-control commands, so one object owns the playback state for all three
 * roles.
 */
public class PlayBackServices extends Service implements StateReadyListener, AutoPlayClickListener, SoundControlListener {

    /**
     * The only message `what` handled by PlayBackHandler. A delayed NEXT is the step that moves
     * playback from one entry to the next.
     */
    private static final int NEXT = 0x01;
    private ArticleDetail articleDetail;
    private StreamPlay mStreamPlay;
    /**
     * URL of the background music in effect. It is set by the scan in initStreamPlay and by
     * playBgm, and read when a fade-out ends.
     */
    private String mCurrentBgm;
    /**
     * Stream id of the current entry. play() sets it, saveProgress reports it, and initStreamPlay
     * overwrites it with the resume point the server returned.
     */
    private String mCurrentStreamId;
    private String article_id;
    private String chapter_id;
    private AudioPlayer mPlayer;
    private AudioBgmPlayer mBgmPlayer;
    /**
     * A second AudioBgmPlayer built with `false`, used only by playEffect.
     */
    private AudioBgmPlayer mEffectPlayer;
    private FadeInAudio fadeInAudio;
    /**
     * Despite its type name, this runs from volume 1 to 0. Both fades are created in
     * onStartCommand, so playBgm does nothing to the players before the first start.
     */
    private FadeInAudio fadeOutAudio;
    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    private final static String CHANNEL_ID = "SoundModeNotify";
    private static final int NOTIFY_ID = 67572;
    private SoundControlRecevier soundControlRecevier;
    /**
     * True from playFirst until clearStatus runs, for example through pause or stop.
     */
    private boolean isPlay;
    /**
     * Set by hold() only while playing, and cleared by playFirst. It marks a pause that was forced
     * rather than chosen, so seek and changeChapter can resume playback afterwards.
     */
    private boolean hold;
    private int index;
    /**
     * Comes from the start intent and is cleared by playFirst. Together with fromBack, it decides
     * whether a freshly loaded chapter starts playing by itself.
     */
    private boolean autoPlay;
    /**
     * open() launches the activity only while this is true.
     */
    private boolean isUIPause;
    /**
     * Decides whether the end of a chapter is handed to the UI or handled here.
     */
    private boolean isUIDestory;
    /**
     * Set when fetching the stream fails. The next playFirst then opens the UI instead of playing.
     */
    private boolean needPay;
    private PlayBackHandler playBackHandler;

    /**
     * Holds the service through a weak reference, so queued delayed messages do not keep it
     * reachable. If it has already been collected, NEXT is dropped.
     */
    public static class PlayBackHandler extends Handler {

        WeakReference<PlayBackServices> reference;

        public PlayBackHandler(PlayBackServices service) {
            this.reference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case NEXT:
                    PlayBackServices service = this.reference.get();
                    if (service != null) {
                        service.next();
                    }
                    break;
            }
        }
    }

    private PlayAction mPlayAction;

    /**
     * No binding is offered. Clients control the service only by starting it and sending
     * broadcasts.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per service instance and unregistered in onDestroy.
        initReciver();
        playBackHandler = new PlayBackHandler(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mPlayer = new AudioPlayer(this, this);
        mBgmPlayer = new AudioBgmPlayer(this, true);
        mEffectPlayer = new AudioBgmPlayer(this, false);
        mPlayAction = new PlayAction(this);
        initAudioFocusChangeListener();
    }

    private void initReciver() {
        this.soundControlRecevier = new SoundControlRecevier(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("services_sound_control");
        registerReceiver(this.soundControlRecevier, filter);
    }

    /**
     * Each start re-reads the extras and fetches the chapter again. A null intent skips all of
     * this and only returns the superclass result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            this.article_id = intent.getStringExtra("article_id");
            this.chapter_id = intent.getStringExtra("chapter_id");
            this.articleDetail = intent.getParcelableExtra("article_detail");
            this.autoPlay = intent.getBooleanExtra("auto_play", false);
            if (this.mPlayer != null) {
                // Resets the voice player to full volume for the new session.
                this.mPlayer.volume(1);
            }
            // Rebuilds both fades on every start, replacing any earlier pair along with its
            // listener.
            initFadeInOutAudio();
            getData(false);
            startForeground(NOTIFY_ID, createNotify());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds a crossfade that passes through silence. The fade-out takes 3000 ms, its end handler
     * swaps the source, and the fade-in takes another 3000 ms. A track change while music is
     * playing therefore takes about 6 s in total.
     */
    private void initFadeInOutAudio() {
        fadeInAudio = new FadeInAudio(mBgmPlayer, 0, 1);
        fadeInAudio.setInterpolator(new LinearInterpolator());
        fadeInAudio.setDuration(3 * 1000);
        fadeOutAudio = new FadeInAudio(mBgmPlayer, 1, 0);
        fadeOutAudio.setInterpolator(new LinearInterpolator());
        fadeOutAudio.setDuration(3 * 1000);
        fadeOutAudio.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Reads mCurrentBgm when the fade ends rather than when it starts. If playBgm is
                // called again mid-fade, the newest URL wins.
                mBgmPlayer.setMediaSource(PlayBackServices.this, Uri.parse(mCurrentBgm));
                mBgmPlayer.fadeInStart();
                fadeInAudio.startNow();
            }
        });
    }

    /**
     * `back` is passed through as fromBack. When true, initStreamPlay starts playback even if
     * autoPlay is false.
     */
    private void getData(boolean back) {
        mPlayAction.getStreamPlayObject(article_id, chapter_id, new SimpleActionListener<StreamPlay>() {

            @Override
            public void Error(String errmsg) {
                // A failed fetch is remembered, so the next play request goes to open() instead.
                needPay = true;
                pause();
            }

            @Override
            public void Succ(StreamPlay streamPlay) {
                if (streamPlay == null) {
                    pause();
                    return;
                }
                initStreamPlay(streamPlay, back);
            }
        });
    }

    /**
     * Stores the stream, finds the resume index and the BGM in effect there, and reports progress
     * and the loaded chapter. It then either plays or just refreshes the paused notification.
     */
    private void initStreamPlay(StreamPlay streamPlay, boolean fromBack) {
        if (streamPlay == null || streamPlay.getPlay_data() == null) {
            return;
        }
        this.mStreamPlay = streamPlay;
        findFirstStreamId();
        List<PlayData> playData = mStreamPlay.getPlay_data();
        PreloadResource preloadResource = mStreamPlay.getPreload_resource();
        // The chapter id and stream id come from the response, replacing the ids that were
        // requested.
        this.chapter_id = mStreamPlay.getChapter_id();
        this.mCurrentStreamId = mStreamPlay.getStream_id();
        // The loop below recomputes index from 0. It also tracks the last bgm of any "sence" entry
        // up to and including the current stream, so mCurrentBgm is the music in effect at the
        // resume point. If no stream_id matches, index is reset to the first entry.
        this.index = 0;
        for (PlayData data : playData) {
            if (TextUtils.equals(data.getAction_type(), "sence")) {
                // Any "sence" entry may carry a sound, but only one on the "bgm" channel changes
                // mCurrentBgm.
                SenceSoundData senceSoundData = findBgm(data.getAction_control(), preloadResource);
                if (senceSoundData != null) {
                    if (TextUtils.equals(senceSoundData.getChannel(), "bgm")) {
                        mCurrentBgm = senceSoundData.getUrl();
                    }
                }
            }
            if (TextUtils.equals(data.getStream_id(), mCurrentStreamId)) {
                break;
            }
            index++;
        }
        // For example, with 5 entries and no stream_id match, the loop ends at index 5, which is
        // reset to 0 here.
        if (this.index >= playData.size()) {
            this.index = 0;
        }

        sendProgress(index);
        // Passes the full entry count; sendLoadComplete converts it to the last index.
        sendLoadComplete(article_id, chapter_id, mStreamPlay.getChapter_data() != null ? mStreamPlay.getChapter_data().getName() : "", playData.size());
        if (autoPlay || fromBack) {
            playFirst();
        } else {
            updateNotifyUi(mStreamPlay.getChapter_data() != null ? mStreamPlay.getChapter_data().getName() : "", false);
        }
    }

    /**
     * Sets index to the first entry whose stream id matches mCurrentStreamId. With an empty id it
     * sets 0, and with no match it leaves index unchanged.
     */
    private void findFirstStreamId() {
        if (TextUtils.isEmpty(this.mCurrentStreamId)) {
            this.index = 0;
            return;
        }
        for (int i = 0; i < this.mStreamPlay.getPlay_data().size(); i++) {
            PlayData playData = this.mStreamPlay.getPlay_data().get(i);
            if (TextUtils.equals(playData.getStream_id(), this.mCurrentStreamId)) {
                index = i;
                break;
            }
        }
    }

    /**
     * Lookup in two steps: first the scene whose sence_background_id matches the entry, then the
     * sound whose id equals that scene's sence_sound_id. The search stops at the first matching
     * scene, returning null if that scene has no matching sound.
     */
    private SenceSoundData findBgm(ActionControl actionControl, PreloadResource sources) {
        for (SenceData senceData : sources.getSence_data()) {
            if (TextUtils.equals(senceData.getSence_background_id(), actionControl.getSence_background_id())) {
                //找到场景对应的音频
                for (SenceSoundData senceSoundData : sources.getSence_sound_data()) {
                    if (TextUtils.equals(senceSoundData.getSence_sound_id(), senceData.getSence_sound_id())) {
                        return senceSoundData;
                    }
                }
                break;
            }
        }
        return null;
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        return super.startForegroundService(service);
    }

    /**
     * A minimal notification with no content view, used for startForeground. updateNotifyUi later
     * replaces it under the same NOTIFY_ID once the cover has loaded.
     */
    private Notification createNotify() {
        createNotificationChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setVibrate(new long[]{-1})
                .setSound(null)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        Notification build = builder.build();
        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action.
        build.flags |= Notification.FLAG_NO_CLEAR;
        return build;

    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            // Low importance means notifications on this channel make no sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.setSound(null, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build());
            channel.setVibrationPattern(new long[]{-1});
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Does nothing without articleDetail. The custom view is posted only after the cover download
     * succeeds. On failure nothing is posted, so the notification already shown stays as it was.
     */
    private void updateNotifyUi(String chapterName, boolean isPlaying) {
        if (this.articleDetail == null) {
            return;
        }
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notifycation_sound_mode);
        PendingIntent pendingIntent;
        if (isPlaying) {
            // Each request code equals the "type" extra of its intent. Intents that differ only in
            // extras count as the same PendingIntent, so without distinct codes
            // FLAG_UPDATE_CURRENT would overwrite one button's action with another's.
            pendingIntent = PendingIntent.getBroadcast(this, 22358, createPauseBroadCast(), PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setImageViewResource(R.id.sound_status, R.mipmap.icon_pause_sound_mode);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, 22359, createPlayBroadCast(), PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setImageViewResource(R.id.sound_status, R.mipmap.icon_play_sound_mode);
        }

        PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 22402, createCloseBroadCast(), PendingIntent.FLAG_UPDATE_CURRENT);
        // Opening is also a broadcast on the same action, told apart from the other buttons only
        // by its type extra.
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(this, 22403, createOpenIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.sound_status, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.sound_close, closePendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.sound_item, openPendingIntent);
        remoteViews.setTextViewText(R.id.sound_name, articleDetail.getTitle());
        if (!TextUtils.isEmpty(chapterName)) {
            remoteViews.setTextViewText(R.id.sound_chapter_name, chapterName);
        }
        FresscoImageDownloader.getInstance().downLoadImage(this.articleDetail.getCover().getUrl(), new FresscoBitmapListener() {
            @Override
            public void Succ(Bitmap bitmap) {
                Bitmap newBitmap = Bitmap.createBitmap(bitmap);
                remoteViews.setImageViewBitmap(R.id.sound_cover, newBitmap);
                Notification build = new NotificationCompat.Builder(PlayBackServices.this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setCustomContentView(remoteViews)
                        .setVibrate(new long[]{-1})
                        .setSound(null)
                        .setPriority(NotificationCompat.PRIORITY_MAX).build();
                build.flags |= Notification.FLAG_NO_CLEAR;
                // Reposts under NOTIFY_ID, which replaces the foreground notification rather than
                // adding a second one.
                NotificationManagerCompat.from(PlayBackServices.this).notify(NOTIFY_ID, build);
            }

            @Override
            public void Fail() {

            }
        });
    }

    private Intent createOpenIntent() {
        Intent broadCastIntent = new Intent("services_sound_control");
        broadCastIntent.putExtra("type", 22403);
        return broadCastIntent;
    }

    private Intent createCloseBroadCast() {
        Intent broadCastIntent = new Intent("services_sound_control");
        broadCastIntent.putExtra("type", 22402);
        return broadCastIntent;
    }

    private Intent createPauseBroadCast() {
        Intent pauseBroadCastIntent = new Intent("services_sound_control");
        pauseBroadCastIntent.putExtra("type", 22358);
        return pauseBroadCastIntent;
    }

    private Intent createPlayBroadCast() {
        Intent playBroadCastIntent = new Intent("services_sound_control");
        playBroadCastIntent.putExtra("type", 22359);
        return playBroadCastIntent;
    }

    /**
     * Entry point for starting playback. It clears `hold` and `autoPlay` first, so a later chapter
     * load does not start playing by itself. Audio focus is requested before the first entry
     * plays.
     */
    @Override
    public void playFirst() {
        hold = false;
        autoPlay = false;
        if (needPay) {
            needPay = false;
            open();
        } else {
            isPlay = true;
            sendchangeState(article_id, true);
            requestAudioFocus();
            play();
            if (mStreamPlay != null) {
                updateNotifyUi(mStreamPlay.getChapter_data() != null ? mStreamPlay.getChapter_data().getName() : "", true);
            }
        }
    }

    /**
     * A failed entry is skipped by advancing, the same as if it had finished.
     */
    @Override
    public void error(String streamId) {
        next();
    }

    /**
     * With 10 entries, index 0 through 8 advances by one. At index 9 the end-of-chapter branch
     * runs. While playing, pending NEXT messages are removed before play() so a stale one cannot
     * advance twice. While paused, only the position is moved and reported.
     */
    @Override
    public void next() {
        if (this.index < this.mStreamPlay.getPlay_data().size() - 1) {
            ++this.index;
            if (isPlay) {
                if (this.playBackHandler != null) {
                    this.playBackHandler.removeCallbacksAndMessages(null);
                }
                play();
            } else {
                sendProgress(index);
            }

        } else {
            // Marks the forced pause so that changeChapter, through hold, resumes playback in the
            // next chapter.
            if (this.isPlay) {
                hold();
            }
            // If the UI is alive, it is asked to move on (type 1568). Otherwise the next chapter
            // is loaded here with the same article id, which makes fromBack true.
            if (!isUIDestory) {
                sendNextChapter();
            } else {
                if (mStreamPlay != null) {
                    changeChapter(articleDetail, article_id, this.mStreamPlay.getNext_chapter_id());
                }
            }

        }

    }

    /**
     * First records the current entry's stream id. It then plays the voice URL if there is one,
     * fetches a URL for a token, or waits without sound: 100 ms for a voice config with neither,
     * 33 ms for no config. Progress is broadcast after this dispatch.
     */
    @Override
    public void play() {
        if (this.mStreamPlay != null && this.mStreamPlay.getPlay_data() != null) {
            if (this.index < this.mStreamPlay.getPlay_data().size() && this.index >= 0) {
                PlayData playData = this.mStreamPlay.getPlay_data().get(this.index);
                mCurrentStreamId = playData.getStream_id();
            }
        }
        VoiceConfig voiceConfig = findVoiceConfig(index);
        if (voiceConfig != null) {
            if (!TextUtils.isEmpty(voiceConfig.getVoice_url())) {
                speech(voiceConfig.getVoice_url());
            } else if (!TextUtils.isEmpty(voiceConfig.getVoice_token())) {
                getSpeechUrl(voiceConfig.getVoice_token(), this.mCurrentStreamId);
            } else {
                mutePlay(100);
            }
        } else {
            mutePlay(33);
        }
        sendProgress(this.index);
    }

    /**
     * The URL is fetched for this stream id. On error, the entry is treated as silent and advances
     * after 50 ms.
     */
    private void getSpeechUrl(String voice_token, String stream_id) {
        if (TextUtils.isEmpty(voice_token)) {
            return;
        }
        this.mPlayAction.getContentVoice(new ActionListener<VoiceConfig>() {
            @Override
            public void Error(String errmsg) {
                mutePlay(50);
            }

            @Override
            public void Succ(VoiceConfig voiceConfig) {
                speech(voiceConfig.getVoice_url());
            }
        }, this.article_id, this.chapter_id, stream_id, voice_token);
    }

    private void speech(String url) {
        this.mPlayer.setMediaSource(this, Uri.parse(url));
        this.mPlayer.start();
    }

    /**
     * A silent entry just schedules NEXT after `time` milliseconds.
     */
    private void mutePlay(int time) {
        ready(time);
    }

    /**
     * Returns a new VoiceConfig copied from the entry, with `per` and `pit` turned into strings.
     * It returns null when the index is out of range or the entry has no voice config. It expects
     * mStreamPlay to be loaded.
     */
    private VoiceConfig findVoiceConfig(int index) {

        if (index < 0 || index >= mStreamPlay.getPlay_data().size()) {
            return null;
        }

        PlayData playData = mStreamPlay.getPlay_data().get(index);
        if (playData.getAction_control() == null || playData.getAction_control().getVoice_config() == null) {
            return null;
        }
        String voiceUrl = playData.getAction_control().getVoice_config().getVoice_url();
        int per = playData.getAction_control().getVoice_config().getPer();
        int pit = playData.getAction_control().getVoice_config().getPit();
        String voiceToken = playData.getAction_control().getVoice_config().getVoice_token();

        return new VoiceConfig(String.valueOf(per), String.valueOf(pit), voiceToken, voiceUrl);
    }

    @Override
    public void ready(long time) {
        if (this.playBackHandler != null) {
            this.playBackHandler.sendEmptyMessageDelayed(NEXT, time);
        }
    }

    /**
     * A pause that remembers playback was running, for use by seek and changeChapter.
     */
    @Override
    public void hold() {
        if (isPlay) {
            this.hold = true;
        }
        pause();
    }

    /**
     * Stops the players and any pending NEXT first, so nothing advances after this point. It then
     * releases focus, broadcasts the stopped state, saves progress and shows the play button.
     */
    @Override
    public void pause() {
        clearStatus();
        abandonAudioFocus();
        sendchangeState(article_id, false);
        saveProgress();
        if (mStreamPlay != null) {
            updateNotifyUi(mStreamPlay.getChapter_data() != null ? mStreamPlay.getChapter_data().getName() : "", false);
        }
    }

    /**
     * Releases focus with the same request or listener that was used to request it, matching the
     * API level.
     */
    private void abandonAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.audioFocusRequest != null)
                audioManager.abandonAudioFocusRequest(this.audioFocusRequest);
        } else {
            if (onAudioFocusChangeListener != null)
                audioManager.abandonAudioFocus(this.onAudioFocusChangeListener);
        }
    }

    /**
     * Shared by pause and stop. Clearing the handler here is what halts automatic advancing.
     */
    private void clearStatus() {
        this.isPlay = false;
        if (this.mPlayer != null) {
            this.mPlayer.pause();
        }
        if (this.mBgmPlayer != null) {
            this.mBgmPlayer.pause();
        }
        if (this.playBackHandler != null) {
            this.playBackHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Moves back one entry. At index 0 it stays at 0 and nothing is broadcast.
     */
    @Override
    public void pre() {
        if (this.index > 0) {
            if (isPlay) {
                if (this.playBackHandler != null) {
                    this.playBackHandler.removeCallbacksAndMessages(null);
                }
                // Steps back one entry, the same as the paused branch.
                this.index = this.index - 1;
                play();
            } else {
                --index;
                sendProgress(index);
            }
        } else {
            this.index = 0;
        }
    }

    /**
     * Opens the play activity only while the UI is paused. FLAG_ACTIVITY_NEW_TASK is required to
     * start an activity from a service, and REORDER_TO_FRONT brings an existing instance forward.
     */
    @Override
    public void open() {
        //打开ui
        if (this.isUIPause) {
            Intent intent = new Intent();
            intent.setClass(PlayBackServices.this, PlayFactory.getPlayActivity(this));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("from", "notify");
            intent.putExtra("article_id", article_id);
            intent.putExtra("chapter_id", chapter_id);
            startActivity(intent);
        }
    }

    /**
     * Saves before clearing state. stopSelf then leads to onDestroy, which removes the
     * notification and sends the stop broadcast.
     */
    @Override
    public void stop() {
        saveProgress();
        clearStatus();
        abandonAudioFocus();
        stopSelf();
    }

    /**
     * The UI going to the background also saves the current position.
     */
    @Override
    public void uiPause() {
        this.isUIPause = true;
        saveProgress();
    }

    @Override
    public void uiResume() {
        this.isUIPause = false;
        isUIDestory = false;
    }

    @Override
    public void uiDestory() {
        isUIDestory = true;
    }

    /**
     * The index is taken as given. If playback was held, playFirst resumes from the new position.
     */
    @Override
    public void seek(int index) {
        this.index = index;
        if (hold) {
            playFirst();
        }
        sendProgress(index);
    }

    /**
     * Skipped until an entry has been identified. The save result is ignored.
     */
    private void saveProgress() {
        if (mCurrentStreamId != null) {
            mPlayAction.saveProgress(article_id, chapter_id, mCurrentStreamId, new SimpleActionListener<>());
        }
    }

    /**
     * Type 1565 carries the current index. The other types on this action are 1564 for chapter
     * loaded, 1566 for play state, 1567 for stopped and 1568 for next chapter.
     */
    private void sendProgress(int index) {
        Intent intent = new Intent("services_sound_load_complete");
        intent.putExtra("type", 1565);
        intent.putExtra("article_id", article_id);
        intent.putExtra("index", index);
        LocalBroadcastManager.getInstance(PlayBackServices.this).sendBroadcast(intent);
    }

    private void sendchangeState(String articleId, boolean isPlay) {
        // Nothing is sent until a stream has loaded.
        if (mStreamPlay == null) {
            return;
        }
        Intent intent = new Intent("services_sound_load_complete");
        intent.putExtra("type", 1566);
        intent.putExtra("article_id", articleId);
        intent.putExtra("article_detail", this.articleDetail);
        intent.putExtra("chapter_name", mStreamPlay.getChapter_data() != null ? mStreamPlay.getChapter_data().getName() : "");
        intent.putExtra("isplay", isPlay);
        LocalBroadcastManager.getInstance(PlayBackServices.this).sendBroadcast(intent);
    }

    private void sendNextChapter() {
        Intent intent = new Intent("services_sound_load_complete");
        intent.putExtra("type", 1568);
        LocalBroadcastManager.getInstance(PlayBackServices.this).sendBroadcast(intent);
    }

    private void sendStop() {
        Intent intent = new Intent("services_sound_load_complete");
        intent.putExtra("type", 1567);
        LocalBroadcastManager.getInstance(PlayBackServices.this).sendBroadcast(intent);
    }

    private void sendLoadComplete(String articleId, String chapterId, String chapterName, int count) {
        Intent intent = new Intent("services_sound_load_complete");
        intent.putExtra("type", 1564);
        intent.putExtra("article_id", articleId);
        intent.putExtra("article_detail", this.articleDetail);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("chapter_name", chapterName);
        // Sends the last valid index rather than the count; for example, 10 entries gives 9.
        intent.putExtra("streams", count - 1);
        LocalBroadcastManager.getInstance(PlayBackServices.this).sendBroadcast(intent);
    }

    /**
     * Built once, so the same request object is available when abandoning focus.
     */
    private void initAudioFocusChangeListener() {
        this.onAudioFocusChangeListener = this::handleFocusChange;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final AudioFocusRequest.Builder focusRequestBuilder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
            focusRequestBuilder.setOnAudioFocusChangeListener(onAudioFocusChangeListener);
            audioFocusRequest = focusRequestBuilder.build();
        }
    }

    private void requestAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.audioFocusRequest != null)
                this.audioManager.requestAudioFocus(this.audioFocusRequest);
        } else {
            if (this.onAudioFocusChangeListener != null)
                this.audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

    }

    /**
     * Only a permanent loss pauses playback. Transient losses leave it running.
     */
    public void handleFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pause();
        }
    }

    public void playBgm(String url) {
        // The URL is stored before the readiness check, so it is kept even when the players or
        // fades are not built yet.
        this.mCurrentBgm = url;
        if (mBgmPlayer == null || fadeInAudio == null || fadeOutAudio == null) {
            return;
        }
        // If music is already playing, the fade-out's end handler switches to the new track.
        // Otherwise the new track starts with a fade-in straight away.
        if (mBgmPlayer.isPlaying()) {
            fadeOutAudio.startNow();
        } else {
            mBgmPlayer.setMediaSource(this, Uri.parse(mCurrentBgm));
            mBgmPlayer.fadeInStart();
            fadeInAudio.startNow();
        }

    }

    public void playEffect(String url) {
        if (mEffectPlayer != null) {
            mEffectPlayer.setMediaSource(this, Uri.parse(url));
            // Effects play at a quarter of full volume over the voice.
            mEffectPlayer.setVolume(0.25f);
            mEffectPlayer.start();
        }
    }

    /**
     * Needs a loaded stream. Asking for the chapter already loaded only re-broadcasts the load,
     * state and progress so the UI can resync.
     */
    @Override
    public void changeChapter(ArticleDetail detail, String articleId, String chapterId) {
        if (mStreamPlay == null) {
            return;
        }
        if (mStreamPlay.getPlay_data() == null) {
            return;
        }
        this.articleDetail = detail;
        if (TextUtils.equals(articleId, article_id) && TextUtils.equals(chapterId, chapter_id)) {
            sendLoadComplete(articleId, chapterId, mStreamPlay.getChapter_data() != null ? mStreamPlay.getChapter_data().getName() : "", mStreamPlay.getPlay_data().size());
            sendchangeState(articleId, isPlay);
            sendProgress(this.index);
            return;
        }
        if (this.isPlay) {
            hold();
        }
        // For example, moving to another chapter of the same article while playing sets hold
        // through hold(). getData(true) then starts the new chapter automatically. A different
        // article or a paused state only loads it.
        boolean fromBack = TextUtils.equals(articleId, this.article_id);
        this.article_id = articleId;
        this.chapter_id = chapterId;
        getData(fromBack && this.hold);
    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification and tells the UI playback stopped, then drops
        // pending NEXT messages and the receiver.
        stopForeground(true);
        sendStop();
        super.onDestroy();
        if (this.playBackHandler != null) {
            this.playBackHandler.removeCallbacksAndMessages(null);
        }
        if (this.soundControlRecevier != null) {
            unregisterReceiver(this.soundControlRecevier);
        }
    }


}
