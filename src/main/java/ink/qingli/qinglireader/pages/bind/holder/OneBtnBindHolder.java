/*
 * Drives one-tap phone binding through the phone-number auth SDK. Construction sets up the SDK
 * helper with an OneBtnBindTokenListener, checks the environment, pre-fetches the login page and
 * wires the bind button through HolderClickListener. A click shows progress, sends a stats event,
 * rebuilds the auth dialog config and requests a login token. The token listener then either
 * reports through error or passes the token to instBind, which posts it with BindAction to the
 * listener set by setActionListener. The context must be an Activity, since several methods cast
 * it.
 */
package ink.qingli.qinglireader.pages.bind.holder;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.bind.action.BindAction;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.Properties;

public class OneBtnBindHolder extends BaseHolder {

    /**
     * Package-visible, like mAlicomAuthHelper, mProgress and token, because the SDK listener
     * classes in this package read or write them.
     */
    Context mContext;

    PhoneNumberAuthHelper mAlicomAuthHelper;
    private TokenResultListener mTokenListener;
    private View mBindBtn;
    View mProgress;
    String token;
    private float mScreenHeightDp;
    private float mScreenWidthDp;

    private TextView switchTV;
    private BindAction mBindAction;
    private ActionListener<String> actionListener;

    public OneBtnBindHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();
        mBindBtn = itemView.findViewById(R.id.phone_bind);
        mProgress = itemView.findViewById(R.id.progress_bar);
        mBindAction = new BindAction(itemView.getContext());
        initPhoneLogin();
    }

    public static void forwardBindClick(OneBtnBindHolder holder, View view) {
        holder.handleBindClick(view);
    }

    private static final int SERVICE_TYPE_LOGIN = 2;

    /**
     * 配置授权页，动态及自定义控件在此设置
     */
    private void configLoginTokenPortDialog() {
//        屏幕方向#######################################################################################
        int dialogWidth;
        int screenOrientation;

        // A new switchTV is created on every bind click, before it is registered below.
        initDynamicView();

        // Clears the configurations registered by a previous click before the new custom view is
        // added.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();

        // On API 26 only, the dialog uses SCREEN_ORIENTATION_BEHIND; otherwise it is pinned to
        // sensor portrait. updateScreenSize resolves BEHIND to the activity's requested
        // orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        updateScreenSize(screenOrientation);
        // The width is 80% of the recorded screen width in dp, so a 360 dp wide portrait screen
        // gives 288. If updateScreenSize recorded nothing, the earlier width is reused, and that
        // width starts at 0.
        dialogWidth = (int) (mScreenWidthDp * 0.8f);

        //自定义“切换其他登录方式”布局
        mAlicomAuthHelper.addAuthRegistViewConfig("switch_acc_tv", new AuthRegisterViewConfig.Builder()
                .setView(switchTV)
                .setRootViewId(0)
                .setCustomInterface(
                        context -> mAlicomAuthHelper.quitLoginPage()
                )
                .build());

        mAlicomAuthHelper.setAuthUIConfig(
                new AuthUIConfig.Builder()
                        .setAppPrivacyOne(
                                mContext.getString(R.string.privacy_qingli),
                                mContext.getString(R.string.privacy)
                        )
                        .setAppPrivacyColor(
                                mContext.getResources().getColor(R.color.text_mid),
                                mContext.getResources().getColor(R.color.text_mid)
                        )

//                隐私栏
                        .setPrivacyState(false)
                        .setCheckboxHidden(true)
//                按钮样式
                        .setLogBtnText(mContext.getString(R.string.binding_phone_sdk))
                        .setNavReturnImgPath("icon_close")
                        .setAuthPageActIn("in_activity", "out_activity")
                        .setAuthPageActOut("in_activity", "out_activity")
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
//                按钮排版
                        .setLogBtnMarginLeftAndRight(28)
                        .setLogBtnTextColor(mContext.getResources().getColor(R.color.sp_white))
                        .setLogBtnOffsetY(120)
                        .setLogBtnHeight(52)
                        .setLogBtnTextSize(16)
                        .setLogBtnBackgroundPath("shape_green_24_radius")
//                logo栏
                        .setLogoHidden(true)
                        .setSloganText(mContext.getString(R.string.support_by_ali))
                        .setSloganOffsetY(60)
                        .setSloganTextSize(12)
//                号码栏
                        .setNumFieldOffsetY(10)
                        .setNumberSize(32)
                        .setNumberColor(mContext.getResources().getColor(R.color.text_black))
//                切换账号
                        .setSwitchAccHidden(true)
                        .setPageBackgroundPath("shape_white_8_radius")
                        //设置授权页窗口宽度
                        .setDialogWidth(dialogWidth)
                        //设置授权页窗口高度
                        .setDialogHeight(348)
                        //设置授权页窗口是否居于底部
                        .setDialogBottom(false)
                        .setScreenOrientation(screenOrientation)
                        .create());
    }


    /**
     * Runs on the UI thread through the token listener. Does nothing once the activity is
     * finishing. Otherwise it hides the progress view, and shows the bind-error toast only when
     * the result parses to a non-null TokenRet.
     */
    final void error(String result) {
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        mProgress.setVisibility(View.GONE);
        TokenRet tokenRet = JSON.parseObject(result, TokenRet.class);
        if (tokenRet != null) {
            Toast.makeText(mContext, mContext.getString(R.string.bind_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加切换到其他登录方式视图
     */
    private void initDynamicView() {
        // Built on the application context with a height of 50 dp and a top margin of 450 dp,
        // converted to pixels through UIUtils.dip2px and centred horizontally in a RelativeLayout.
        switchTV = new TextView(mContext.getApplicationContext());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  UIUtils.dip2px( 50, mContext));
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams1.setMargins(0, UIUtils.dip2px(450, mContext), 0, 0);
        switchTV.setText("");
        switchTV.setTextColor(0xff999999);
        switchTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchTV.setLayoutParams(layoutParams1);
    }

    /**
     * Returns early without a context, which leaves mAlicomAuthHelper null and the bind button
     * unwired.
     */
    private void initPhoneLogin() {
        if (mContext == null) {
            return;
        }

        // The same listener is given to getInstance and setAuthListener, so token results land in
        // OneBtnBindTokenListener.
        mTokenListener = new OneBtnBindTokenListener(this);

        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, mTokenListener);
        mAlicomAuthHelper.setAuthListener(mTokenListener);
        mAlicomAuthHelper.setAuthSDKInfo("AUTH_SDK_INFO_PLACEHOLDER");
        mAlicomAuthHelper.checkEnvAvailable(SERVICE_TYPE_LOGIN);
        // Pre-fetch with a 5000 ms timeout. OneBtnBindPreLoginListener only logs the outcome.
        mAlicomAuthHelper.accelerateLoginPage(5000, new OneBtnBindPreLoginListener(this));
        // Kind 0 makes HolderClickListener call forwardBindClick, which reaches handleBindClick.
        if (mBindBtn != null) {
            mBindBtn.setOnClickListener(
                    new HolderClickListener(this, 0)
            );
        }
    }

    /**
     * The token is posted only once setActionListener has supplied a listener. Without one, the
     * token listener has still stored the token and closed the page, but nothing is sent.
     */
    final void instBind(String token) {
        if (actionListener == null) {
            return;
        }
        mBindAction.tryInstBind(actionListener, token);
    }

    private void handleBindClick(View view) {
        // Clicks while the activity is finishing are ignored. The progress view stays visible
        // until the token listener, error or hideLoading hides it.
        if (!((Activity) mContext).isFinishing()) {
            mProgress.setVisibility(View.VISIBLE);
            Properties properties = new Properties();
            properties.setProperty("from", "phone");
            SendStatsWrapper.trackCustomKVEvent(
                    mContext,
                    "click_bind",
                    CommonProperties.getCommonProperties(mContext, properties)
            );
            // The dialog is configured before getLoginToken, so the page opened by that call uses
            // this config. The token request has a 5000 ms timeout.
            configLoginTokenPortDialog();
            mAlicomAuthHelper.getLoginToken(mContext, 5000);
        }
    }

    /**
     * 竖屏时记录屏幕宽高（dp）
     */
    private void updateScreenSize(int screenOrientation) {
        // Both screen sizes are converted from pixels to dp before the rotation is checked.
        int heightDp = UIUtils.px2dip(ScreenUtil.getScreenHeight(mContext), mContext);
        int widthDp = UIUtils.px2dip(ScreenUtil.getScreenWidth(mContext), mContext);

        int rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation();
        // BEHIND is replaced with the activity's requested orientation so that the portrait test
        // below can apply to it.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            screenOrientation = ((Activity) mContext).getRequestedOrientation();
        }
        // Any portrait request is treated as rotation 180, so the sizes are recorded. Otherwise
        // they are recorded only when the display is really at 0 or 180, and the fields keep their
        // previous values.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            rotation = Surface.ROTATION_180;
        }

        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            mScreenWidthDp = widthDp;
            mScreenHeightDp = heightDp;
        }
    }

    /**
     * Lets the owner clear the spinner from outside, for example once the bind request answers.
     * Does nothing if the layout has no progress_bar view.
     */
    public void hideLoading() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }

    public void setActionListener(ActionListener<String> actionListener) {
        this.actionListener = actionListener;
    }

}
