/*
 * Opens teen mode from the settings row twice, entering passwords into the dialog and checking the
 * "teenage" flag in "config", the toasts and the local "change_sex_succ" broadcasts. Turning it on
 * needs two matching entries; "123" and mismatched pairs are rejected with different toasts and
 * leave the flag at 0. Turning it off hides the confirm field and rejects any other password. The
 * saved password clears both the flag and the stored password.
 */
package ink.qingli.qinglireader.pages.setting.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.setting.SettingActivity;

/** M12: teen mode, from the settings row. */
@RunWith(AppTestRunner.class)
public class TeenageDialogTest {

    /**
     * The dialog is taken as the latest one shown after the row is clicked.
     */
    private static Dialog open(SettingActivity settings) {
        settings.findViewById(R.id.teen_mode).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Passing null for again leaves the confirm field untouched, as needed when that field is
     * hidden while turning the mode off.
     */
    private static void type(Dialog dialog, String pwd, String again) {
        ((EditText) dialog.findViewById(R.id.verification_code)).setText(pwd);
        if (again != null) {
            ((EditText) dialog.findViewById(R.id.verification_code_confirm)).setText(again);
        }
        dialog.findViewById(R.id.teen_confirm).performClick();
    }

    @Test
    public void aSetPasswordTurnsItOnAndOnlyThatPasswordTurnsItOff() {
        TestSupport.server();
        TestSupport.agreed();
        SettingActivity settings = TestSupport.open(SettingActivity.class, new Intent(TestSupport.context(), SettingActivity.class));
        // Counts broadcasts with the same action the sex picker sends; each successful toggle must
        // send exactly one.
        AtomicInteger changes = new AtomicInteger();
        LocalBroadcastManager.getInstance(settings).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.incrementAndGet();
            }
        }, new IntentFilter("change_sex_succ"));
        LocalStorge config = LocalStorge.getInstance("config");

        Dialog dialog = open(settings);
        type(dialog, "123", "123");
        assertEquals(settings.getString(R.string.password_error_2), ShadowToast.getTextOfLatestToast());
        type(dialog, "1234", "4321");
        assertEquals(settings.getString(R.string.password_twice_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, config.getInt(settings, "teenage"));
        type(dialog, "1234", "1234");
        // Idling lets the asynchronous local broadcast arrive before the counter is read.
        TestSupport.idle();
        assertEquals(1, config.getInt(settings, "teenage"));
        assertEquals(1, changes.get());

        // turning it off asks for the saved password once
        dialog = open(settings);
        // The confirm field's parent is checked, since hiding that row hides the field with it.
        assertEquals(View.GONE, ((View) dialog.findViewById(R.id.verification_code_confirm).getParent()).getVisibility());
        type(dialog, "9999", null);
        assertEquals(settings.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, config.getInt(settings, "teenage"));
        type(dialog, "1234", null);
        TestSupport.idle();
        assertEquals(0, config.getInt(settings, "teenage"));
        assertEquals(2, changes.get());
        assertTrue(config.get(settings, "teenage_pwd").isEmpty());
    }
}
