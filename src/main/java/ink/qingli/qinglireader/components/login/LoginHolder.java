/*
 * Drives the login screen's third-party and phone entry points. The constructor finds the views,
 * then wires each clickable one to a LoginHolderClickListener whose action code routes back to the
 * matching on...Click method. The WeChat, QQ and phone paths first pass judgeCheck, which stops
 * with a toast until the agreement box is ticked. QQ login goes through the Tencent SDK with this
 * holder as the IUiListener; onComplete exchanges the result via LoginAction for a User, stores it
 * in SessionStore and sends a local "login_succ" broadcast. WeChat login opens the WxLogin page
 * with a state string made once per holder.
 */
package ink.qingli.qinglireader.components.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.base.third.WxLogin;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.login.action.LoginAction;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.Properties;
import java.util.UUID;

import org.json.JSONObject;

public class LoginHolder extends BaseHolder implements IUiListener {
    private View mBack;//返回键
    private View mPrivacy;//隐私协议
    private View mAgreement;//用户协议
    private View mWxLoginBtn;//微信登录按钮
    private View mQQLoginBtn;//QQ登录按钮
    private CheckBox mCheckLogin;
    /**
     * Verification-code entry; its click goes to onPhoneLoginClick (action 1). mPhoneLoginButton
     * gets no listener here and is only exposed through its getter.
     */
    private View mCodeLogin;
    private Button mPhoneLoginButton;
    private TextView mTitle;
    /**
     * Created in setQQLogin, so it stays null until initAction has run.
     */
    private Tencent mTencent;

    /**
     * Random UUID made once in setWxLogin; every WeChat click from this holder passes the same
     * value.
     */
    private String mWxstate;
    private LoginAction mLoginAction;

    public LoginHolder(View itemView) {
        super(itemView);
        // initUi must run before initAction, because the listeners are attached to the views it
        // looks up.
        initUi(itemView);
        initAction();
    }

    private void initAction() {
        setWxLogin();
        setQQLogin();
        // These codes must match the switch in LoginHolderClickListener: 0 WeChat, 1 phone, 2
        // back, 3 privacy, 4 agreement, anything else QQ.
        mCodeLogin.setOnClickListener(new LoginHolderClickListener(this, 1));
        mBack.setOnClickListener(new LoginHolderClickListener(this, 2));
        mPrivacy.setOnClickListener(new LoginHolderClickListener(this, 3));
        mAgreement.setOnClickListener(new LoginHolderClickListener(this, 4));
    }

    private void initUi(View itemView) {
        // On Android, setting any click listener, even null, makes the root clickable, so taps on
        // empty space are consumed instead of reaching views underneath.
        itemView.setOnClickListener(null);

        mBack = itemView.findViewById(R.id.back);
        mWxLoginBtn = itemView.findViewById(R.id.login_wxbutton);
        mQQLoginBtn = itemView.findViewById(R.id.login_qqbutton);
        mLoginAction = new LoginAction(itemView.getContext());
        mPrivacy = itemView.findViewById(R.id.privacy);
        mAgreement = itemView.findViewById(R.id.agreement);
        mTitle = itemView.findViewById(R.id.login_title);
        mCheckLogin = itemView.findViewById(R.id.check_login);
        mCodeLogin = itemView.findViewById(R.id.verification_code_login);
        mPhoneLoginButton = itemView.findViewById(R.id.phone_login_btn);

        // Draws the title text in the user font at size 36.
        SetTextUserFontText.setText(itemView.getContext(), mTitle, itemView.getContext().getString(R.string.login_qingli), 36);
    }

    public Button getmPhoneLoginButton() {
        return mPhoneLoginButton;
    }

    public View getmQQLoginBtn() {
        return mQQLoginBtn;
    }

    public View getmWxLoginBtn() {
        return mWxLoginBtn;
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }

    void onPhoneLoginClick(View v) {
        if (judgeCheck()) {
            SpRouter.goPhoneLogin(itemView.getContext());
        }
    }

    /**
     * Closes the screen by casting the view's context to Activity, so the holder must be inflated
     * with an Activity context.
     */
    void onBackClick(View v) {
        ((Activity)itemView.getContext()).finish();
    }


    /**
     * Privacy and agreement open the same web route and differ only in the string resource passed.
     */
    void onPrivacyClick(View v) {
        SpRouter.goCommentWeb(itemView.getContext(), itemView.getContext().getString(R.string.privacy));
    }

    void onAgreementClick(View v) {
        SpRouter.goCommentWeb(itemView.getContext(), itemView.getContext().getString(R.string.agreement));
    }


    void onQqLoginClick(View v) {
        // While the Tencent session is still valid the click does nothing; only an absent or
        // expired session starts a login.
        if (!mTencent.isSessionValid()) {
            //点击登录
            if (judgeCheck()) {
                // Records a click_login stats event tagged from=qq, merged into the common
                // properties, before the SDK call.
                Properties properties = new Properties();
                properties.setProperty("from", "qq");
                SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "click_login",
                        CommonProperties.getCommonProperties(itemView.getContext(), properties));
                // Requests the get_user_info scope; the outcome arrives later in onComplete,
                // onError or onCancel on this holder.
                mTencent.login((Activity) itemView.getContext(),"get_user_info", this);
            }
        }
    }

    void onWxLoginClick(View v) {
        if (judgeCheck()) {
            Properties properties = new Properties();
            properties.setProperty("from", "wx");
            SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "click_login",
                    CommonProperties.getCommonProperties(itemView.getContext(), properties));
            // The stats event is sent first, tagged from=wx, then WxLogin gets the context and
            // this holder's state string.
            WxLogin.getInstance().getWxLoginPage(itemView.getContext(), mWxstate);
        }
    }

    private void setQQLogin() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", itemView.getContext().getApplicationContext());
        mQQLoginBtn.setOnClickListener(new LoginHolderClickListener(this, 5));
    }

    //登录
    private void setWxLogin() {
        mWxstate = UUID.randomUUID().toString();

        mWxLoginBtn.setOnClickListener(new LoginHolderClickListener(this, 0));
    }

    @Override
    public void onComplete(Object o) {
        try {
            // Parses the SDK result's string form; a missing openid or access_token falls back to
            // the string "0" rather than failing.
            JSONObject object = new JSONObject(o.toString());
            String openid = object.optString("openid", "0");
            String accessToken = object.optString("access_token", "0");
            // On success the session is saved with the source "qq" and receivers of the local
            // "login_succ" broadcast are notified.
            mLoginAction.getUserInfoQq(new ActionListener<User>() {
                @Override
                public void Succ(User data) {
                    SessionStore.getInstance().setSession(data, itemView.getContext(), "qq");
                    LocalBroadcastManager.getInstance(itemView.getContext()).sendBroadcast(new Intent("login_succ"));
                }

                @Override
                public void Error(String text) {

                }
            }, openid, accessToken);
        } catch (Exception e) {
            // A malformed result or any other exception in this block is only printed, so no
            // session is set.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Gate for the WeChat, QQ and phone login clicks: while mCheckLogin is unchecked it shows the
     * agreement warning and returns false.
     */
    public boolean judgeCheck() {
        if (!mCheckLogin.isChecked()) {
            Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.login_agree_warn), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
