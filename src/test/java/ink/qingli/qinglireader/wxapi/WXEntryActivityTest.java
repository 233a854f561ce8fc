package ink.qingli.qinglireader.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.login.LoginActivity;

/** L1, M4: WeChat's sign-in answer reaches the app and signs its user in. */
@RunWith(AppTestRunner.class)
public class WXEntryActivityTest {

    private static SendAuth.Resp auth(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        return resp;
    }

    /** L1, M4: 微信登录 from the mine tab; WeChat's code signs the seeded user in, shown on the tab. */
    @Test
    public void weChatAnswerSignsInAndTheMineTabShowsTheUser() {
        TestSupport.server();
        TestSupport.agreed();
        MainActivity main = TestSupport.open(MainActivity.class, new Intent(TestSupport.context(), MainActivity.class));
        main.findViewById(R.id.tabbar_mine).performClick();
        View screen = main.getWindow().getDecorView();
        TestSupport.waitFor("the login entries", () -> screen.findViewById(R.id.wechat_btn) != null);
        screen.findViewById(R.id.wechat_btn).performClick();
        LoginActivity login = TestSupport.open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        ((CheckBox) login.findViewById(R.id.check_login)).setChecked(true);
        // WeChat isn't installed: the request goes nowhere, and WeChat's answer comes from the host
        login.findViewById(R.id.login_wxbutton).performClick();

        Activity entry = WeChat.answer(auth("wx-auth-10004"), null);
        TestSupport.waitFor("the sign-in", entry::isFinishing);
        assertEquals("10004", SessionStore.getInstance().getSession(main).getUid());
        TestSupport.waitFor("the user on the mine tab", () -> TestSupport.shows(screen, "微信用户"));
        assertTrue(login.isFinishing());
    }

    /** L1: a code the server doesn't know is refused with its message; nobody is signed in. */
    @Test
    public void unknownCodeIsRefused() {
        TestSupport.server();
        TestSupport.agreed();
        Activity entry = WeChat.answer(auth("wx-auth-unknown"), null);
        TestSupport.waitFor("the refusal", entry::isFinishing);
        assertEquals("微信授权失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionStore.getInstance().isLogin(entry));
    }
}
