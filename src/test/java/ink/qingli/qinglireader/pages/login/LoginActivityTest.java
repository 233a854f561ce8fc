/*
 * Each test starts signed out with a fresh stub server and consent set. Screens are opened through
 * SpRouter from a started plain Activity, and navigation is followed through the next intent each
 * activity started. The tests cover the agreement gate, phone number checks, sign-in by the SMS
 * code the stub server recorded, and sign-in by password. Sessions are checked through
 * SessionStore. After each test the shared SpCountDownTimer is reset and cancelled.
 */
package ink.qingli.qinglireader.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.login.tool.SpCountDownTimer;
import stubs.server.StubServer;

/** L1–L4: the login screen, the phone entry, sign-in by SMS code and by password. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    /**
     * Kept per test so the code tests can read the code the stub server sent.
     */
    private StubServer server;

    @Before
    public void signedOut() {
        server = TestSupport.server();
        TestSupport.agreed();
    }

    @After
    public void stopCountDown() {
        // The timer comes from getInstance with the app context, so it outlives a single test.
        // Resetting and cancelling it stops a count-down from the code screen carrying into the
        // next test.
        SpCountDownTimer timer = SpCountDownTimer.getInstance(TestSupport.context());
        timer.reset();
        timer.cancel();
    }

    /**
     * Robolectric removes the intent from the queue, so a second call gives the next one or null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A started activity to call SpRouter from, as the app's screens do. */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens PhoneLoginActivity from the intent SpRouter.goPhoneLogin starts.
     */
    private static PhoneLoginActivity phoneEntry() {
        Activity host = host();
        SpRouter.goPhoneLogin(host);
        return TestSupport.open(PhoneLoginActivity.class, next(host));
    }

    private static LoginActivity login() {
        Activity host = host();
        SpRouter.goLogin(host);
        return TestSupport.open(LoginActivity.class, next(host));
    }

    /** L1: nothing starts before the agreement is ticked; the one-tap sign-in stand-in fails over to phone entry. */
    @Test
    public void loginNeedsAgreementAndFallsBackToPhoneEntry() {
        // The agreement is not ticked yet.
        LoginActivity activity = login();
        activity.findViewById(R.id.verification_code_login).performClick();
        // Without the agreement, the click starts nothing and shows the warning toast instead.
        assertNull(next(activity));
        assertEquals(activity.getString(R.string.login_agree_warn), ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.check_login)).setChecked(true);
        activity.findViewById(R.id.phone_login_btn).performClick();
        // Idling runs any work posted by the click before the started intent is read.
        TestSupport.idle();
        assertEquals(PhoneLoginActivity.class.getName(), next(activity).getComponent().getClassName());
        // Once agreed, verification_code_login also leads to phone entry.
        activity.findViewById(R.id.verification_code_login).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** L2: an 11-digit number with the agreement ticked opens the code screen for that number. */
    @Test
    public void phoneEntrySendsOnlyAValidNumber() {
        PhoneLoginActivity activity = phoneEntry();
        EditText phone = activity.findViewById(R.id.phone_number);
        ((CheckBox) activity.findViewById(R.id.check_login)).setChecked(true);
        // Ten digits are refused and nothing is started.
        phone.setText("1380000000");
        activity.findViewById(R.id.send_verification_code_btn).performClick();
        assertNull(next(activity));

        // Eleven digits pass, and the number travels as the "mobile" extra.
        phone.setText("13800000001");
        activity.findViewById(R.id.send_verification_code_btn).performClick();
        Intent code = next(activity);
        assertEquals(VerificationCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("13800000001", code.getStringExtra("mobile"));

        // The password link carries the same number in "mobile".
        activity.findViewById(R.id.login_password).performClick();
        Intent password = next(activity);
        assertEquals(PasswordLoginActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("13800000001", password.getStringExtra("mobile"));
    }

    /**
     * Opens the code screen for 13800000001 through SpRouter.goVerificationCode. It returns once
     * the stub server holds a code, so the code request has gone out.
     */
    private static VerificationCodeActivity codeScreen(StubServer server) {
        PhoneLoginActivity phone = phoneEntry();
        SpRouter.goVerificationCode(phone, "13800000001");
        VerificationCodeActivity activity = TestSupport.open(VerificationCodeActivity.class, next(phone));
        TestSupport.waitFor("the code sent", () -> server.api().lastCode() != null);
        return activity;
    }

    /** L3: the code the server sent signs the user of that phone in and closes the screen. */
    @Test
    public void smsCodeSignsIn() {
        VerificationCodeActivity activity = codeScreen(server);
        ((EditText) activity.findViewById(R.id.verification_code)).setText(server.api().lastCode());
        activity.findViewById(R.id.phone_login_post).performClick();
        // The session arrives asynchronously. Its uid, 10001, is the stub server's user for this
        // phone.
        TestSupport.waitFor("the session", () -> SessionStore.getInstance().isLogin(activity));
        assertEquals("10001", SessionStore.getInstance().getSession(activity).getUid());
        TestSupport.waitFor("the screen to close", activity::isFinishing);
    }

    /** L3: a wrong code is refused, says so and leaves the user signed out. */
    @Test
    public void wrongSmsCodeIsRefused() {
        VerificationCodeActivity activity = codeScreen(server);
        // Picks a code that surely differs from the sent one. It uses "000000" unless that was
        // sent, then "111111".
        String wrong = server.api().lastCode().equals("000000") ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.verification_code)).setText(wrong);
        activity.findViewById(R.id.phone_login_post).performClick();
        // On a wrong code the screen finishes as well. The error toast and the missing session
        // tell this case apart from a sign-in.
        TestSupport.waitFor("the error", activity::isFinishing);
        assertEquals(activity.getString(R.string.verification_code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(SessionStore.getInstance().isLogin(activity));
    }

    /** L4: the seed password signs in; a wrong one shows the server's message, no session, and keeps the screen open. */
    @Test
    public void passwordLogin() {
        PhoneLoginActivity phone = phoneEntry();
        // goPasswrodLogin is the router's name as it stands. The number 13800000002 is passed to
        // it.
        SpRouter.goPasswrodLogin(phone, "13800000002");
        // One intent opens both attempts below, each in a fresh activity.
        Intent intent = next(phone);

        PasswordLoginActivity wrong = TestSupport.open(PasswordLoginActivity.class, intent);
        assertEquals("13800000002", ((EditText) wrong.findViewById(R.id.phone_number)).getText().toString());
        ((EditText) wrong.findViewById(R.id.phone_password)).setText("qingli124");
        wrong.findViewById(R.id.phone_password_login_btn).performClick();
        // The wait ends when the toast carries the server's refusal text.
        TestSupport.waitFor("the refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertFalse(SessionStore.getInstance().isLogin(wrong));

        // A fresh activity from the same intent, so the wrong attempt leaves no state behind.
        PasswordLoginActivity right = TestSupport.open(PasswordLoginActivity.class, intent);
        ((EditText) right.findViewById(R.id.phone_password)).setText("qingli123");
        right.findViewById(R.id.phone_password_login_btn).performClick();
        TestSupport.waitFor("the session", () -> SessionStore.getInstance().isLogin(right));
        // The seed password signs in user 10002, and the screen finishes.
        assertEquals("10002", SessionStore.getInstance().getSession(right).getUid());
        assertTrue(right.isFinishing());
    }
}
