/*
 * Lets a user sign in with phone number and password. initUI binds the views, initOther creates
 * the LoginAction and registers a receiver for the local "login_succ" broadcast, and initAction
 * wires the click listeners and text watchers. The login button acts only while both fields are
 * non-empty, which is tracked through its selected state. A successful login saves a "phone"
 * session and broadcasts "login_succ", which finishes this screen through FinishActivityListener.
 */
package ink.qingli.qinglireader.pages.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sina.weibo.sdk.utils.MD5;

import app.theme.DeviceUtils;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.recevier.LoginReceiver;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.login.action.LoginAction;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

public class PasswordLoginActivity extends BaseActivity {
    private ImageView mBack;
    private EditText mPhoneNumber;
    private EditText mPhonePassword;
    private LinearLayout mPhoneNumberDismiss;
    private LinearLayout mPhonePasswordDismiss;
    private Button mPasswordLogin;
    private TextView mLoginTitle;
    /**
     * Created in initOther, which onCreate runs before initAction wires the login button, so it
     * already exists whenever goPasswordLogin can run.
     */
    private LoginAction mLoginAction;

    // Entry points used by PasswordLoginClickListener
    public static void dispatchLoginButtonClick(PasswordLoginActivity activity, View view) {
        activity.onLoginButtonClick(view);
    }

    public static void dispatchClearPasswordClick(PasswordLoginActivity activity, View view) {
        activity.onClearPasswordClick(view);
    }

    public static void dispatchBackClick(PasswordLoginActivity activity, View view) {
        activity.onBackClick(view);
    }

    public static void dispatchClearPhoneClick(PasswordLoginActivity activity, View view) {
        activity.onClearPhoneClick(view);
    }

    /**
     * Sends the phone number as typed together with the MD5 hex digest of the password, not the
     * plain text. On success it stores the user as a "phone" session and sends a local
     * "login_succ" broadcast. Each login screen that registered a receiver for that broadcast then
     * finishes itself.
     */
    private void goPasswordLogin() {
        String password = MD5.hexdigest(mPhonePassword.getText().toString());
        mLoginAction.doMobilePasswordLogin(new ActionListener<User>() {
            @Override
            public void Error(String errorMessage) {
                // An empty message, or the literal text "null", is replaced with the generic
                // network error string before the toast is shown.
                if (TextUtils.isEmpty(errorMessage) || TextUtils.equals(errorMessage, "null")) {
                    errorMessage = getString(R.string.network_error);
                }

                Toast.makeText(PasswordLoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(User user) {
                SessionStore.getInstance().setSession(user, PasswordLoginActivity.this, "phone");
                LocalBroadcastManager.getInstance(PasswordLoginActivity.this).sendBroadcast(new Intent("login_succ"));
            }
        }, mPhoneNumber.getText().toString(), password);
    }

    private void initStatusBar() { //设置状态栏颜色
        final int deviceApiVersion = Build.VERSION.SDK_INT;

        // This color is applied on every device. On API 23 and up it is overwritten below with the
        // theme's white plus dark status icons, so older devices keep only this color.
        getWindow().setStatusBarColor(getResources().getColor(R.color.sp_white)); //设置 API21+ 状态栏颜色

        if (deviceApiVersion >= 23) { //如果当前设备的版本大于等于23更改状态栏文字或图标颜色
            getWindow().setStatusBarColor(DeviceUtils.getWhiteColor(getResources(), getTheme())); //设置状态栏色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //文字颜色设置为黑色
        }
    }

    /**
     * The button's selected state acts as its enabled flag, because onLoginButtonClick ignores
     * taps while it is unselected. For example, a phone of "1" with an empty password leaves it
     * unselected, and typing one password character selects it.
     */
    private void judgeSelected() {
        if (mPhoneNumber.getText().length() > 0 && mPhonePassword.getText().length() > 0) {
            mPasswordLogin.setSelected(true);
        } else {
            mPasswordLogin.setSelected(false);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onClearPhoneClick(View view) {
        mPhoneNumber.setText("");
    }

    private void onClearPasswordClick(View view) {
        mPhonePassword.setText("");
    }

    private void onLoginButtonClick(View view) {
        if (mPasswordLogin.isSelected()) {
            goPasswordLogin();
        }
    }

    @Override
    public void initAction() {
        // Click ids map to actions in PasswordLoginClickListener: 0 is back, 1 clears the phone
        // field, 2 clears the password field, and 3 falls to the default branch, which is login.
        mBack.setOnClickListener(new PasswordLoginClickListener(this, 0));

        mPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                judgeSelected();
            }
        });
        // The phone field is prefilled from the "mobile" extra only after its watcher is attached,
        // so judgeSelected runs on the prefilled text.
        mPhoneNumber.setText(getIntent().getStringExtra("mobile"));

        mPhonePassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                judgeSelected();
            }
        });

        mPhoneNumberDismiss.setOnClickListener(new PasswordLoginClickListener(this, 1));
        mPhonePasswordDismiss.setOnClickListener(new PasswordLoginClickListener(this, 2));
        mPasswordLogin.setOnClickListener(new PasswordLoginClickListener(this, 3));
    }

    private LoginReceiver loginReceiver;

    @Override
    public void initOther() {
        mLoginAction = new LoginAction(this);

        // An id of 0 makes FinishActivityListener treat this as a PasswordLoginActivity. This
        // registration is paired with the unregister call in onDestroy.
        loginReceiver = new LoginReceiver(new FinishActivityListener(this, 0));
        IntentFilter intentFilter = new IntentFilter("login_succ");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    public void initUI() {
        mBack = findViewById(R.id.back);
        mPhoneNumber = findViewById(R.id.phone_number);
        mPhonePassword = findViewById(R.id.phone_password);
        mPhoneNumberDismiss = findViewById(R.id.phone_number_dismiss);
        mPhonePasswordDismiss = findViewById(R.id.phone_password_dismiss);
        mPasswordLogin = findViewById(R.id.phone_password_login_btn);

        mLoginTitle = findViewById(R.id.login_title);
        SetTextUserFontText.setText(this, mLoginTitle, 28);
    }

    /**
     * Order matters here. initOther must create mLoginAction and initUI must bind the views before
     * initAction attaches listeners to them. Running initAction earlier would hit null fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.components_login_password);
        initStatusBar();
        initOther();
        initUI();
        initAction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the receiver made in initOther. Without this, the broadcast manager would keep
        // the receiver registered after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }
}
