/*
 * Login screen that offers QQ, WeChat and one-tap phone number login. onCreate runs argument
 * reading, receiver registration, action bar setup, the UI, the phone auth helper and the stats
 * event, in that order, and then may auto-click the QQ or WeChat button named by the "type" extra.
 * Phone login styles the helper's auth dialog and asks for a token with a 5000 ms timeout. A
 * success token is then exchanged for a user through LoginAction. The stored session is announced
 * with a local "login_succ" broadcast, which the receiver registered in initOther picks up, and a
 * token failure shows a toast and may open the separate phone login page.
 */
package ink.qingli.qinglireader.pages.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.tauth.Tencent;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.recevier.LoginReceiver;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.components.login.LoginHolder;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.login.action.LoginAction;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.Properties;

public class LoginActivity extends BaseActivity {

    private String method;
    private LoginAction mLoginAction;

    private LoginReceiver loginReceiver;

    /**
     * Service type passed to checkEnvAvailable before the login page is prefetched.
     */
    private static final int SERVICE_TYPE_LOGIN = 2;

    private float mScreenWidthDp;
    private float mScreenHeightDp;

    private LoginHolder loginHolder;

    private TextView switchTV;

    /**
     * Created in initPhoneLogin, so doPhoneLogin, closeLoginPort and configLoginTokenPortDialog
     * all depend on onCreate having reached that step.
     */
    PhoneNumberAuthHelper mAlicomAuthHelper;

    private TokenResultListener mTokenListener;

    /**
     * Holds the token from the last success result, code 600000, that was handed to instLogin.
     */
    String token;

    View mProgress;

    /**
     * Runs last in onCreate, so loginHolder already exists. A type of "qq" or "wx" simulates a tap
     * on that button, and any other value, or none, does nothing.
     */
    private void actionLogin() {
        if (TextUtils.isEmpty(method)) return;
        if (loginHolder == null) return;
        if (TextUtils.equals(method, "qq")) {
            loginHolder.getmQQLoginBtn().performClick();
        } else if (TextUtils.equals(method, "wx")) {
            loginHolder.getmWxLoginBtn().performClick();
        }
    }

    public static void quitLoginPortDialog(LoginActivity loginActivity, Context context) {
        loginActivity.closeLoginPort(context);
    }

    /**
     * Runs before each token request. It recreates switchTV, and it removes earlier registered
     * configs so that repeated logins do not stack custom views on the auth page.
     */
    private void configLoginTokenPortDialog() {
        initDynamicView();
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        // 兼容安卓8.0关闭自动旋转配置
        int orientation;
        // Only on API 26 exactly is BEHIND used, and updateScreenSize then swaps it for the
        // activity's requested orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        updateScreenSize(orientation);
        // The cast truncates: a screen 411 dp wide gives 328.8, stored as 328. If updateScreenSize
        // never stored a width, the field is still 0 and so is the dialog width.
        int dialogWidth = (int) (mScreenWidthDp * 0.8f);

        // 添加切换登录方式的自定义view
        mAlicomAuthHelper.addAuthRegistViewConfig(
                "switch_acc_tv",
                new AuthRegisterViewConfig.Builder()
                        .setView(switchTV)
                        .setRootViewId(0)
                        .setCustomInterface(new LoginActivityListener(LoginActivity.this))
                        .build()
        );

       // Registers the empty switchTV under "switch_acc_tv" with clicks going to a
       // LoginActivityListener, then sets the UI: the helper's own switch-account link is hidden,
       // the privacy checkbox is shown but starts unchecked, and the dialog is 348 high, not
       // pinned to the bottom, and uses the orientation chosen above.
       mAlicomAuthHelper.setAuthUIConfig(
                new AuthUIConfig.Builder()
                        .setAppPrivacyOne(getString(R.string.privacy_qingli), getString(R.string.privacy))
                        .setAppPrivacyColor(
                                getResources().getColor(R.color.text_mid), getResources().getColor(R.color.text_mid))
                        .setPrivacyState(false)
                        .setCheckboxHidden(false)
                        .setNavReturnImgPath("icon_close")
                        .setAuthPageActIn("in_activity", "out_activity")
                        .setAuthPageActOut("in_activity", "out_activity")
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setLogBtnMarginLeftAndRight(28)
                        .setLogBtnTextColor(getResources().getColor(R.color.sp_white))
                        .setLogBtnOffsetY(120)
                        .setLogBtnHeight(52)
                        .setLogBtnTextSize(16)
                        .setLogBtnBackgroundPath("shape_green_24_radius")
                        .setLogoHidden(true)
                        .setSloganText(getString(R.string.support_by_ali))
                        .setSloganOffsetY(60)
                        .setSloganTextSize(12)
                        .setNumFieldOffsetY(10)
                        .setNumberSize(32)
                        .setNumberColor(getResources().getColor(R.color.text_black))
                        .setSwitchAccHidden(true)
                        .setPageBackgroundPath("shape_white_8_radius")
                        .setDialogWidth(dialogWidth)
                        .setDialogHeight(348)
                        .setDialogBottom(false)
                        .setScreenOrientation(orientation)
                        .create()
        );
    }

    public static void startPhoneLogin(LoginActivity loginActivity, View view) {
        loginActivity.doPhoneLogin(view);
    }

    /**
     * Reached on the UI thread from tokenFailed. The failure text is parsed for its code. Codes
     * 700000 and 700001 only show the toast, any other parsed code also opens the phone login
     * page, and a null parse result opens that page without a toast.
     */
    final void error(String code) {

        // Once the activity is finishing, no toast or navigation happens.
        if (isFinishing()) return;

        TokenRet tokenRet = JSON.parseObject(code, TokenRet.class);
        if (tokenRet != null) {
            Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
            if(!TextUtils.equals(tokenRet.getCode(),"700000") && !TextUtils.equals(tokenRet.getCode(),"700001")){
                SpRouter.goPhoneLogin(this);
            }
        } else{
            SpRouter.goPhoneLogin(this);
        }
    }

    /**
     * A new view each time, because configLoginTokenPortDialog registers it again after removing
     * the previous registration.
     */
    private void initDynamicView() {
        //switch 自定义view
        switchTV = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(50, this));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Placed 450 dp from the top and 50 dp tall, and centered horizontally by the rule above.
        layoutParams.setMargins(0, UIUtils.dip2px(450, this), 0, 0);
        switchTV.setText("");
        switchTV.setTextColor(0xff999999);
        switchTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchTV.setLayoutParams(layoutParams);

    }


    private void initPhoneLogin() {
        // The same token listener is passed to getInstance, stored in mTokenListener and set again
        // through setAuthListener.
        mAlicomAuthHelper = PhoneNumberAuthHelper
                .getInstance(this, mTokenListener = new TokenResultListener() {

                    // tokenFailed and tokenSucceeded are only called through runOnUiThread from
                    // the callbacks below, so their view changes run on the UI thread.
                    private void tokenFailed(String data) {
                        mProgress.setVisibility(View.GONE);
                        mAlicomAuthHelper.hideLoginLoading();

                        error(data);
                    }

                    private void tokenSucceeded(String response) {
                        mProgress.setVisibility(View.GONE);

                        // A parse error is printed and leaves tokenRet null, which is handled like
                        // any code other than 600000: the progress bar is hidden and nothing else
                        // happens.
                        TokenRet tokenRet = null;
                        try {
                            tokenRet = JSON.parseObject(response, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (tokenRet != null && "600000".equals(tokenRet.getCode())) {
                            token = tokenRet.getToken();
                            // The auth page is closed before the token is sent to the server.
                            mAlicomAuthHelper.quitLoginPage();
                            instLogin(token);
                        }
                        }

                    @Override
                    public void onTokenFailed(final String data) {
                        runOnUiThread(() -> tokenFailed(data));
                    }

                    @Override
                    public void onTokenSuccess(final String response) {
                        runOnUiThread(() -> tokenSucceeded(response));
                    }
                });
        mAlicomAuthHelper.setAuthListener(mTokenListener);

        mAlicomAuthHelper.setAuthSDKInfo(
                "YOUR_AUTH_SDK_INFO");
        mAlicomAuthHelper.checkEnvAvailable(SERVICE_TYPE_LOGIN);
        // Prefetch with a 5000 ms timeout. Both results are only logged, and the login flow does
        // not wait for them.
        mAlicomAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                runOnUiThread(() -> Log.i("xxxxxx",vendor + "预取号成功！"));
            }

            @Override
            public void onTokenFailed(String vendor, String message) {
                runOnUiThread(() -> Log.i("xxxxxx",vendor + "预取号失败！" + message));
            }
        });

        // Clicks on the phone button go to a VerificationCodeClickListener with action 2. The
        // button exists here only because initUI runs before this method in onCreate.
        if (loginHolder != null) {
            loginHolder.getmPhoneLoginButton().setOnClickListener(new VerificationCodeClickListener(LoginActivity.this, 2));
        }

    }

    /**
     * On success the session is stored as a "phone" login. The "login_succ" broadcast then reaches
     * the receiver registered in initOther. A null result is ignored, and an error shows a toast.
     */
    final void instLogin(String token) {
        mLoginAction.instLogin(new ActionListener<User>() {
            @Override
            public void Succ(User result) {
                if (result != null) {
                    SessionStore.getInstance().setSession(result, LoginActivity.this, "phone");
                    LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("login_succ"));
                }
            }

            @Override
            public void Error(String errorMSG) {
                // Error hops to the UI thread, while Succ stores the session and sends the
                // broadcast on whatever thread LoginAction calls back on.
                runOnUiThread(() -> {
                    if (!isFinishing()) {
                        Toast.makeText(LoginActivity.this, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, token);
    }

    private void closeLoginPort(Context c) {
        mAlicomAuthHelper.quitLoginPage();
    }

    /**
     * This and configLoginTokenPortDialog use loginHolder and mAlicomAuthHelper, so they must not
     * run before onCreate has built both.
     */
    final private void doPhoneLogin(View view) {

        if (isFinishing()) return;

        // Nothing happens unless judgeCheck returns true. After that the progress bar is shown and
        // the click is tracked, then the dialog is configured and the token is requested with a
        // 5000 ms timeout. Either token callback hides the progress bar again.
        if (loginHolder.judgeCheck()) {
            mProgress.setVisibility(View.VISIBLE);
            Properties pp = new Properties();
            pp.setProperty("from", "phone_dir");
            SendStatsWrapper.trackCustomKVEvent(this, "click_login", CommonProperties.getCommonProperties(this, pp));
            configLoginTokenPortDialog();
            mAlicomAuthHelper.getLoginToken(this, 5000);
        }
    }

    /**
     * Records a page-entry event carrying only the common properties.
     */
    private void stats(){
        SendStatsWrapper.trackCustomKVEvent(this, "enter_login", CommonProperties.getCommonProperties(this, new Properties()));
    }

    /**
     * SCREEN_ORIENTATION_BEHIND is replaced with the requested orientation. Any portrait value is
     * treated as ROTATION_180, so the sizes are stored. Otherwise they are stored only when the
     * display really is at 0 or 180, and the fields keep their earlier values in every other case.
     */
    private void updateScreenSize(int orientation) {
        // Both sizes are converted from px to dp before the orientation check.
        int screenHeightDp = UIUtils.px2dip(ScreenUtil.getScreenHeight(this), this);
        int screenWidthDp = UIUtils.px2dip(ScreenUtil.getScreenWidth(this), this);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        // 竖屏方向时按竖屏宽高取值
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            orientation = getRequestedOrientation();
        }
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            rotation = Surface.ROTATION_180;
        }

        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            mScreenWidthDp = screenWidthDp;
            mScreenHeightDp = screenHeightDp;
        }
    }

    @Override
    public void initActionBar() {
        fullScreenWithStatusBlack();
    }

    @Override
    public void initArgs() {
        // The "type" extra selects the auto-triggered login in actionLogin. When it is null, no
        // button is clicked.
        method = getIntent().getStringExtra("type");
    }

    @Override
    public void initOther() {
        mLoginAction = new LoginAction(this);
        // The receiver passes "login_succ" broadcasts, such as the one sent from instLogin, to a
        // new LoginActivityListener for this activity.
        loginReceiver = new LoginReceiver(new LoginActivityListener(this));
        final IntentFilter loginFilter = new IntentFilter("login_succ");
        // This local registration is undone in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, loginFilter);
    }

    @Override
    public void initUI() {
        mProgress = findViewById(R.id.progress_bar);
        loginHolder = new LoginHolder(findViewById(R.id.login_container));
        loginHolder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ登陆回调时触发，抓取事件
        if (data != null) {
            // Results that carry data go to the QQ SDK with a null listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        } else {
            // A result with no data that was not cancelled closes the activity, while a cancel
            // leaves it open.
            if (resultCode != RESULT_CANCELED) finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initArgs();
        initOther();
        initActionBar();
        initUI();
        // Must follow initUI, because it wires the phone button on loginHolder.
        initPhoneLogin();
        stats();
        actionLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initOther, which onCreate always runs before this can be
        // called.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

}
