/*
 * Base activity that provides shared setup and window-styling helpers. onCreate prepares a WebView
 * cache interceptor once and records the status bar height. onResume registers the session uid as
 * a push alias once, tracked by flags in the "config" storage. initOaid requests the OAID only
 * after user agreement; the result, delivered through applyOaid, reports a hash of device
 * identifiers when it changes. The empty init and render methods are hooks for subclasses to
 * override.
 */
package ink.qingli.qinglireader.pages.base.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.message.PushAgent;

import app.theme.DeviceUtils;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.ActionDispatcher;
import ink.qingli.qinglireader.base.helper.ThirdInitHelper;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.UserAgreeContent;
import ink.qingli.qinglireader.base.store.UserDeviceInitContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.utils.format.MD5Format;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;

import master.flame.danmaku.danmaku.util.UpdateRateUtils;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class BaseActivity extends AppCompatActivity {

    protected SkeletonHolder skeletonHolder;
    /**
     * Set from getImeiAndOaid's result, which is always true, so after one applyOaid this instance
     * stops requesting the OAID.
     */
    private boolean ssidRetry;

    /**
     * Hashes oaid, IMEI and MAC joined together and sends the raw values through IndexAction only
     * when the hash differs from the stored one, then stores the new hash. Errors are printed and
     * swallowed.
     */
    private boolean getImeiAndOaid(Context context, String oaid) {
        try {
            String imei = DeviceConfig.getImeiNew(context);
            String mac = DeviceConfig.getMac(context);
            String p = oaid + imei + mac;
            String newInfo = MD5Format.md5Decode(p);
            if (!TextUtils.equals(newInfo, UserDeviceInitContent.getInstance().getInfo(context))) {
                IndexAction indexAction = new IndexAction(context);
                indexAction.setDeviceInfo("", oaid, imei, mac);
                UserDeviceInitContent.getInstance().setInfo(context, newInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Does nothing until the stored agreement value is exactly 1; the OAID arrives asynchronously
     * through the ActionDispatcher callback.
     */
    public void initOaid(final Context context) {
        if (ssidRetry) {
            return;
        }
        if (UserAgreeContent.getInstance().getAgree(context) == 1) {
            UMConfigure.getOaid(context, new ActionDispatcher(2, this, context));
        }
    }

    /**
     * Static entry point for the OAID callback. It stores the OAID globally, then records the
     * device info and sets ssidRetry on the given activity.
     */
    public static void applyOaid(BaseActivity activity, Context context, String oaid) {
        ThirdInitHelper.getInstance().setOaid(oaid);
        activity.ssidRetry = activity.getImeiAndOaid(context, oaid);
    }

    /**
     * Resolves the label through its resource id and returns null on any exception. If the label
     * is a literal string, labelRes is 0 and the lookup throws.
     */
    public String getAppName() {
        PackageManager pm;
        try {
            pm = getPackageManager();
            String pkgName = getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            String appName = getResources().getString(labelRes);
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void defaultActionBarColor() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(getResources().getColor(R.color.background_gray));
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(DeviceUtils.getWhiteColor(getResources(), getTheme()));
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Draws behind a transparent status bar, hides it, and uses immersive sticky mode so it
     * reappears only briefly after a swipe.
     */
    public void fullScreen() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Adds the light-status-bar flag, which makes the icons dark, only on API 23 and above, where
     * that flag exists; older versions get the same layout without it.
     */
    public void fullScreenWithStatusBlack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

            window.getDecorView().setSystemUiVisibility(flag);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Like fullScreenWithStatusBlack but without the light flag, so the status bar icons stay
     * light.
     */
    public void fullScreenWithStatusWhite() {
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setStatusBarColor(Color.TRANSPARENT);
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Shows the skeleton only if the layout contains R.id.skeleton_holder; otherwise
     * skeletonHolder stays null.
     */
    public void initSkeletonHolder() {
        View holder = findViewById(R.id.skeleton_holder);
        if (holder != null) {
            skeletonHolder = new SkeletonHolder(holder);
            skeletonHolder.show();
        }
    }

    public void initArgs() {

    }

    public void initUI() {

    }

    public void initAction() {

    }

    public void initOther() {

    }

    public void getData() {

    }

    public void render() {

    }

    public void initActionBar() {

    }

    /**
     * Passes the display refresh rate to the danmaku library's update rate; failures are printed
     * and ignored.
     */
    public void getRefreshRate() {
        try {
            UpdateRateUtils.setUpdateRateMultiCount(getWindowManager().getDefaultDisplay().getRefreshRate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebViewCahce(){
        // Uses a null result for a fixed page URL to decide whether the shared interceptor is set
        // up, so init runs once for the app rather than once per activity.
        if(WebViewCacheInterceptorInst.getInstance().interceptRequest("https://reader.example") == null){
            WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(getApplicationContext());
            CacheExtensionConfig config = new CacheExtensionConfig();
            config
                    .addExtension(".png!chara")
                    .addExtension(".png!thumb")
                    .addExtension(".png")
                    .removeExtension(".html");
            builder.setCacheExtensionConfig(config);
            WebViewCacheInterceptorInst.getInstance().init(builder);
        }
    }

    /**
     * Filled in onCreate, so it is 0 before super.onCreate runs.
     */
    public int statusBarHeight;

    public void fullscreenActctionbarColor() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.sp_black_47));
    }

    /**
     * setSystemUiVisibility replaces every UI flag, so on API 23 and above this also clears any
     * fullscreen layout flags set earlier.
     */
    public void setActionBarColor(int color) {
        int colorpai = color;
        int currentapiVersion = Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(colorpai);
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(colorpai);
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebViewCahce();
        statusBarHeight = ScreenUtil.getStatusBarHeight(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-time migration: the first time, it resets set_alias to 0 so the alias is registered
        // again, then marks the migration done.
        if (LocalStorge.getInstance("config").getInt(this, "umeng_re_alias") == 0) {
            LocalStorge.getInstance("config").setInt(this, "set_alias", 0);
            LocalStorge.getInstance("config").setInt(this, "umeng_re_alias", 1);
        }


        // Registers the alias only for a logged-in user whose alias is not yet set; it runs on
        // every resume until the callback sets the flag.
        if (!TextUtils.isEmpty(SessionStore.getInstance().getSession(this).getUid())) {
            if (LocalStorge.getInstance("config").getInt(this, "set_alias") == 0) {
                PushAgent instance = PushAgent.getInstance(this);
                instance.addAlias(SessionStore.getInstance().getSession(this).getUid(), "ql_uid", (success, message) -> {
                    setAliasFlag(success, message);
                });
            }
        }
    }

    /**
     * Sets the flag even when success is false, so a failed registration is not retried.
     */
    private void setAliasFlag(boolean success, String message) {
        LocalStorge
                .getInstance("config").setInt(BaseActivity.this, "set_alias", 1);
    }
}
