package ink.qingli.qinglireader.base.third;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The one WeChat API object of the app, used for share, login and pay. It is created and
 * registered with the app id on first use.
 */
public class WxRegister {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    private static volatile WxRegister instance;
    private IWXAPI api;

    private WxRegister() {
    }

    public static WxRegister getInstance() {
        if (instance == null) {
            synchronized (WxRegister.class) {
                if (instance == null) {
                    instance = new WxRegister();
                }
            }
        }
        return instance;
    }

    public synchronized IWXAPI getApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }
}
