/*
 * Runs the phone-number login step. A text watcher marks the send-code button selected only while
 * the input is exactly 11 digits, and clicking it opens the verification-code page once the
 * agreement box is ticked. Other clicks go through PhoneLoginHolderClickListener to back, privacy,
 * agreement, password login and clearing the input. Back is handed to a PhoneLoginListener, which
 * must be set with setPhoneLoginListener before the back button is pressed.
 */
package ink.qingli.qinglireader.components.login;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.PixelExchange;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneLoginHolder extends BaseHolder {
    private Context mContext;
    private PhoneLoginListener phoneLoginListener;

    private CheckBox mCheck;//用户协议和隐私政策选择按钮
    private View mDismiss;//清空输入按钮
    private View mPrivacy;//隐私协议
    private View mAgreement;//用户协议
    private ImageView mBack;
    private Button mSendVerificationCode;//发送验证码按钮
    private TextView mTitle;//标题
    private View mPasswordLogin;//密码登陆按钮
    private EditText mPhoneNumber;//手机号码验证

    public PhoneLoginHolder(View itemView) {
        super(itemView);

        //阻止点击事件下下穿
        itemView.setOnClickListener(null);
        this.mContext = itemView.getContext();
        // initUI must come before initAction, which attaches listeners to the views it finds.
        initUI();
        initAction();
    }

    private void initAction() {
        setPhoneNumberLogin();
        setPasswordLogin();
        mBack.setOnClickListener(new PhoneLoginHolderClickListener(this, 0));
        mPrivacy.setOnClickListener(new PhoneLoginHolderClickListener(this, 1));
        mAgreement.setOnClickListener(new PhoneLoginHolderClickListener(this, 2));
    }

    private void initUI() {
        mCheck = itemView.findViewById(R.id.check_login);
        mBack = itemView.findViewById(R.id.back);
        mPhoneNumber = itemView.findViewById(R.id.phone_number);
        mDismiss = itemView.findViewById(R.id.phone_number_dismiss);
        mSendVerificationCode = itemView.findViewById(R.id.send_verification_code_btn);
        mPasswordLogin = itemView.findViewById(R.id.login_password);
        mTitle = itemView.findViewById(R.id.login_title);
        mPrivacy = itemView.findViewById(R.id.privacy);
        mAgreement = itemView.findViewById(R.id.agreement);

        // Draws the title text in the user font at size 28.
        SetTextUserFontText.setText(itemView.getContext(), mTitle, itemView.getContext().getString(R.string.please_type_phone_number_2), 28);
    }

    private boolean judgePhoneNumber(String p) {
        // matches() needs the whole input to fit, so only exactly 11 digits pass: 12345678901
        // passes, while 10 or 12 digits or any space or sign fails.
        String regex = "^[0-9]{11}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(p);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    public void setPadding(float padding) {
        // The top padding comes from the caller in dp and is converted to pixels; the bottom is
        // always 50 dp and the sides 0.
        itemView.setPadding(0, PixelExchange.dpToPx(mContext, padding), 0, PixelExchange.dpToPx(mContext, 50));
    }

    public void show() {
        // Focus goes to the number field as the view is shown.
        mPhoneNumber.requestFocus();
        itemView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    void onBackClick(View v) {
        // Needs a listener from setPhoneLoginListener; without one this call throws.
        phoneLoginListener.back();
    }


    void onPrivacyClick(View v) {
        SpRouter.goCommentWeb(itemView.getContext(), itemView.getContext().getString(R.string.privacy));
    }

    void onAgreementClick(View v) {
        SpRouter.goCommentWeb(itemView.getContext(), itemView.getContext().getString(R.string.agreement));
    }


    void onPasswordLoginClick(View v) {
        // Passes whatever is typed, valid or not, to the password login page.
        SpRouter.goPasswrodLogin(mContext, mPhoneNumber.getText().toString());
    }

    void onClearPhoneClick(View v) {
        mPhoneNumber.setText("");
    }

    void onSendCodeClick(View v) {
        if (mCheck.isChecked()) {
            // The selected state serves as the validity flag set by the text watcher. An invalid
            // number is ignored silently, while an unchecked agreement shows the warning toast.
            if (mSendVerificationCode.isSelected()) {
                SpRouter.goVerificationCode(mContext, mPhoneNumber.getText().toString());
            }
        } else {
            Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.login_agree_warn), Toast.LENGTH_SHORT).show();
        }
    }

    private void setPasswordLogin() {
        mPasswordLogin.setOnClickListener(new PhoneLoginHolderClickListener(this, 3));
    }

    private void setPhoneNumberLogin() {
        mPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing, pasting or clearing updates the button state
                // at once.
                boolean jugde = judgePhoneNumber(s.toString());
                if (jugde) {
                    mSendVerificationCode.setSelected(true);
                } else {
                    mSendVerificationCode.setSelected(false);
                }
            }
        });
        mDismiss.setOnClickListener(new PhoneLoginHolderClickListener(this, 4));
        mSendVerificationCode.setOnClickListener(new PhoneLoginHolderClickListener(this, 5));
    }

    public void setPhoneLoginListener(PhoneLoginListener phoneLoginListener) {
        this.phoneLoginListener = phoneLoginListener;
    }
}
