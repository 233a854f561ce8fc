/*
 * Drives the verification-code step. show records the phone number and type, focuses the code
 * field and requests a code. The text watcher tracks whether six characters are present and
 * switches the post button's label between confirm and resend. A click on the selected button
 * either resends a code or, when the label is confirm, resets the shared SpCountDownTimer, clears
 * the field and hands code, phone and type to the VerifyInputListener. Countdown state comes from
 * outside: setIsCountDown must run before setCountDownTime, because the latter reads the flag to
 * choose the label.
 */
package ink.qingli.qinglireader.pages.bind.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.bind.listener.VerifyInputListener;
import ink.qingli.qinglireader.pages.login.action.LoginAction;
import ink.qingli.qinglireader.pages.login.tool.SpCountDownTimer;

public class VerifyCodeHolder extends BaseHolder {

    private String mCode;
    private EditText mVerificationCodes;
    private Button mPhoneLoginPost;
    private VerifyInputListener mVerifyInputListener;
    /**
     * Set only from outside through setIsCountDown; the holder never asks the timer to refresh it.
     */
    private boolean isCountDown;
    private boolean isFullCode;
    private String phoneNumber;
    private LoginAction mLoginAction;
    /**
     * Type passed in through show and returned unchanged with the code.
     */
    private int type;

    public VerifyCodeHolder(
            View itemView,
            VerifyInputListener verifyInputListener
    ) {
        super(itemView);
        mVerifyInputListener = verifyInputListener;
        mVerificationCodes = (EditText) itemView.findViewById(R.id.verification_code);
        mPhoneLoginPost = (Button) itemView.findViewById(R.id.phone_login_post);
        mLoginAction = new LoginAction(itemView.getContext());
        initAction();
    }

    public static void forwardVerifyClick(VerifyCodeHolder holder, View view) {
        holder.handleVerifyClick(view);
    }

    private void initAction() {
        mVerificationCodes.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // mCode keeps the last six-character input. Shorter input clears
                        // isFullCode and, with no countdown, restores the resend label; the stored
                        // code survives later edits and clearing.
                        String code = s.toString();
                        if (code.length() == 6) {
                            mCode = code;
                            isFullCode = true;
                            mPhoneLoginPost.setText(itemView.getContext().getString(R.string.confirm));
                            setButtonSelected();
                        } else {
                            isFullCode = false;
                            if (!isCountDown) {
                                mPhoneLoginPost.setText(itemView.getContext().getString(R.string.resend_verification_code));
                            }
                            setButtonSelected();
                        }
                    }
                }
        );
        // Any non-zero kind routes clicks to forwardVerifyClick.
        mPhoneLoginPost.setOnClickListener(
                new HolderClickListener(this, 1)
        );
    }

    private void handleVerifyClick(View view) {
        // Clicks on an unselected button are ignored. setButtonSelected leaves it unselected only
        // while a countdown runs and fewer than six characters are entered.
        if (mPhoneLoginPost.isSelected()) {
            // The action is chosen from the button's current label. Any label other than the
            // resend text takes the submit branch.
            if (TextUtils.equals(
                    mPhoneLoginPost.getText().toString(),
                    itemView.getContext().getString(R.string.resend_verification_code)
            )) {
                resendVerificationCode();
            } else {
                SpCountDownTimer.getInstance(itemView.getContext()).reset();
                SpCountDownTimer.getInstance(itemView.getContext()).cancel();
                // Clearing the field fires onTextChanged with empty text, but the listener below
                // receives mCode, so the submitted code is unaffected.
                mVerificationCodes.setText("");
                if (mVerifyInputListener != null) {
                    this.mVerifyInputListener.inputCodeComplete(mCode, phoneNumber, type);
                }
            }
        }

    }

    private void resendVerificationCode() {
        // The shared timer, not the isCountDown field, decides whether a request may go out. While
        // the timer is counting, only a toast is shown.
        if (SpCountDownTimer.getInstance(itemView.getContext()).getIsCountDown()) {
            //正在倒计时，不重新发送
            Toast.makeText(
                    itemView.getContext().getApplicationContext(),
                    itemView.getContext().getString(R.string.verification_code_not_send),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // On success a toast is shown and the shared timer starts. On failure only the error
            // message is shown, and the timer is not started.
            mLoginAction
                    .requestMobileCode(
                            new ActionListener<String>() {
                                @Override
                                public void Error(String msg) {
                                    Toast.makeText(
                                            itemView.getContext(),
                                            msg,
                                            Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void Succ(String josn) {
                                    Toast.makeText(
                                            itemView.getContext().getApplicationContext(),
                                            itemView.getContext().getString(R.string.verification_code_has_sent),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                    SpCountDownTimer.getInstance(itemView.getContext()).start();
                                }
                            },
                            phoneNumber);
        }
    }

    /**
     * Selection rules: with no countdown the button is selected; during a countdown with six
     * characters it is selected; during a countdown with fewer characters it is not.
     */
    private void setButtonSelected() {
        if (!isCountDown || isFullCode) {
            mPhoneLoginPost.setSelected(true);
        } else {
            mPhoneLoginPost.setSelected(false);
        }
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    /**
     * time is in milliseconds and is shown in whole seconds, so 59400 becomes "59" by integer
     * division. During a countdown a full code keeps the confirm label, and with no countdown the
     * resend label returns.
     */
    public void setCountDownTime(long time) {
        setButtonSelected();
        if (isCountDown) {
            if (!isFullCode) {
                String timeString = String.valueOf(time / 1000);
                String result = String.format(itemView.getContext().getString(R.string.resend_verification_code_countdown), timeString);
                mPhoneLoginPost.setText(result);
            }
        } else {
            mPhoneLoginPost.setText(itemView.getContext().getString(R.string.resend_verification_code));
        }
    }

    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
    }

    /**
     * Every call requests a new code through resendVerificationCode. If the timer is still
     * running, showing the holder again only brings up the not-sent toast.
     */
    public void show(String num, int buttonClickedType) {
        this.phoneNumber = num;
        this.type = buttonClickedType;
        itemView.setVisibility(View.VISIBLE);
        mVerificationCodes.requestFocus();
        resendVerificationCode();
    }
}
