// Stand-in for ExoPlayer's OkHttp extension (com.google.android.exoplayer2.ext.okhttp), which no
// registry serves at the core's version 2.14.2. It hands each request on to the served core's own
// HTTP source with the given user agent; the OkHttp client is not used.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import okhttp3.OkHttpClient;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final DefaultHttpDataSource.Factory httpFactory;

    public OkHttpDataSourceFactory(OkHttpClient client, String userAgent) {
        httpFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }

    @Override
    public DataSource createDataSource() {
        return httpFactory.createDataSource();
    }
}
