/*
 * Hosts the phone-number step of login. The input UI lives in PhoneLoginHolder, which calls back
 * into this activity through PhoneLoginListener; here that only means finishing on back. A local
 * "login_succ" receiver finishes the screen when a success broadcast arrives, and onDestroy
 * unregisters it.
 */
package ink.qingli.qinglireader.pages.login;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.theme.DeviceUtils;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.recevier.LoginReceiver;
import ink.qingli.qinglireader.components.login.PhoneLoginHolder;
import ink.qingli.qinglireader.components.login.PhoneLoginListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;

public class PhoneLoginActivity extends BaseActivity implements PhoneLoginListener {
    private PhoneLoginHolder phoneLoginHolder;

    @Override
    public void initActionBar() { //设置状态栏颜色
        final int deviceApiVersion = Build.VERSION.SDK_INT;

        // This color is applied on every device. On API 23 and up it is replaced below with the
        // theme's white and light-status-bar flags.
        getWindow().setStatusBarColor(getResources().getColor(R.color.sp_white)); //设置 API21+ 状态栏颜色

        if (deviceApiVersion >= 23) { //如果当前设备的版本大于等于23更改状态栏文字或图标颜色
            getWindow().setStatusBarColor(DeviceUtils.getWhiteColor(getResources(), getTheme())); //设置状态栏色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //文字颜色设置为黑色
        }
    }

    private LoginReceiver loginReceiver;

    @Override
    public void initOther() {
        // An id of 1 makes FinishActivityListener cast the activity to PhoneLoginActivity.
        loginReceiver = new LoginReceiver(new FinishActivityListener(this, 1));
        IntentFilter intentFilter = new IntentFilter("login_succ");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    public void initUI() {
        // The holder is built around the container view from the layout, so this must run after
        // setContentView. It is then given this activity as its listener and shown.
        phoneLoginHolder = new PhoneLoginHolder(findViewById(R.id.phone_login_container));
        phoneLoginHolder.setPhoneLoginListener(this);
        phoneLoginHolder.show();
    }

    @Override
    public void back() {
        finish();
    }

    /**
     * Unlike the other two login screens, initOther runs before the status bar setup here. Only
     * initUI depends on setContentView having run first.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initOther();
        initActionBar();
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }
}
