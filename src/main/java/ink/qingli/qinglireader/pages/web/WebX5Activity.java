/*
 * Shows a web page, whose URL comes from the "url" extra, in a WebView and lets pages on the
 * reader.example host call back into the app. The JavaScript bridge is only attached when the
 * first URL passes judgeHost. Each bridge call arrives through result, is moved to the UI thread,
 * and is dispatched by dispatchBridge, which checks the current page's host again. Actions cover
 * login, phone binding, sharing, feedback, opening a detail page, fetching the user's score and
 * the support sheet. Login and bind come back through onActivityResult and reload the first URL.
 * onDestroy tears the WebView down and nulls the field.
 */
package ink.qingli.qinglireader.pages.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.funding.PointSupport;
import ink.qingli.qinglireader.api.bean.funding.UserSupportData;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.FundingAction;
import ink.qingli.qinglireader.pages.detail.fragment.FundingBottomFragment;
import ink.qingli.qinglireader.pages.detail.listener.PointSupportListener;
import ink.qingli.qinglireader.pages.play.bridge.CommomWebBridge;
import ink.qingli.qinglireader.pages.play.bridge.listener.BridgeListener;
import ink.qingli.qinglireader.pages.play.helper.UserAgentHelper;
import ink.qingli.qinglireader.pages.web.holder.WebShareHolder;
import ink.qingli.qinglireader.pages.web.listener.WebShareListener;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.system.MetaInfoUtil;

import java.util.Locale;
import java.util.Properties;

public class WebX5Activity extends BaseActionBarActivity implements BridgeListener, PointSupportListener {
    private WebView mWebView;

    /**
     * Both the first load and the refreshes after login or bind use this value, not the page
     * currently shown.
     */
    private String mRemote;

    private String shareText;

    private ProgressBar mProgressBar;

    private WebShareHolder webShareHolder;

    private BottomSheetDialog sheetDialog;

    private FundingAction fundingAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        initActionBar();
        initOther();
        initActionBar();
        initUI();

        // initWeb must run last: it needs mWebView from initUI and mRemote from initOther.
        initWeb();
    }

    @Override
    public void initUI() {
        // Inflated once with no parent; showActionBottom later puts this view into the bottom
        // sheet.
        webShareHolder = new WebShareHolder(LayoutInflater.from(this).inflate(R.layout.components_detail_more, null));
        mWebView = findViewById(R.id.web_container);
        mProgressBar = findViewById(R.id.webview_progress);
    }

    @Override
    public void initOther() {
        mRemote = getIntent().getStringExtra("url");
        fundingAction = new FundingAction(this);
    }

    private void reloadPage() {
        mWebView.reload();
    }

    /**
     * Reloads the page now shown, unlike refresh, which loads mRemote again.
     */
    public static void handlePointSucc(WebX5Activity activity) {
        activity.reloadPage();
    }

    /**
     * Request codes for the login and phone-binding screens; onActivityResult matches on them.
     */
    public static final int GO_LOGIN = 5567;

    public static final int GO_BIND = 5568;

    private void dispatchBridge(String action, String[] params) {
        // Checks the page shown now, not the first URL. The bridge stays attached after
        // navigation, so a page that left reader.example can still call it, and this check then
        // drops the action.
        if (mWebView == null || !judgeHost(mWebView.getUrl())) {
            return;
        }
        if (TextUtils.equals(action, "trybind")) {
            trybind();
        } else if (TextUtils.equals(action, "trylogin")) {
            tryLogin();
        } else if (TextUtils.equals(action, "tryshare")) {
            // Actions with an argument use only params[0] and are skipped when params is null;
            // unknown actions are ignored.
            if (null != params) {
                tryShare(params[0]);
            }
        } else if (TextUtils.equals(action, "tryfeedback")) {
            if (null != params) {
                tryFeedBack(params[0]);
            }
        } else if (TextUtils.equals(action, "trygodetail")) {
            if (null != params) {
                SpRouter.goDetail(this, params[0]);
            }
        } else if (TextUtils.equals(action, "trygetselfscore")) {
            if (null != params) {
                getUserSupport(params[0]);
            }
        } else if (TextUtils.equals(action, "trysupport")) {
            if (null != params) {
                doSupport(params[0]);
            }
        }
    }

    private void refresh() {
        setUrl();
    }

    private void tryShare(String shareUrl) {
        this.shareText = shareUrl;
        webShareHolder.setShareText(shareUrl);

        showActionBottom();
    }

    private void tryFeedBack(String content) {
        // Non-empty text is sent as a "feed_back" stats event under the key "message", then the
        // page closes. Empty text only shows a toast and the page stays.
        if (!TextUtils.isEmpty(content)) {
            Properties p = new Properties();
            p.setProperty("message", content);
            SendStatsWrapper.trackCustomKVEvent(WebX5Activity.this, "feed_back", p);
            Toast.makeText(getApplicationContext(), this.getString(R.string.thank_your_feed_back), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), this.getString(R.string.feed_back_empty), Toast.LENGTH_SHORT).show();
        }
    }

    private void tryLogin() {
        SpRouter.goLoginResult(this, GO_LOGIN);
    }

    private void trybind() {
        SpRouter.goPhoneBindResult(this, GO_BIND);
    }

    private void initWeb() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load come from the network rather than the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (judgeHost(mRemote)) {
            CommomWebBridge commomWebBridge = new CommomWebBridge(this);
            // Pages reach this object as window.android_avglite. It is never added when the first
            // URL is outside reader.example.
            mWebView.addJavascriptInterface(commomWebBridge, "android_avglite");
        }

        // The helper is given the WebView's default agent string and returns the one to use.
        webSettings.setUserAgentString(UserAgentHelper.getUserAgent(this, webSettings.getUserAgentString()));

        mWebView.setBackgroundColor(getResources().getColor(R.color.sp_white));

        if (TextUtils.equals(MetaInfoUtil.getMetaValue(this, "UMENG_CHANNEL"), "debug")) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden once any page finishes, and nothing here shows it again for
                // later loads such as a refresh.
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
            }
        });

        setUrl();
    }

    /**
     * Accepts only hosts equal to reader.example or ending in .reader.example, compared in lower
     * case. Example: m.reader.example passes, while otherreader.example fails because the suffix
     * needs the dot. A null, unparsable or host-less URL returns false.
     */
    private boolean judgeHost(String url) {
        try {
            Uri u = Uri.parse(url);

            if (null != u && null != u.getHost() && !TextUtils.isEmpty(u.getHost())) {
                String host = u.getHost().toLowerCase(Locale.ROOT);
                if (TextUtils.equals(host, "reader.example") || host.endsWith(".reader.example")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    private void setUrl() {
        // A missing or empty url extra leaves the WebView blank.
        if (!TextUtils.isEmpty(mRemote)) {
            mWebView.loadUrl(mRemote);
        }
    }

    private void showActionBottom() {
        // The sheet and its cancel listener are built on the first share and reused. Later shares
        // only change the text through setShareText.
        if (sheetDialog == null) {
            sheetDialog = new BottomSheetDialog(this);
            webShareHolder.setShare(new WebShareListener(this) {
                @Override
                public void cancel() {
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }
            });
            sheetDialog.setContentView(webShareHolder.getItemView());
        }

        if (!sheetDialog.isShowing()) {
            sheetDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes reload mRemote whatever the result code, so a cancelled login still reloads.
        if (requestCode == GO_LOGIN) {
            refresh();
        } else if (requestCode == GO_BIND) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The page is blanked and its history cleared, then the view is detached and
            // destroyed. The field is nulled so later bridge calls and score refreshes return
            // early.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        super.onDestroy();
    }

    private void getUserSupport(String pointObjectId) {
        // Fetches the user's point info for this object id and ignores errors. On success, the
        // coin value is pushed into the page: a coin_value of 120 runs
        // javascript:window.refresh_my_score(120).
        fundingAction.getUserPointInfo(new ActionListener<UserSupportData>() {
            @Override
            public void Error(String result) {

            }

            @Override
            public void Succ(UserSupportData result) {
                // Skipped once the activity is finishing, since onDestroy may already have removed
                // the WebView.
                if (isFinishing()) {
                    return;
                }

                if (result != null && result.getUser_support_data() != null) {
                    runOnUiThread(() -> refreshScore(result));
                }
            }

            private void refreshScore(UserSupportData result) {
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:window.refresh_my_score("
                            + result.getUser_support_data().getCoin_value() + ")");
                }
            }
        }, pointObjectId);
    }

    private void doSupport(String pointSupport) {
        // Without a login, the request is dropped after opening the login screen and is not
        // retried afterwards.
        if (!SessionStore.getInstance().isLogin(this)) {
            SpRouter.goLogin(this);
            return;
        }

        try {
            // The argument is JSON for a PointSupport. A parse failure, or a null result that then
            // throws on access, ends in the catch, and no sheet is shown.
            PointSupport support = new Gson().fromJson(pointSupport, new TypeToken<PointSupport>() {
            }.getType());

            FundingBottomFragment fundingBottomFragment = new FundingBottomFragment();
            fundingBottomFragment.setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
            Bundle args = new Bundle();
            args.putString("point_object_id", support.getPoint_object_id());
            args.putString("point_event_id", support.getPoint_event_id());
            fundingBottomFragment.setArguments(args);

            fundingBottomFragment.setPointSupportListener(this);
            if (!fundingBottomFragment.isAdded()) {
                fundingBottomFragment.show(getSupportFragmentManager(), "fundingBottomFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void result(final String action, final String... params) {
        // Bridge callbacks may come from a non-UI thread, so dispatch is posted to the UI thread
        // before any view is touched.
        runOnUiThread(() -> WebX5Activity.handleBridgeResult(this, action, params));
    }

    public static void handleBridgeResult(WebX5Activity activity, String action, String[] params) {
        activity.dispatchBridge(action, params);
    }

    @Override
    public void pointFail() {
        Toast.makeText(getApplicationContext(), this.getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pointSucc(UserSupportData userSupportData) {
        runOnUiThread(new WebUiTask(20, this));
    }
}
