package ink.qingli.qinglireader.audio;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Background music or a sound effect beside the voice of AudioPlayer. Background music loops
 * (loop = true), an effect plays once. Reads go through the shared AudioCacheFactory cache.
 */
public class AudioBgmPlayer {

    private SimpleExoPlayer simpleExoPlayer;

    public AudioBgmPlayer(Context context, boolean loop) {
        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
        simpleExoPlayer.setRepeatMode(loop ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
    }

    /**
     * Replaces whatever was prepared before. Playback starts with start() or fadeInStart().
     */
    public void setMediaSource(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "android"));
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(AudioCacheFactory.getInstance(context), dataSourceFactory);
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(uri);
        simpleExoPlayer.prepare(mediaSource);
    }

    public void start() {
        simpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Starts silent; the caller's FadeInAudio then raises the volume.
     */
    public void fadeInStart() {
        simpleExoPlayer.setVolume(0);
        simpleExoPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        simpleExoPlayer.setPlayWhenReady(false);
    }

    public void stop() {
        simpleExoPlayer.stop(true);
        simpleExoPlayer.release();
    }

    /**
     * True from start() until pause(), stop() or the end of a one-shot effect, also while the
     * audio is still loading.
     */
    public boolean isPlaying() {
        int state = simpleExoPlayer.getPlaybackState();
        return simpleExoPlayer.getPlayWhenReady() && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
    }

    public void setVolume(float volume) {
        simpleExoPlayer.setVolume(volume);
    }
}
