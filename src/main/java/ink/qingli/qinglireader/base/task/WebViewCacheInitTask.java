/*
 * Configures the shared WebViewCacheInterceptorInst on a background thread. It builds an extension
 * list, hands it to a builder tied to the weakly held Context, and initialises the interceptor
 * with that builder. Nothing happens if the Context has already been collected.
 */
package ink.qingli.qinglireader.base.task;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * 静态资源缓存初始化的Task
 */
public class WebViewCacheInitTask extends AsyncTask<Void, Void, Void> {
    //context的引用
    private WeakReference<Context> weakReference;

    public WebViewCacheInitTask(Context context) {
        weakReference = new WeakReference<>(context);
    }

    @Override
    public Void doInBackground(Void... voids) {
        Context context = weakReference.get();
        if (context != null) {
            WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(context);
            CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
            // The two suffixed ".png" forms are added as separate entries beside plain ".png", and
            // ".html" is removed from the config's list.
            cacheExtensionConfig.addExtension(".png" + "!chara");
            cacheExtensionConfig.addExtension(".png" + "!thumb");
            cacheExtensionConfig.addExtension(".png");
            cacheExtensionConfig.removeExtension(".html");
            builder.setCacheExtensionConfig(cacheExtensionConfig);
            WebViewCacheInterceptorInst.getInstance().init(builder);
        }
        return null;
    }

    private void initHtml(Context context) {

    }

    @Override
    public void onPostExecute(Void aVoid) {
        Context context = weakReference.get();
        if (context != null) {
            initHtml(context);
        }
    }
}
