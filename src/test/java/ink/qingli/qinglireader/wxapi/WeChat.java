package ink.qingli.qinglireader.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.third.WxRegister;

/**
 * WeChat's part, which the host plays (WeChat isn't installed here): it answers the app by opening
 * the app's wxapi screen with the SDK's response bundle, sent through the SDK's own channel.
 */
public final class WeChat {

    private WeChat() {
    }

    /**
     * Sends the answer to the screen WeChat opens for it (null: the SDK's default WXEntryActivity),
     * which the app's manifest must export, and returns that screen once started.
     */
    public static Activity answer(BaseResp resp, String screen) {
        Context context = TestSupport.context();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = screen == null ? null : context.getPackageName() + ".wxapi." + screen;
        args.content = "weixin://sendresp?appid=" + WxRegister.APP_ID;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(context, args));
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.hasExtra("_wxapi_command_type"));
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        assertTrue(intent.getComponent() + " exported", target != null && target.activityInfo.exported);
        try {
            return TestSupport.open(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
