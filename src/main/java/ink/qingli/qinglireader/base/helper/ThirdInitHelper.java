package ink.qingli.qinglireader.base.helper;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import ink.qingli.qinglireader.base.BaseApplication;
import ink.qingli.qinglireader.base.impl.SimpleInitAdCallBack;
import ink.qingli.qinglireader.base.push.BedgeUmengMessageHandler;
import ink.qingli.qinglireader.base.push.PushRoute;
import ink.qingli.qinglireader.base.third.WxRegister;
import ink.qingli.qinglireader.utils.system.MetaInfoUtil;

/**
 * Starts the third-party SDKs. Before the user agreement is accepted only Umeng's pre-init runs,
 * which collects nothing; initThirPart and initUmengPush run once the agreement is accepted
 * (at start, on the launch screen or on login), and each of them runs once per process.
 */
public class ThirdInitHelper {
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String PANGLE_APP_ID = "YOUR_PANGLE_APP_ID";

    private static volatile ThirdInitHelper instance;
    private boolean thirdPartInited;
    private boolean pushInited;

    private ThirdInitHelper() {
    }

    public static ThirdInitHelper getInstance() {
        if (instance == null) {
            synchronized (ThirdInitHelper.class) {
                if (instance == null) {
                    instance = new ThirdInitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The install channel from the manifest's UMENG_CHANNEL meta-data.
     */
    private String getChannel(Context context) {
        return MetaInfoUtil.getMetaValue(context, "UMENG_CHANNEL");
    }

    public void preinitUmeng(Application application) {
        UMConfigure.preInit(application, UMENG_APP_KEY, getChannel(application));
    }

    /**
     * Umeng statistics, the ad SDK and the WeChat API object.
     */
    public synchronized void initThirPart(Application application) {
        if (thirdPartInited) {
            return;
        }
        thirdPartInited = true;
        UMConfigure.init(application, UMENG_APP_KEY, getChannel(application), UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
        TTAdSdk.init(application, new TTAdConfig.Builder().appId(PANGLE_APP_ID).build(), new SimpleInitAdCallBack());
        WxRegister.getInstance().getApi(application);
    }

    /**
     * Registers the device with Umeng push. Each message sets the launcher badge
     * (BedgeUmengMessageHandler); a tap on a notification with a custom action opens the page its
     * url names (PushRoute).
     */
    public synchronized void initUmengPush(Application application) {
        if (pushInited) {
            return;
        }
        pushInited = true;
        PushAgent pushAgent = PushAgent.getInstance(application);
        pushAgent.setMessageHandler(new BedgeUmengMessageHandler());
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                PushRoute.goPush(msg, context, true);
            }
        });
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {

            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    /**
     * No updater ships with the app: new versions come through the app stores, so there is nothing
     * to ask here.
     */
    public void checkUpdate(Application application) {

    }

    public void setOaid(String oaid) {
        BaseApplication.oaid = oaid;
    }
}
