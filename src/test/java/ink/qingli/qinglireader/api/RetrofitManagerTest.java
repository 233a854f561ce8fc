package ink.qingli.qinglireader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.login.action.LoginAction;
import ink.qingli.qinglireader.pages.mine.action.MineAction;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import stubs.server.StubServer;

/**
 * X2: the network layer (RetrofitManager, HeaderInterceptor, CodeGsonConverterFactory) through the
 * app's Actions against the server stand-in: the answers' envelope and the sign-in.
 */
@RunWith(AppTestRunner.class)
public class RetrofitManagerTest {

    private final Context context = TestSupport.context();

    /** What an Action handed its listener: the bound data, or the error text. */
    private static final class Result<T> {
        boolean done;
        T data;
        String error;
    }

    private static <T> Result<T> await(Consumer<ActionListener<T>> call) {
        Result<T> result = new Result<>();
        call.accept(new ActionListener<T>() {
            @Override
            public void Succ(T data) {
                result.data = data;
                result.done = true;
            }

            @Override
            public void Error(String msg) {
                result.error = msg;
                result.done = true;
            }
        });
        TestSupport.waitFor("the action's answer", () -> result.done);
        return result;
    }

    /** The local broadcasts of one action sent while the test runs. */
    private List<Intent> listen(String action) {
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    @Test
    public void signInByPhoneCodeThenCallsCarryTheToken() {
        StubServer server = TestSupport.server();
        TestSupport.agreed();
        LoginAction login = new LoginAction(context);

        // a wrong code: the server's message reaches the listener, no session
        Result<String> sent = await(l -> login.requestMobileCode(l, "13800000002"));
        assertNull(sent.error);
        String code = server.api().codeFor("13800000002");
        Result<User> wrong = await(l -> login.tryLoginCode(l, "13800000002", code.equals("000000") ? "111111" : "000000"));
        assertEquals("验证码错误", wrong.error);
        assertEquals(code, server.api().codeFor("13800000002"));

        // the right code: a token, stored as the login screens store it
        User user = await((Consumer<ActionListener<User>>) l -> login.tryLoginCode(l, "13800000002", code)).data;
        assertEquals("10002", user.getUid());
        assertEquals("10002", server.api().uidOf(user.getToken()));
        SessionStore.getInstance().setSession(user, context, "0");

        // the next call carries X-QL-Token and sees the signed-in user
        UserDetail me = await((Consumer<ActionListener<UserDetail>>) l -> new MineAction(context).getUserDetail(l)).data;
        assertEquals("10002", me.getUid());
        assertEquals("白夜", me.getUser_name());

        // and X-QL-Version names the app's version and its channel
        new IndexAction(context).setDeviceInfo("", "oaid-1", null, "");
        TestSupport.waitFor("the device sent", () -> !server.api().devices().isEmpty());
        assertEquals("Android-1.0;official", server.api().devices().get(0).get("version").getAsString());
    }

    @Test
    public void anUnknownTokenEndsInTheKickOutBroadcast() {
        TestSupport.server();
        SessionStore.getInstance().setSession(new User("no-such-token", "10001", "u"), context, "0");
        List<Intent> kicked = listen("kick_out");

        Result<UserDetail> result = await(l -> new MineAction(context).getUserDetail(l));

        assertEquals("登录已失效，请重新登录", result.error);
        TestSupport.waitFor("the kick-out broadcast", () -> kicked.size() == 1);
    }

    /**
     * 16100 (no bound phone, here the wallet of seed user 10004): the server's message fails the
     * call and goes out in the bind-phone broadcast the wallet and purchase screens show; the
     * session stays.
     */
    @Test
    public void aUserWithoutAPhoneIsAskedToBindOne() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10004");
        List<Intent> bind = listen("bind_phone");

        Result<UserWallet> wallet = await(l -> new PaymentAction(context).getUserWalletInfo(l));

        assertEquals("请先绑定手机号", wallet.error);
        TestSupport.waitFor("the bind-phone broadcast", () -> bind.size() == 1);
        assertEquals("请先绑定手机号", bind.get(0).getStringExtra("message"));
        assertTrue(SessionStore.getInstance().isLogin(context));
    }
}
