/*
 * Shows a web preview in a WebView that the fragment builds in code and places in its layout, with
 * a height taken from the screen's real size. onCreateView builds the WebView before initUI adds
 * it to the container, and setUrl loads a page into it. Page progress drives a progress bar, page
 * starts and finishes are reported to the Tracker, and requests go through a shared cache
 * interceptor, except URLs containing "index.html". Pausing blanks the page and clears history,
 * and destroying the view also detaches and destroys the WebView.
 */
package ink.qingli.qinglireader.pages.post.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.tool.PixelExchange;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class PreviewX5Fragment extends BaseFragment {
    public FrameLayout mContainer;
    public ProgressBar mProgressBar;
    public WebView mWebView;

    @Override
    public void initUI(View view) {
        mContainer = view.findViewById(R.id.web_container);
        // The WebView comes from initWeb, so that must have run before this.
        mContainer.addView(mWebView);

        mProgressBar = view.findViewById(R.id.webview_progress);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview, container, false);
        // Runs before initUI because initUI adds mWebView to the container.
        initWeb();
        initUI(view);
        return view;
    }

    private void initWeb() {
        if (getActivity() == null) {
            return;
        }
        // 根据分辨率设置webView的高度
        ViewGroup.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getWebContainerHeight());
        // Built on the application context, not the activity, so the WebView keeps no reference to
        // the activity.
        mWebView = new WebView(getActivity().getApplicationContext());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        String ua = settings.getUserAgentString();
        // Appends the app's version name, e.g. "<default UA> Android-qingli/2.3.0"; if the lookup
        // fails the suffix ends with a bare "/".
        settings.setUserAgentString(ua + " Android-qingli/" + getVersion());

        mWebView.setLayoutParams(p);
        mWebView.setBackgroundColor(getResources().getColor(R.color.sp_black));

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // newProgress runs from 0 to 100, matching the bar's progress.
                mProgressBar.setProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                Tracker.onPageFinished(this, webView, s);
                super.onPageFinished(webView, s);
                // The bar is shown again in onPageStarted, so it is visible only while a page
                // loads.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                Tracker.onPageStarted(this, webView, s, bitmap);
                super.onPageStarted(webView, s, bitmap);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                //index.html 页直接拉取，不走缓存
                if (request.getUrl() != null && request.getUrl().toString().contains("index.html")) {
                    return super.shouldInterceptRequest(view, request);
                }

                // The interceptor returns null for requests it does not serve, and the default
                // handling then loads them normally.
                WebResourceResponse response = WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
                if (response == null) {
                    return super.shouldInterceptRequest(view, request);
                }
                return response;
            }
        });
    }

    private String getVersion() {
        // Stays empty when the activity is gone or the package name is not found, because the
        // exception is swallowed.
        String version = "";
        try {
            if (getActivity() == null) {
                return "";
            }

            PackageManager manager = getActivity().getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getApplicationContext().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public void setUrl(String url) {
        // Null or empty URLs are ignored, as is any call before the WebView exists or after
        // onDestroyView.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView == null) {
            return;
        }

        // Replaces the preview with an empty page, and clearing history keeps back navigation from
        // bringing the old page back.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        mWebView.clearHistory();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // Removed from its parent first, then destroyed.
            mWebView.destroy();
            // Cleared so that later setUrl or onPause calls do nothing.
            mWebView = null;
        }

        super.onDestroyView();
    }

    private int getWebContainerHeight() {
        if (getActivity() == null) {
            // Without an activity the screen cannot be measured, so the WebView simply fills its
            // parent.
            return WindowManager.LayoutParams.MATCH_PARENT;
        }

        Display screenDisplay = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        screenDisplay.getMetrics(outMetrics);

        Point screenSize = new Point();
        // getRealSize gives the full display size, including system bars.
        screenDisplay.getRealSize(screenSize);

        int statusBarHeight = 0;
        // The status bar height comes from the platform's own dimension resource; if it is not
        // found, it counts as 0.
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
        }
        // Example: a real height of 2340 px at density 3 gives 2340 - 144 (48dp) - 72 (status bar)
        // = 2124 px.
        return screenSize.y - PixelExchange.dpToPx(getActivity(), 48) - statusBarHeight;
    }
}
