package ink.qingli.qinglireader.wxapi;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.login.action.LoginAction;

/**
 * WeChat's answer to WxLogin's SendAuth.Req. WeChat opens this screen by its class name; an OK
 * answer's code signs the user in as the QQ path of LoginHolder does, then the screen closes.
 */
public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        new LoginAction(this).getUserInfoWx(new ActionListener<User>() {
            @Override
            public void Succ(User data) {
                // Stored before "login_succ" is broadcast, so receivers already see the session.
                SessionStore.getInstance().setSession(data, WXEntryActivity.this, "wx");
                LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(new Intent("login_succ"));
                finish();
            }

            @Override
            public void Error(String text) {
                if (TextUtils.isEmpty(text) || TextUtils.equals(text, "null")) {
                    text = getString(R.string.network_error);
                }
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                finish();
            }
        }, ((SendAuth.Resp) resp).code);
    }
}
