// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), which no registry serves: the
// settings of a web view's cache; no cache is kept here (see WebViewCacheInterceptorInst).
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheInterceptor {
    private WebViewCacheInterceptor() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            return this;
        }
    }
}
