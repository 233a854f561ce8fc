// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib), which no registry serves: the file
// extensions a web view's cache would keep; no cache is kept here (see
// WebViewCacheInterceptorInst), so the list changes nothing.
package ren.yale.android.cachewebviewlib.config;

public class CacheExtensionConfig {
    public CacheExtensionConfig addExtension(String extension) {
        return this;
    }

    public CacheExtensionConfig removeExtension(String extension) {
        return this;
    }
}
