/*
 * Hosts a character-making web page in a WebView and turns the page's results into a returned
 * Character. onCreate builds the WebView first, then builds the page URL from intent extras and
 * the session token, then attaches and loads the page. The page calls back through DollMakerBridge
 * into result, which moves to the UI thread and parses the character. In card-creation mode the
 * character is first sent to a supplement screen whose reply comes back through onActivityResult;
 * otherwise it is returned to the caller at once. Back presses and the action bar back button both
 * ask for confirmation before leaving.
 */
package ink.qingli.qinglireader.pages.play;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.base.BasePlayUrl;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.CharacterCardInfoSup;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.play.bridge.DollMakerBridge;
import ink.qingli.qinglireader.pages.play.bridge.listener.BridgeListener;
import ink.qingli.qinglireader.pages.play.helper.UserAgentHelper;
import ink.qingli.qinglireader.utils.format.UrlFormat;
import ink.qingli.qinglireader.utils.system.MetaInfoUtil;

import app.theme.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 *  人偶工坊
 */
public class DollMakerX5Activity extends BaseActionBarActivity implements BridgeListener {

    /**
     * Request code for the character card supplement screen, which onActivityResult matches to
     * recognise that screen's reply.
     */
    public static final int CHARACTER_CARD_SUP = 2346;
    private FrameLayout mContainer;//容器
    private ProgressBar mProgressBar;//加载条
    private String mRemote;//远程路径
    private WebView mWebView;
    /**
     * Read from the "type_character_card" extra; the value "type_character_create_card" sends
     * saved characters through the supplement screen.
     */
    private String character_model;//角色创建类型
    /**
     * Card info returned by the supplement screen, kept so the next saved character reopens that
     * screen with it; it is null until the first reply.
     */
    private CharacterCardInfoSup tmpCardInfoSup;

    private QingliGeneralDialogManager backDialogManager;
    private DialogConfirmListener backConfirmListener;

    @Override
    public void initOther() {
        Intent intent = getIntent();
        if (intent != null) {
            String article_id = intent.getStringExtra("article_id");
            String character_id = intent.getStringExtra("character_id");
            String factory_id = intent.getStringExtra("factory_id");
            String name = intent.getStringExtra("name");
            character_model = intent.getStringExtra("type_character_card");

            // The session token goes to the page as a URL parameter alongside the ids and the
            // name.
            String token = SessionStore.getInstance().getSession(this).getToken();

            Map<String, String> params = new HashMap<>();
            params.put("article_id", article_id);
            params.put("character_id", character_id);
            params.put("factory_id", factory_id);
            params.put("token", token);
            params.put("name", name);
            // mRemote stays null when the activity has no intent, and initUI then loads nothing.
            mRemote = UrlFormat.formatUrl(BasePlayUrl.getInstance().getBaseDollUrl(this), params);
        }
    }

    @Override
    public void initUI() {
        mContainer = (FrameLayout) findViewById(R.id.play_container);
        // Needs initWeb to have run first. Index 0 places the WebView beneath any views the layout
        // already put in this FrameLayout.
        mContainer.addView(mWebView, 0);
        if (!TextUtils.isEmpty(mRemote)) {
            mWebView.loadUrl(mRemote);
        }

        mProgressBar = findViewById(R.id.webview_progress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply with data from the supplement screen is handled.
        if (requestCode == CHARACTER_CARD_SUP && resultCode == RESULT_OK && data != null) {
            tmpCardInfoSup = data.getParcelableExtra("character_card_info_sup");
            // A reply with no card info passes the whole intent up to this activity's caller and
            // closes. A reply with card info is kept, and the page stays open for another save.
            if (tmpCardInfoSup == null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the screen directly; leaving happens
        // only through the dialog's confirm.
        initBackDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doll);
        // Order matters: initWeb creates the WebView and initOther builds mRemote, and initUI
        // needs both to attach and load the page.
        initWeb();
        initOther();
        initUI();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            // The view is detached from its parent first, because a WebView still in the view tree
            // should not be destroyed.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void result(String ResultApi, String... Result) {
        // Calls with no values are dropped, so onResult can always read result[0].
        if (Result.length == 0) {
            return;
        }
        // The page reaches this method through a JavaScript interface, which does not run on the
        // UI thread. Handling, including finish and starting activities, is therefore posted to
        // the UI thread.
        runOnUiThread(() -> onResult(ResultApi, Result));
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        int sdk = Build.VERSION.SDK_INT;
        // Gray is the status bar colour on older releases. From API 23 it is replaced by white
        // plus the light-status-bar flag, which draws dark icons and exists only from that level.
        getWindow().setStatusBarColor(getResources().getColor(R.color.background_gray));
        if (sdk >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(DeviceUtils.getWhiteColor(this.getResources(), this.getTheme()));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            View customNav =
                    LayoutInflater.from(this).inflate(R.layout.components_actionbar_white, null);
            ActionBar.LayoutParams layout =
                    new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            customNav.setLayoutParams(layout);


            View configBack = customNav.findViewById(R.id.actionbar_back);
            configBack.setOnClickListener(v -> onBackClick(v));
            actionBar.setCustomView(customNav);
            // Zeroing the toolbar's content insets lets the custom bar span the full width instead
            // of starting after the default inset.
            if (customNav.getParent() instanceof Toolbar) {
                Toolbar parent = (Toolbar) customNav.getParent();
                parent.setContentInsetsAbsolute(0, 0);
            }
        }
    }

    /**
     * 显示退出确认弹窗
     */
    private void initBackDialog() {
        if(backDialogManager == null){
            // Confirm closes the activity without setting a result, and giving up does nothing
            // more.
            backConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    finish();
                }

                @Override
                public void giveUp() {

                }
            };
            backDialogManager = new QingliGeneralDialogManager(this,getString(R.string.is_exited),getString(R.string.wont_save_your_current_content),getString(R.string.exit),getString(R.string.cancel),backConfirmListener);
        }
        backDialogManager.dialogShow();
    }

    /**
     * 初始化webview
     */
    private void initWeb() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // If creating the WebView with the activity context throws, it is retried with the
        // application context.
        try {
            mWebView = new WebView(this);
        } catch (Exception e) {
            mWebView = new WebView(this.getApplicationContext());
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        // WebView caching is off, but resources can still come from the cache interceptor in
        // shouldInterceptRequest.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置 UserAgent
        String userAgentString = settings.getUserAgentString();
        userAgentString = UserAgentHelper.getUserAgent(this, userAgentString);
        settings.setUserAgentString(userAgentString);

        // Remote debugging of the page is enabled only when the UMENG_CHANNEL meta value is
        // "debug".
        if (TextUtils.equals(MetaInfoUtil.getMetaValue(this, "UMENG_CHANNEL"), "debug")) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The page reaches the bridge as the global JavaScript object android_dollmaker, and the
        // bridge reports back to this activity through BridgeListener.result.
        mWebView.addJavascriptInterface(new DollMakerBridge(this), "android_dollmaker");

        mWebView.setLayoutParams(params);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);

                mProgressBar.setProgress(progress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Requests whose URL contains "index.html" skip the cache interceptor, so the
                // entry page is always loaded by the WebView itself. Other requests use the
                // interceptor's response when it returns one.
                if (request.getUrl() != null && request.getUrl().toString().contains("index.html")) {
                    return super.shouldInterceptRequest(view, request);
                }
                WebResourceResponse response = WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
                if (response == null) {
                    return super.shouldInterceptRequest(view, request);
                } else {
                    return response;
                }
            }
        });
    }

    /**
     * 进行返回点击事件处理
     */
    public static void onViewClicked(DollMakerX5Activity activity, View view) {
        // Static entry point that runs the same confirmation as the action bar back button.
        activity.onBackClick(view);
    }

    private void onBackClick(View v) {
        initBackDialog();
    }

    /**
     * 处理js的返回值
     */
    private void onResult(String ResultApi, String[] result) {
        try {
            Gson gson = new Gson();
            Character character = null;
            // Only "addcharacter" and "savecharacter" produce a character, both parsed as JSON
            // from the first value. Any other api name leaves it null, and nothing happens.
            if (TextUtils.equals(ResultApi, "addcharacter")) {
                character = gson.fromJson(result[0], new TypeToken<Character>() {
                }.getType());
            } else if (TextUtils.equals(ResultApi, "savecharacter")) {
                character = gson.fromJson(result[0], new TypeToken<Character>() {
                }.getType());
            }

            if (character != null) {
                // In card-creation mode the character goes to the supplement screen, with the card
                // info from an earlier reply, or null the first time; onActivityResult handles
                // that screen's answer.
                if (!TextUtils.isEmpty(character_model) && TextUtils.equals(character_model, "type_character_create_card")) {
                    SpRouter.goCharacterInfoSupplement(DollMakerX5Activity.this, character, tmpCardInfoSup, CHARACTER_CARD_SUP);
                } else {
                    Intent task = new Intent();
                    task.putExtra("character", character);
                    setResult(RESULT_OK, task);
                    finish();
                }
            }
        } catch (Exception e) {
            // Malformed JSON is caught here and only logged, and the page stays open.
            e.printStackTrace();
        }
    }
}
