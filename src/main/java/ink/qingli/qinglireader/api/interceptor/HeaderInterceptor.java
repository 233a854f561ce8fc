/*
 * OkHttp interceptor that adds a version header to each outgoing request. When the stored session
 * has a token, it also adds a token header, then passes the rebuilt request on. On the debug
 * channel the final headers and the request are logged before sending.
 */
package ink.qingli.qinglireader.api.interceptor;

import android.content.Context;
import android.text.TextUtils;

import ink.qingli.qinglireader.api.RetrofitBean;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.utils.log.SpLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private Context mContext;
    private RetrofitBean retrofitBean;
    public HeaderInterceptor(Context mContext, RetrofitBean retrofitBean){
        this.mContext = mContext;
        this.retrofitBean = retrofitBean;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Example: version 3.1 and channel debug give the header value Android-3.1;debug.
        String verName = retrofitBean.getVersion()+";"+retrofitBean.getChannel();
        Request request = chain.request();
        // header() replaces any earlier value of the same name instead of adding a second one.
        Request.Builder builder = request.newBuilder()
                .header("X-QL-Version", "Android-"+verName)
                .method(request.method(), request.body());
        // The token is read from SessionStore twice. The header is skipped when the token is null
        // or empty.
        if(!TextUtils.isEmpty(SessionStore.getInstance().getSession(mContext).getToken()))
            builder.header("X-QL-Token", SessionStore.getInstance().getSession(mContext).getToken());
        request = builder.build();
        // Logging uses the rebuilt request, so the added headers appear in it.
        if (TextUtils.equals(retrofitBean.getChannel(), "debug") && request.headers() != null) {
            SpLog.printJson("qingliapi_request_header", request.headers().toString(), "data-json");
            SpLog.printJson("qingliapi_request", request.toString(), "data-json");
        }
        return chain.proceed(request);
    }
}
