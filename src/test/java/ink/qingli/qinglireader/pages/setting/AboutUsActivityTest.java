/*
 * Reaches the about page from the settings row, checks the two version labels, and shows that only
 * the fifth tap on the logo starts the lab. In the lab it checks the default mode and that picking
 * the second mode stores 1 under "play_http_mode" in the "config" storage. It then checks that a
 * fresh lab opened from the same intent shows that choice.
 */
package ink.qingli.qinglireader.pages.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.storge.LocalStorge;

/** M16 about, and M14 the lab it opens after five taps on the logo. */
@RunWith(AppTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutShowsVersionsAndFiveTapsOpenTheLab() {
        TestSupport.server();
        TestSupport.agreed();
        SettingActivity settings = TestSupport.open(SettingActivity.class, new Intent(TestSupport.context(), SettingActivity.class));
        settings.findViewById(R.id.about_us).performClick();
        AboutUsActivity about = TestSupport.open(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity());
        assertTrue(TestSupport.shows(about.getWindow().getDecorView(), "当前版本"));
        assertTrue(TestSupport.shows(about.getWindow().getDecorView(), "广告SDK版本"));

        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.qingli_logo).performClick();
        }
        // getNextStartedActivity returns null when nothing was started, so four taps must start no
        // activity.
        assertNull(shadowOf(about).getNextStartedActivity());
        about.findViewById(R.id.qingli_logo).performClick();
        Intent lab = shadowOf(about).getNextStartedActivity();
        assertEquals(LabActivity.class.getName(), lab.getComponent().getClassName());

        // M14: the lab's choice is stored where the web player reads it, and shown next time
        LabActivity activity = TestSupport.open(LabActivity.class, lab);
        assertTrue(((RadioButton) activity.findViewById(R.id.mode_one)).isChecked());
        activity.findViewById(R.id.mode_two).performClick();
        assertEquals(1, LocalStorge.getInstance("config").getInt(activity, "play_http_mode"));
        // Reusing the intent builds a new LabActivity, which can only show the second mode checked
        // by reading the stored value.
        assertTrue(((RadioButton) TestSupport.open(LabActivity.class, lab).findViewById(R.id.mode_two)).isChecked());
    }
}
