/*
 * Second step of phone login: it sends an SMS code to the number from the "mobile" extra, then
 * submits once six characters are typed. A shared SpCountDownTimer throttles resends and reports
 * progress through a local "count_down" broadcast to a CountDownTimerReceiver built with this
 * activity, whose setIsCountDown and setCountDownTime then update the button. A single button
 * either resends or logs in depending on its label, and its selected state decides whether a tap
 * does anything.
 */
package ink.qingli.qinglireader.pages.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.theme.DeviceUtils;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.recevier.LoginReceiver;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.components.login.VerificationCodeListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.base.receiever.CountDownTimerReceiver;
import ink.qingli.qinglireader.pages.login.action.LoginAction;
import ink.qingli.qinglireader.pages.login.tool.SpCountDownTimer;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.Properties;

public class VerificationCodeActivity extends BaseActivity implements VerificationCodeListener {
    private ImageView mBack;
    private TextView mTitle;
    private EditText mVerificationCodes;
    private Button mPhoneLoginPost;
    private LoginAction mLoginAction;
    /**
     * Holds the countdown state as last passed in through setIsCountDown. It starts as false, so
     * early text edits show the resend label.
     */
    private boolean isCountDown;
    private String phoneNumber;
    /**
     * True only while the field holds exactly six characters. Together with isCountDown it decides
     * the button's selected state.
     */
    private boolean isFullCode;
    /**
     * Holds the most recent six-character entry. Later shorter edits leave it unchanged.
     */
    private String mCode;

    private CountDownTimerReceiver countDownTimerReceiver;
    private LoginReceiver loginReceiver;

    // Entry points used by VerificationCodeClickListener
    public static void dispatchBackClick(VerificationCodeActivity activity, View view) {
        activity.onBackClick(view);
    }

    public static void dispatchSubmitClick(VerificationCodeActivity activity, View view) {
        activity.onSubmitClick(view);
    }

    private void initCountDownTimerReceiver() {
        countDownTimerReceiver = new CountDownTimerReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("count_down");
        LocalBroadcastManager.getInstance(this).registerReceiver(countDownTimerReceiver, intentFilter);
    }

    private void initStatusBar() { //设置状态栏颜色
        final int deviceApiVersion = Build.VERSION.SDK_INT;

        getWindow().setStatusBarColor(getResources().getColor(R.color.sp_white)); //设置 API21+ 状态栏颜色

        if (deviceApiVersion >= 23) { //如果当前设备的版本大于等于23更改状态栏文字或图标颜色
            getWindow().setStatusBarColor(DeviceUtils.getWhiteColor(getResources(), getTheme())); //设置状态栏色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //文字颜色设置为黑色
        }
    }

    /**
     * The button label picks the action. If it reads as the resend string, a new code is
     * requested; otherwise the stored code is submitted. Taps while the button is unselected do
     * nothing.
     */
    private void onSubmitClick(View view) {
        if (mPhoneLoginPost.isSelected()) {
            if (TextUtils.equals(mPhoneLoginPost.getText().toString(), getString(R.string.resend_verification_code))) {
                resendVerificationCode();
            } else {
                phoneLogin(mCode);
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Logs a click_login stats event tagged from=phone, then submits the number and code. Any
     * error shows a fixed code-error toast and closes this screen. On success the session is
     * stored only if a user came back, but "login_succ" is broadcast either way, which finishes
     * this activity through its own receiver.
     */
    private void phoneLogin(String code) {
        Properties properties = new Properties();
        properties.setProperty("from", "phone");
        SendStatsWrapper.trackCustomKVEvent(this, "click_login", CommonProperties.getCommonProperties(VerificationCodeActivity.this, properties));

        mLoginAction.tryLoginCode(new ActionListener<User>() {
            @Override
            public void Error(String errorMessage) {
                Toast.makeText(VerificationCodeActivity.this, getString(R.string.verification_code_error), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void Succ(User user) {
                if (user != null) {
                    SessionStore.getInstance().setSession(user, VerificationCodeActivity.this, "phone");
                }
                LocalBroadcastManager.getInstance(VerificationCodeActivity.this).sendBroadcast(new Intent("login_succ"));
            }
        }, phoneNumber, code);
    }

    @Override
    public void initAction() {
        mVerificationCodes.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String code = charSequence.toString();
                // Six characters count as a full code. For example, typing the sixth digit
                // switches the label to login and selects the button. Deleting a digit brings back
                // the resend label unless a countdown is running, in which case the countdown text
                // stays.
                if (code.length() == 6) {
                    mCode = code;
                    isFullCode = true;
                    mPhoneLoginPost.setText(getString(R.string.login_right_now));
                    setButtonSelected();
                } else {
                    isFullCode = false;
                    if (!isCountDown) {
                        mPhoneLoginPost.setText(getString(R.string.resend_verification_code));
                    }
                    setButtonSelected();
                }
            }
        });

        mPhoneLoginPost.setOnClickListener(new VerificationCodeClickListener(this, 0));
        mBack.setOnClickListener(new VerificationCodeClickListener(this, 1));

        // Requests the first code as soon as the screen opens. This relies on phoneNumber and
        // mLoginAction from initOther, which onCreate runs before initAction.
        resendVerificationCode();

        mVerificationCodes.requestFocus();
    }

    @Override
    public void initOther() {
        mLoginAction = new LoginAction(this);
        phoneNumber = getIntent().getStringExtra("mobile");

        // An id of 2 makes FinishActivityListener cast the activity to VerificationCodeActivity.
        loginReceiver = new LoginReceiver(new FinishActivityListener(this, 2));
        IntentFilter intentFilter = new IntentFilter("login_succ");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    public void initUI() {
        mBack = findViewById(R.id.back);
        mTitle = findViewById(R.id.verification_code_title);
        mVerificationCodes = findViewById(R.id.verification_code);
        mPhoneLoginPost = findViewById(R.id.phone_login_post);

        SetTextUserFontText.setText(this, mTitle, 28);
    }

    /**
     * initOther fills phoneNumber and mLoginAction, and initUI binds the views. The countdown
     * receiver is then registered before initAction triggers the first code request, so the
     * timer's broadcasts have a listener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.components_login_send_verification_code);
        initOther();
        initStatusBar();
        initUI();
        initCountDownTimerReceiver();
        initAction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // SpCountDownTimer is obtained through getInstance rather than owned by this activity. It
        // is reset and cancelled here so a countdown does not keep running after this screen
        // closes.
        SpCountDownTimer.getInstance(this).reset();
        SpCountDownTimer.getInstance(this).cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countDownTimerReceiver);
    }

    public void resendVerificationCode() {
        // While the timer is counting down, no request is sent and a not-sent toast appears
        // instead. The timer starts only after the server confirms the send, so a failed request
        // can be retried at once.
        if (!SpCountDownTimer.getInstance(this).getIsCountDown()) {
            mLoginAction.requestMobileCode(new ActionListener<String>() {
                @Override
                public void Succ(String succMessage) {
                    Toast.makeText(VerificationCodeActivity.this, getString(R.string.verification_code_has_sent), Toast.LENGTH_SHORT).show();
                    SpCountDownTimer.getInstance(VerificationCodeActivity.this).start();
                }

                @Override
                public void Error(String errorMessage) {
                    Toast.makeText(VerificationCodeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }, phoneNumber);
        } else {
            Toast.makeText(this, getString(R.string.verification_code_not_send), Toast.LENGTH_SHORT).show();
        }
    }

    private void setButtonSelected() {
        // Only a running countdown combined with an incomplete code leaves the button unselected.
        // For example, a running countdown with 4 characters gives unselected, while no countdown
        // with 4 characters gives selected with the resend label.
        if (isCountDown && !isFullCode) {
            mPhoneLoginPost.setSelected(false);
        } else {
            mPhoneLoginPost.setSelected(true);
        }
    }

    @Override
    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
    }

    @Override
    public void setCountDownTime(long time) {
        // The selected state is recomputed on every tick, because isCountDown may just have
        // changed.
        setButtonSelected();

        if (isCountDown) {
            if (!isFullCode) {
                // Time arrives in milliseconds and is shown as whole seconds, so 45800 becomes
                // "45". The text is left alone while a full code is entered, so the login label
                // stays.
                String countDownMessage = String.format(getString(R.string.resend_verification_code_countdown), String.valueOf(time / 1000));
                mPhoneLoginPost.setText(countDownMessage);
            }
        } else {
            mPhoneLoginPost.setText(getString(R.string.resend_verification_code));
        }
    }
}
