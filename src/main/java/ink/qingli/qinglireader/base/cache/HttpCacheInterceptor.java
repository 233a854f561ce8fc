package ink.qingli.qinglireader.base.cache;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * For the client with a disk cache: asks the network first and, when the network can't be
 * reached, answers the same request from the cache. A request that was never cached then gets
 * OkHttp's 504 instead of an exception.
 */
public class HttpCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            return chain.proceed(request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build());
        }
    }
}
