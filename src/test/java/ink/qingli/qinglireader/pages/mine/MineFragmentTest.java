/*
 * Tests the mine tab inside MainActivity. When signed in, its header shows the user's name and
 * gold coin count, and the name opens that user's profile. When signed out but having agreed, the
 * WeChat and QQ buttons each start LoginActivity, which shows the agreement warning. Each test
 * opens MainActivity from an explicit Intent and switches to the tab by clicking tabbar_mine.
 */
package ink.qingli.qinglireader.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.login.LoginActivity;
import ink.qingli.qinglireader.pages.user.UserDetailActivity;

/** M4: the mine tab. */
@RunWith(AppTestRunner.class)
public class MineFragmentTest {

    @Test
    public void headerShowsUserAndWalletAndOpensProfile() {
        TestSupport.signIn(TestSupport.server(), "10001");
        MainActivity main = TestSupport.open(MainActivity.class, new Intent(TestSupport.context(), MainActivity.class));
        main.findViewById(R.id.tabbar_mine).performClick();
        View screen = main.getWindow().getDecorView();
        // The wait holds until TestSupport.find no longer reports a 0 in the coin view, so the
        // wallet value has been loaded before it is read.
        TestSupport.waitFor("the header and the wallet", () -> TestSupport.shows(screen, "青梨读者")
                && TestSupport.find(screen.findViewById(R.id.mine_gold_coin_count), "0") == null);
        // The loaded count is compared as text.
        assertEquals("120", ((android.widget.TextView) screen.findViewById(R.id.mine_gold_coin_count)).getText().toString());

        screen.findViewById(R.id.mine_name).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        // The profile opens with the signed-in uid as the uid extra.
        assertEquals("10001", next.getStringExtra("uid"));
    }

    /** L1 from the mine tab: 微信登录 and QQ登录 open the login screen, which starts that sign-in (first the agreement). */
    @Test
    public void wechatAndQqLoginStartTheSignIn() {
        TestSupport.server();
        TestSupport.agreed();
        MainActivity main = TestSupport.open(MainActivity.class, new Intent(TestSupport.context(), MainActivity.class));
        main.findViewById(R.id.tabbar_mine).performClick();
        // Idling lets the tab build its signed-out layout before its buttons are looked up.
        TestSupport.idle();
        for (int button : new int[]{R.id.wechat_btn, R.id.qq_btn}) {
            // Resetting makes each pass read the toast raised for its own button, not the one left
            // by the previous pass.
            ShadowToast.reset();
            main.findViewById(button).performClick();
            LoginActivity login = TestSupport.open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
            // Each button must lead to a login screen that shows the agreement warning as soon as
            // it opens.
            assertEquals(login.getString(R.string.login_agree_warn), ShadowToast.getTextOfLatestToast());
        }
    }
}
