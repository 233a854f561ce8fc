/*
 * Lazily builds and caches four process-wide Retrofit clients: one for the main API, two for the
 * static file host and one for a fixed open API host. Each getter uses double-checked locking on
 * the class monitor over a volatile field, so concurrent first calls still build a single instance
 * per field. Each client is configured from the application context and a RetrofitBean created at
 * that moment. The settings seen by the first call are therefore fixed for the life of the
 * process, and later calls never read their context.
 */
package ink.qingli.qinglireader.api;

import android.content.Context;

import com.mrwang.retrofitcacheinterceptor.RetrofitCacheInterceptor;

import ink.qingli.qinglireader.api.base.BaseUrl;
import ink.qingli.qinglireader.api.converter.BaiduGsonConverterFactory;
import ink.qingli.qinglireader.api.converter.CodeGsonConverterFactory;
import ink.qingli.qinglireader.api.interceptor.HeaderInterceptor;
import ink.qingli.qinglireader.base.cache.HttpCacheInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitManager {

    //OnlineRetrofit
    private static volatile Retrofit retrofit = null;
    //离线下载
    private static volatile Retrofit staticDownload = null;
    //CacheDownload
    private static volatile Retrofit cacheDownload = null;
    /**
     * Client for the fixed open API host, built by getOpenBaiduInstance.
     */
    private static volatile Retrofit baiduRetrofit = null;
    private RetrofitManager(){

    }

    /**
     * Static-host client with no converter factory, so its service methods can only return types
     * Retrofit handles by itself, such as ResponseBody. It uses the same header and cache
     * interceptors as the main client, with a 60 second call timeout.
     */
    public static Retrofit getDownload(Context context){
        if (staticDownload == null){
            synchronized (RetrofitManager.class){
                if (staticDownload == null){
                    // Using the application context keeps a short-lived Activity from being
                    // retained by the static client.
                    RetrofitBean retrofitBean = new RetrofitBean.Builder(context.getApplicationContext())
                            .create();
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new HeaderInterceptor(context.getApplicationContext(), retrofitBean))
                            .addInterceptor(new RetrofitCacheInterceptor(context.getApplicationContext()))
                            .callTimeout(60, TimeUnit.SECONDS)
                            .build();
                    staticDownload = new Retrofit.Builder()
                            .baseUrl(BaseUrl.getInstance().getStaticUrl())
                            .client(okHttpClient)
                            .build();
                }
            }
        }
        return staticDownload;
    }

    /**
     * Static-host client with its own disk cache of 100*1024*1024 = 104,857,600 bytes in the
     * CacheWebViewCache subdirectory. Unlike the other clients it adds no HeaderInterceptor, and
     * the bean is used only by the converter factory.
     */
    public static Retrofit cacheDownload(Context context){
        if (cacheDownload == null){
            synchronized (RetrofitManager.class){
                if (cacheDownload == null){
                    RetrofitBean retrofitBean = new RetrofitBean.Builder(context.getApplicationContext())
                            .create();
                    File webViewCache = new File(context.getCacheDir().toString(), "CacheWebViewCache");

                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .callTimeout(60, TimeUnit.SECONDS)
                            .cache(new Cache(webViewCache, 100*1024*1024L))
                            .addInterceptor(new HttpCacheInterceptor())
                            .build();
                    cacheDownload = new Retrofit.Builder()
                            .baseUrl(BaseUrl.getInstance().getStaticUrl())
                            .client(okHttpClient)
                            .addConverterFactory(CodeGsonConverterFactory.create(retrofitBean))
                            .build();
                }
            }
        }
        return cacheDownload;
    }

    /**
     * Uses a 10 second call timeout and a separate converter factory. The host has no path, which
     * Retrofit accepts; a base URL with a path would need a trailing "/".
     */
    public static Retrofit getOpenBaiduInstance(Context context){
        if (baiduRetrofit == null){
            synchronized (RetrofitManager.class){
                if (baiduRetrofit == null){
                    RetrofitBean retrofitBean = new RetrofitBean.Builder(context.getApplicationContext())
                            .create();
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new HeaderInterceptor(context.getApplicationContext(), retrofitBean))
                            .addInterceptor(new RetrofitCacheInterceptor(context.getApplicationContext()))
                            .callTimeout(10, TimeUnit.SECONDS)
                            .build();
                    baiduRetrofit = new Retrofit.Builder()
                            .baseUrl("https://openapi.baidu.com")
                            .client(okHttpClient)
                            .addConverterFactory(BaiduGsonConverterFactory.create(retrofitBean))
                            .build();
                }
            }
        }
        return baiduRetrofit;
    }

    /**
     * Main API client: BaseUrl picks its base URL from the stored develop mode only when it is
     * first built, so switching lines later has no effect on it. It caches in the root cache
     * directory, capped at 100 MiB, with a 10 second call timeout.
     */
    public static Retrofit getInstance(Context context){
        if (retrofit == null){
            synchronized (RetrofitManager.class){
                if (retrofit == null){
                    RetrofitBean retrofitBean = new RetrofitBean.Builder(context.getApplicationContext())
                            .create();
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new HeaderInterceptor(context.getApplicationContext(), retrofitBean))
                            .addInterceptor(new RetrofitCacheInterceptor(context.getApplicationContext()))
                            .cache(new Cache(context.getCacheDir(), 100*1024*1024L))
                            .callTimeout(10, TimeUnit.SECONDS)
                            .build();
                    retrofit = new Retrofit.Builder()
                            .baseUrl(BaseUrl.getInstance().getBaseUrl(context))
                            .client(okHttpClient)
                            .addConverterFactory(CodeGsonConverterFactory.create(retrofitBean))
                            .build();
                }
            }
        }
        return retrofit;
    }
}
