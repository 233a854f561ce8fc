package ink.qingli.qinglireader.base.third;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Opens WeChat's authorisation page. WeChat hands the code back with the same state, which lets
 * the app match the answer to this request.
 */
public class WxLogin {
    private static volatile WxLogin instance;

    private WxLogin() {
    }

    public static WxLogin getInstance() {
        if (instance == null) {
            synchronized (WxLogin.class) {
                if (instance == null) {
                    instance = new WxLogin();
                }
            }
        }
        return instance;
    }

    public void getWxLoginPage(Context context, String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        WxRegister.getInstance().getApi(context).sendReq(req);
    }
}
