/*
 * Runs the phone-binding screen: it loads the account's binding, shows either a "not bound" or a
 * "bound" view, and walks the user through phone and verification-code steps. One shared
 * VerifyCodeHolder serves three flows, and the action code handed from inputNumComplete to
 * inputCodeComplete decides whether a code binds a phone, verifies the current phone for a change
 * token, or binds the new phone with that token. Changing a number needs two rounds in order:
 * verify the old phone first so rebindToken is set, then enter the new phone. Every successful
 * bind or change calls getData again, which re-renders the screen from fresh server data.
 */
package ink.qingli.qinglireader.pages.bind;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.bind.Bind;
import ink.qingli.qinglireader.components.login.VerificationCodeListener;
import ink.qingli.qinglireader.components.snack.SnackDialog;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.receiever.CountDownTimerReceiver;
import ink.qingli.qinglireader.pages.bind.action.BindAction;
import ink.qingli.qinglireader.pages.bind.holder.BindPhoneHolder;
import ink.qingli.qinglireader.pages.bind.holder.OneBtnBindHolder;
import ink.qingli.qinglireader.pages.bind.holder.VerifyCodeHolder;
import ink.qingli.qinglireader.pages.bind.listener.PhoneInputListener;
import ink.qingli.qinglireader.pages.bind.listener.VerifyInputListener;
import ink.qingli.qinglireader.pages.login.tool.SpCountDownTimer;

public class PhoneBindActivity extends BaseActionBarActivity implements
        PhoneInputListener,
        VerificationCodeListener,
        VerifyInputListener {

    /**
     * Registered in initCountDownTimerReceiver and unregistered in onDestroy; it is built with
     * this activity, which implements the count-down callbacks below.
     */
    private CountDownTimerReceiver countDownTimerReceiver;

    private BindPhoneHolder bindPhoneHolder;

    /**
     * Shared by the bind, verify and change flows; show(phone, action) records which flow the next
     * entered code belongs to.
     */
    private VerifyCodeHolder verifyCodeHolder;

    private BindPhoneHolder verifyPhoneHolder;

    private BindPhoneHolder changePhoneHolder;

    private OneBtnBindHolder oneBtnBindHolder;

    private SnackDialog snackDialog;

    private BindAction mBindAction;

    /**
     * Latest binding from getBindInfo; null until the first successful load, and render treats
     * null as not bound.
     */
    private Bind bind;

    private TextView mWarn;

    private TextView mPhoneNum;

    private TextView mBindBtn;

    private TextView mChangeBtn;

    private TextView mMessageBtn;


    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {

        super.onCreate(saveInstanceState);

        // Registered before the layout is set, so the receiver exists for the whole life of the
        // activity and matches the unregister in onDestroy.
        initCountDownTimerReceiver();

        setContentView(R.layout.activity_phone_binding);

        initActionBar();

        initArgs();

        initUI();

        // Listeners are attached here and again after each render, so the buttons work before the
        // first load finishes.
        initAction();

        getData();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // The count-down timer is a shared instance, so it is reset and cancelled here so a
        // running count does not outlive this screen.
        SpCountDownTimer.getInstance(this).reset();

        SpCountDownTimer.getInstance(this).cancel();

        // Pairs with the registration in initCountDownTimerReceiver; without it the receiver would
        // keep a reference to a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(countDownTimerReceiver);
    }

    @Override
    public void getData() {
        if (mBindAction == null) {
            return;
        }
        mBindAction.getBindInfo(new ActionListener<Bind>() {
            @Override
            public void Error(String msg) {
                if (snackDialog != null) {
                    snackDialog.show(msg);
                }
            }

            @Override
            public void Succ(Bind bind) {
                // Stored before render, because renderReBind reads the mobile number from this
                // field.
                PhoneBindActivity.this.bind = bind;
                render();
            }
        });
    }

    @Override
    public void render() {
        // A binding with no mobile counts as not bound, so a null bind and a bind whose
        // getMobile() is null both show the bind view.
        if (bind == null) {
            renderNotBind();
        } else {
            if (bind.getMobile() != null) {
                renderReBind();
            } else {
                renderNotBind();
            }
        }
        // Runs after every render; each setOnClickListener and setActionListener call replaces the
        // previous listener, so repeats do not stack.
        initAction();
    }

    @Override
    public void initArgs() {
        mBindAction = new BindAction(this);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.binding_phone));
        }
    }

    @Override
    public void initUI() {

        // Action codes: 51312 bind a phone, 51313 verify the current phone, 51314 enter the new phone
        bindPhoneHolder = new BindPhoneHolder(findViewById(R.id.phone_bind_nums), BindPhoneHolder.BIND_PHONE);

        changePhoneHolder = new BindPhoneHolder(findViewById(R.id.change_phone_bind_nums), BindPhoneHolder.CHANGE_PHONE);

        verifyPhoneHolder = new BindPhoneHolder(findViewById(R.id.phone_bind_verify_nums), BindPhoneHolder.VERFITY_PHONE);

        verifyCodeHolder = new VerifyCodeHolder(findViewById(R.id.change_phone_bind_verify_code), this);

        oneBtnBindHolder = new OneBtnBindHolder(findViewById(R.id.bind_container));

        changePhoneHolder.setPhoneInputListener(this);

        bindPhoneHolder.setPhoneInputListener(this);

        verifyPhoneHolder.setPhoneInputListener(this);

        snackDialog = new SnackDialog(findViewById(R.id.snack_bar));

        mWarn = findViewById(R.id.phone_bind_warn);

        mPhoneNum = findViewById(R.id.phone_num);

        mBindBtn = findViewById(R.id.phone_bind);

        mChangeBtn = findViewById(R.id.change_phone_bind);

        mMessageBtn = findViewById(R.id.phone_bind_code);
    }

    @Override
    public void initAction() {

        // In the bound view this starts the change flow by asking the user to confirm the current
        // phone.
        mChangeBtn.setOnClickListener(view -> showVerifyPhone(view));

        // In the not-bound view this starts the plain bind flow.
        mMessageBtn.setOnClickListener(view -> showBindPhone(view));

        oneBtnBindHolder.setActionListener(new ActionListener<String>() {
            @Override
            public void Error(String msg) {
                if (oneBtnBindHolder != null) {
                    oneBtnBindHolder.hideLoading();
                }
                if (snackDialog != null) {
                    snackDialog.show(msg);
                }
            }

            @Override
            public void Succ(String succ) {
                if (oneBtnBindHolder != null) {
                    oneBtnBindHolder.hideLoading();
                }
                // A one-button bind changes the account, so the binding is reloaded and the view
                // re-rendered.
                getData();
            }
        });
    }

    /**
     * Change token from verifying the current phone; written only on a successful getReBindToken
     * and read when the new phone's code is entered.
     */
    private String rebindToken;

    private void getReBindToken(String phone, String code) {
        if (mBindAction == null) {
            return;
        }
        mBindAction.getChangeBindToken(new ActionListener<Bind>() {
            @Override
            public void Error(String msg) {
                if (snackDialog != null) {
                    snackDialog.show(msg);
                }
            }

            @Override
            public void Succ(Bind bind) {

                // Without a result there is no token, so the screen stays on the code step.
                if (bind == null) {
                    return;
                }

                // Saved before switching views because the next step, entering the new phone,
                // sends this token with its code.
                rebindToken = bind.getChange_token();

                if (verifyCodeHolder != null) {
                    verifyCodeHolder.hide();
                }

                if (changePhoneHolder != null) {
                    changePhoneHolder.show();
                }
            }
        }, phone, code);
    }

    private void initCountDownTimerReceiver() {
        countDownTimerReceiver = new CountDownTimerReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this exact action string reach the receiver.
        intentFilter.addAction("count_down");
        LocalBroadcastManager.getInstance(this).registerReceiver(countDownTimerReceiver, intentFilter);
    }

    @Override
    public void setIsCountDown(boolean b) {
        if (verifyCodeHolder != null) {
            verifyCodeHolder.setIsCountDown(b);
        }
    }

    @Override
    public void setCountDownTime(long time){
        if (verifyCodeHolder != null) {
            verifyCodeHolder.setCountDownTime(time);
        }
    }

    @Override
    public void inputNumComplete(String phone, int action) {

        // Each phone holder hides itself and hands its phone and action to the code holder. For
        // example, the change button shows verifyPhoneHolder, whose VERFITY_PHONE action arrives
        // here and then comes back in inputCodeComplete. Unknown actions are ignored.
        switch (action) {
            case BindPhoneHolder.BIND_PHONE: {

                if (bindPhoneHolder != null) {
                    bindPhoneHolder.hide();
                }
                if (verifyCodeHolder != null) {
                    verifyCodeHolder.show(phone, action);
                }
                break;
            }
            case BindPhoneHolder.VERFITY_PHONE: {

                if (verifyPhoneHolder != null) {

                    verifyPhoneHolder.hide();
                }
                if (verifyCodeHolder != null) {
                    verifyCodeHolder.show(phone, action);
                }
                break;
            }
            case BindPhoneHolder.CHANGE_PHONE: {

                if (changePhoneHolder != null) {

                    changePhoneHolder.hide();
                }
                if (verifyCodeHolder != null) {
                    verifyCodeHolder.show(phone, action);
                }
                break;
            }
        }

    }

    @Override
    public void inputCodeComplete(String code, String phone, int action) {

        // The action given to verifyCodeHolder.show decides what the code is used for: bind
        // directly, fetch a change token, or change to the new phone.
        switch (action) {

            case BindPhoneHolder.BIND_PHONE: {
                bindPhone(phone, code);
                break;
            }
            case BindPhoneHolder.VERFITY_PHONE: {
                getReBindToken(phone, code);
                break;
            }
            case BindPhoneHolder.CHANGE_PHONE: {
                // The CHANGE_PHONE step is reached only through getReBindToken's success, which
                // shows changePhoneHolder after storing rebindToken.
                rebindPhone(rebindToken, phone, code);
                break;
            }
        }
    }

    private void renderNotBind() {

        mWarn.setText(getString(R.string.not_bing_phone));
        mBindBtn.setVisibility(View.VISIBLE);
        mMessageBtn.setVisibility(View.VISIBLE);
        mPhoneNum.setVisibility(View.GONE);
        mChangeBtn.setVisibility(View.GONE);
        // Selected state marks the bind label; the change label is hidden in this view.
        mBindBtn.setSelected(true);

    }


    private void renderReBind() {

        mWarn.setText(getString(R.string.binged_phone));
        mBindBtn.setVisibility(View.GONE);
        mPhoneNum.setVisibility(View.VISIBLE);
        // bind is known to be non-null here, since render only calls this when getMobile() is
        // non-null.
        mPhoneNum.setText(bind.getMobile());
        mChangeBtn.setVisibility(View.VISIBLE);
        mMessageBtn.setVisibility(View.GONE);
        mChangeBtn.setSelected(true);
    }

    private void showVerifyPhone(View view) {

        if (verifyPhoneHolder != null) {
            verifyPhoneHolder.show();
        }
    }

    private void showBindPhone(View view) {

        if (bindPhoneHolder != null) {
            bindPhoneHolder.show();
        }
    }

    /**
     * changeBind takes the new phone, the code and then the token, in that order, after the
     * listener.
     */
    private void rebindPhone(String change_Token, String newPhone, String code) {

        if (mBindAction == null) {
            return;
        }

        mBindAction.changeBind(new ActionListener<String>() {
            @Override
            public void Error(String msg) {
                if (snackDialog != null) {
                    snackDialog.show(msg);
                }
            }

            @Override
            public void Succ(String data) {

                if (verifyCodeHolder != null) {
                    verifyCodeHolder.hide();
                }

                // On success the code step closes and getData reloads, which re-renders with the
                // new number.
                getData();
            }
        }, newPhone, code, change_Token);

    }

    private void bindPhone(String phone, String code) {

        if (mBindAction == null) {
            return;
        }

        // A failure only shows the message; the code holder stays open so the user can try again.
        mBindAction.tryBind(new ActionListener<String>() {
            @Override
            public void Error(String msg) {

                if (snackDialog != null) {
                    snackDialog.show(msg);
                }
            }

            @Override
            public void Succ(String data) {

                if (verifyCodeHolder != null) {
                    verifyCodeHolder.hide();
                }

                getData();
            }
        },phone,code);
    }
}
