// Stand-in for RetrofitCacheInterceptor (com.mrwang), which no registry serves: an OkHttp
// interceptor that lets each request proceed unchanged; the client's own Cache caches.
package com.mrwang.retrofitcacheinterceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RetrofitCacheInterceptor implements Interceptor {
    public RetrofitCacheInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
