package ink.qingli.qinglireader.audio;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import ink.qingli.qinglireader.utils.file.AudioCache;

/**
 * The one disk cache of the audio players. ExoPlayer allows a single SimpleCache per folder, so
 * every player shares this instance. Past 200 MB the least recently used audio is dropped.
 */
public class AudioCacheFactory {
    private static final long MAX_CACHE_SIZE = 200 * 1024 * 1024L;
    private static volatile SimpleCache simpleCache;

    public static SimpleCache getInstance(Context context) {
        if (simpleCache == null) {
            synchronized (AudioCacheFactory.class) {
                if (simpleCache == null) {
                    Context app = context.getApplicationContext();
                    simpleCache = new SimpleCache(AudioCache.getAutoCache(app),
                            new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE),
                            new ExoDatabaseProvider(app));
                }
            }
        }
        return simpleCache;
    }
}
