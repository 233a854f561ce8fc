/*
 * Opens the personalised-ads page from the settings row and checks that the switch starts checked
 * and shows the has_close text. Clicking it off must store "0" under "custom_ad", and a fresh page
 * must show it off. The permission row is reached through the parent of the status view and must
 * start the system's app-details settings action.
 */
package ink.qingli.qinglireader.pages.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.storge.LocalStorge;

/** M15: the personalised-ads switch. */
@RunWith(AppTestRunner.class)
public class CustomAdActivityTest {

    @Test
    public void switchStartsOnAndRemembersOff() {
        TestSupport.server();
        TestSupport.agreed();
        SettingActivity settings = TestSupport.open(SettingActivity.class, new Intent(TestSupport.context(), SettingActivity.class));
        settings.findViewById(R.id.custom_ad).performClick();
        // Kept so the same intent can open a second page that reads the stored value.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        CustomAdActivity activity = TestSupport.open(CustomAdActivity.class, intent);
        SwitchCompat toggle = activity.findViewById(R.id.switch_btn);
        assertTrue(toggle.isChecked());
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), activity.getString(R.string.has_close)));

        toggle.performClick();
        // The value is read back as the string "0", not as an int.
        assertEquals("0", LocalStorge.getInstance("config").get(activity, "custom_ad"));
        assertFalse(((SwitchCompat) TestSupport.open(CustomAdActivity.class, intent).findViewById(R.id.switch_btn)).isChecked());

        // the permission row opens the app's system settings page
        ((android.view.View) activity.findViewById(R.id.status).getParent()).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
