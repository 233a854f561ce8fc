/*
 * Wraps an ExoPlayer instance that streams audio from a URI through an OkHttp-backed data source
 * and a shared disk cache, and reports readiness and errors to a StateReadyListener. The
 * constructor builds the player and attaches an analytics listener. setMediaSource must then
 * prepare a source before start or resume can play anything. The volume and speed fields keep the
 * last requested values so that unMute, start and resume can apply them again. percent scales the
 * duration passed to the listener when playback becomes ready.
 */
package ink.qingli.qinglireader.audio;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import ink.qingli.qinglireader.audio.listener.StateReadyListener;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class AudioPlayer {

    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Last value passed to volume(). unMute restores it, and it stays 0 until volume() is first
     * called.
     */
    private float volume;
    /**
     * Last value from setSpeed. Zero means no speed was set, and start and resume then leave the
     * playback parameters as they are.
     */
    private float speed;
    /**
     * Fraction of the duration reported through ready(). The default of 1 reports the full length;
     * for example 0.5 with a 120000 ms duration reports 60000.
     */
    private float percent = 1;

    public AudioPlayer(Context context, StateReadyListener stateReadyListener) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        //能控制播放的一些列事件
        simpleExoPlayer = new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(context))
                .setUseLazyPreparation(true)
                .build();
        // Forwards player, load and DRM errors and the ready state to the listener. Each callback
        // checks the listener for null because it may be absent.
        simpleExoPlayer.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlayerError(@NonNull EventTime eventTime, @NonNull ExoPlaybackException error) {
                if (stateReadyListener != null) {
                    try {
                        // Falls back to a fixed text when the exception has no message. Exceptions
                        // thrown by the listener are printed here and do not reach the player
                        // callback.
                        stateReadyListener.error(TextUtils.isEmpty(error.getMessage()) ? "play error" : error.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(@NonNull EventTime eventTime, boolean playWhenReady, int playbackState) {
                // ExoPlayer calls this whenever the state or playWhenReady changes, so ready() can
                // be called again each time the player is or returns to READY.
                if (playbackState == Player.STATE_READY) {
                    if (stateReadyListener != null) {
                        float d = (float) getDuration();
                        stateReadyListener.ready((long) (percent * d));
                    }
                }
            }

            @Override
            public void onLoadError(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData, @NonNull IOException error, boolean wasCanceled) {
                if (stateReadyListener != null) {
                    try {
                        stateReadyListener.error(TextUtils.isEmpty(error.getMessage()) ? "loader error" : error.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDrmSessionManagerError(@NonNull EventTime eventTime, @NonNull Exception error) {
                if (stateReadyListener != null) {
                    // The exception detail is dropped and only a fixed text is reported.
                    stateReadyListener.error("other error");
                }
            }
        });
    }
    public void pause () {
        if (simpleExoPlayer == null) {
            return;
        }
        simpleExoPlayer.setPlayWhenReady(false);
    }

    public void resume() {
        if (simpleExoPlayer == null) {
            return;
        }
        // The stored speed is applied only when it is positive, so a speed requested while paused
        // takes effect here.
        if (speed > 0) {
            simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
        }
        simpleExoPlayer.setPlayWhenReady(true);
    }

    public void stop() {

        if (simpleExoPlayer == null) {
            return;
        }

        // stop(true) resets the position and clears the source before release frees the player's
        // resources.
        simpleExoPlayer.stop(true);
        simpleExoPlayer.release();

    }

    public void start() {

        if (simpleExoPlayer == null) {
            return;
        }

        if (speed > 0) {
            simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
        }
        simpleExoPlayer.setPlayWhenReady(true);

    }

    public void volume(float volume) {
        this.volume = volume;
        if (simpleExoPlayer == null) {
            return;
        }
        simpleExoPlayer.setVolume(volume);
    }

    public float getVolume() {
        return volume;
    }

    public void mute() {
        if (simpleExoPlayer == null) {
            return;
        }
        // Silences output but keeps the stored volume so that unMute can bring it back.
        simpleExoPlayer.setVolume(0);
    }

    public void unMute() {
        if (simpleExoPlayer == null) {
            return;
        }
        simpleExoPlayer.setVolume(volume);

    }

    public long getDuration() {
        // Duration in milliseconds from the player, or C.TIME_UNSET while it is still unknown.
        return simpleExoPlayer.getDuration();
    }

    public void setMediaSource(Context context,Uri uri) {
        if (context == null) {
            return;
        }

        // Chain: OkHttp for network reads, then DefaultDataSourceFactory so non-HTTP URIs also
        // resolve, then the shared cache, then a progressive source for a single media file.
        OkHttpClient client = new OkHttpClient.Builder().build();
        OkHttpDataSourceFactory factory = new OkHttpDataSourceFactory(client, Util.getUserAgent(context, "android"));

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,factory);
        SimpleCache cache = AudioCacheFactory.getInstance(context);
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(cache, dataSourceFactory);
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri);

        // Starts loading. The READY callback and the listener's ready() follow once enough is
        // buffered.
        simpleExoPlayer.prepare(mediaSource);
    }

    public void setPercent(float percent) {
        // Read only in the READY callback, so a new value takes effect at the next ready report.
        this.percent = percent;
    }

    public void setSpeed(float speed) {
        if (simpleExoPlayer == null) {
            return;
        }
        // Stored only when a player exists. It is applied at once only while playing; otherwise
        // start or resume applies it later.
        this.speed = speed;
        if (simpleExoPlayer.getPlayWhenReady()) {
            PlaybackParameters playbackParameters = new PlaybackParameters(speed);
            simpleExoPlayer.setPlaybackParameters(playbackParameters);
        }

    }

}
