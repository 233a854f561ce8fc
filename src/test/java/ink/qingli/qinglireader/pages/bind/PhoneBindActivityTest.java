/*
 * Exercises phone binding for user 10004, who starts with no phone bound. The first test binds a
 * number by SMS code and then changes it after proving the old number. The second checks that a
 * code cut short after the countdown ran out is not accepted and triggers a new code.
 * enterPhoneAndCode drives one step: it types a number into the given holder and asks for a code.
 * It waits for the stub server to issue a new code and submits it through the code form that all
 * steps share. The countdown timer is a shared instance, so it is stopped after each test and
 * between steps.
 */
package ink.qingli.qinglireader.pages.bind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.login.tool.SpCountDownTimer;
import stubs.server.StubServer;

/** L5: bind a phone by SMS code, then change it after proving the old one. */
@RunWith(AppTestRunner.class)
public class PhoneBindActivityTest {

    @After
    public void stopCountDown() {
        // The timer is fetched through getInstance, the same call the countdown wait below polls;
        // reset followed by cancel leaves it neither counting nor scheduled.
        SpCountDownTimer timer = SpCountDownTimer.getInstance(TestSupport.context());
        timer.reset();
        timer.cancel();
    }

    /** Types the phone into one step's holder and, once the server sent a new code, types that code. */
    private static void enterPhoneAndCode(PhoneBindActivity activity, StubServer server, int holder, String mobile) {
        // The code seen before the request is remembered, so the wait ends only on a code issued
        // for this step, not on one left from an earlier step.
        String before = server.api().lastCode();
        View nums = activity.findViewById(holder);
        ((EditText) nums.findViewById(R.id.phone_number)).setText(mobile);
        nums.findViewById(R.id.send_verification_code_btn).performClick();
        TestSupport.waitFor("the code for " + mobile, () -> server.api().lastCode() != null && !server.api().lastCode().equals(before));
        // The number field differs per holder, but the code form is one view used by every step.
        View code = activity.findViewById(R.id.change_phone_bind_verify_code);
        ((EditText) code.findViewById(R.id.verification_code)).setText(server.api().codeFor(mobile));
        code.findViewById(R.id.phone_login_post).performClick();
    }

    /** Signs in as 10004 (no phone bound), opens the bind screen the way the app does and waits for its unbound state. */
    private static PhoneBindActivity openUnbound(StubServer server) {
        TestSupport.signIn(server, "10004");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goPhoneBind(host);
        PhoneBindActivity activity = TestSupport.open(PhoneBindActivity.class, shadowOf(host).getNextStartedActivity());
        TextView warn = activity.findViewById(R.id.phone_bind_warn);
        // Returns only once the warning reads not_bing_phone, the unbound state.
        TestSupport.waitFor("the unbound state", () -> warn.getText().toString().equals(activity.getString(R.string.not_bing_phone)));
        return activity;
    }

    @Test
    public void bindThenChangePhone() {
        StubServer server = TestSupport.server();
        PhoneBindActivity activity = openUnbound(server);
        TextView warn = activity.findViewById(R.id.phone_bind_warn);

        activity.findViewById(R.id.phone_bind_code).performClick();
        enterPhoneAndCode(activity, server, R.id.phone_bind_nums, "13900000004");
        TextView number = activity.findViewById(R.id.phone_num);
        TestSupport.waitFor("the bound number", () -> number.getVisibility() == View.VISIBLE && "13900000004".contentEquals(number.getText()));
        // After binding, the number shows and the warning switches to binged_phone.
        assertEquals(activity.getString(R.string.binged_phone), warn.getText().toString());

        // The countdown from the bind step is stopped before the change flow asks for codes again.
        stopCountDown();
        activity.findViewById(R.id.change_phone_bind).performClick();
        // Changing first proves the old number, 13900000004, with a fresh code.
        enterPhoneAndCode(activity, server, R.id.phone_bind_verify_nums, "13900000004");
        TestSupport.waitFor("the new-phone step", () -> activity.findViewById(R.id.change_phone_bind_nums).getVisibility() == View.VISIBLE);
        stopCountDown();
        // Only then is the new number, 13900000005, bound with its own code.
        enterPhoneAndCode(activity, server, R.id.change_phone_bind_nums, "13900000005");
        TestSupport.waitFor("the changed number", () -> "13900000005".contentEquals(number.getText()));
    }

    /** L5: once the countdown ran out, a code cut back from six characters is not sent; the button asks for a new one. */
    @Test
    public void shortenedCodeAfterTheCountdownAsksForANewCode() {
        StubServer server = TestSupport.server();
        PhoneBindActivity activity = openUnbound(server);
        TextView warn = activity.findViewById(R.id.phone_bind_warn);

        activity.findViewById(R.id.phone_bind_code).performClick();
        View nums = activity.findViewById(R.id.phone_bind_nums);
        ((EditText) nums.findViewById(R.id.phone_number)).setText("13900000004");
        nums.findViewById(R.id.send_verification_code_btn).performClick();
        TestSupport.waitFor("the countdown", () -> SpCountDownTimer.getInstance(TestSupport.context()).getIsCountDown());
        // Moves the main looper's clock 61 seconds ahead without waiting, so the countdown has run
        // out before the code is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        View code = activity.findViewById(R.id.change_phone_bind_verify_code);
        EditText field = code.findViewById(R.id.verification_code);
        String sent = server.api().codeFor("13900000004");
        field.setText(sent);
        // The field first holds the full code and is then cut to its first five characters; for a
        // code 123456 it ends as 12345.
        field.setText(sent.substring(0, 5));
        code.findViewById(R.id.phone_login_post).performClick();
        // Submitting the short code makes the server issue another code for the number, which
        // changes what codeFor returns.
        TestSupport.waitFor("a new code", () -> !sent.equals(server.api().codeFor("13900000004")));
        // The phone stays unbound after the refused code.
        assertEquals(activity.getString(R.string.not_bing_phone), warn.getText().toString());
    }
}
