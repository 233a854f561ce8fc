/*
 * Drives the main screen end to end for user 10001, starting from the intent the launch screen
 * sends. The discuss tab is checked against the server's circles, the publish button against the
 * chooser it starts, and the mine tab against its header. Teen mode is then turned on in settings
 * by entering the same four-digit code in both fields. After that, main is restarted and its tab
 * bar must hold only the index and mine tabs. The tap helper finds its target by visible text.
 */
package ink.qingli.qinglireader.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;
import ink.qingli.qinglireader.pages.main.PostSelectedActivity;
import ink.qingli.qinglireader.pages.setting.SettingActivity;

/** S2: the main shell opened from the launcher: its tabs, the publish button, and teen mode turned on in settings. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /** Taps the clickable view that holds the text. */
    private static void tap(View view, String text) {
        // A TextView with exactly this text is matched, then the climb goes to the nearest
        // clickable ancestor, since the label itself may not take clicks; some ancestor must be
        // clickable, or the climb reaches a parent that is not a View and the cast fails.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
            return;
        }
        // Recursion continues past a hit, so every matching text in the tree gets tapped, not only
        // the first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tap(group.getChildAt(i), text);
            }
        }
    }

    @Test
    public void tabsShowTheServersDataPublishOpensTheChooserAndTeenModeKeepsIndexAndMine() {
        TestSupport.signIn(TestSupport.server(), "10001");
        LaunchActivity launch = TestSupport.open(LaunchActivity.class, new Intent());
        // Main is opened with the launcher's own started intent, so it receives whatever extras
        // the launcher puts in.
        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        View screen = main.getWindow().getDecorView();
        TestSupport.waitFor("the index feed", () -> TestSupport.shows(screen, "星海彼岸"));

        // trends: the circles the server recommends
        main.findViewById(R.id.tabbar_discuss).performClick();
        TestSupport.waitFor("the circles", () -> TestSupport.shows(screen, "读者茶话"));

        main.findViewById(R.id.main_publish).performClick();
        // Robolectric records the started intent without launching it; only the target class is
        // checked here.
        assertEquals(PostSelectedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // mine, then its settings row, where teen mode is turned on
        main.findViewById(R.id.tabbar_mine).performClick();
        TestSupport.waitFor("the mine header", () -> TestSupport.shows(screen, "青梨读者"));
        tap(screen, "设置");
        SettingActivity settings = TestSupport.open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        settings.findViewById(R.id.teen_mode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.verification_code)).setText("1234");
        ((EditText) dialog.findViewById(R.id.verification_code_confirm)).setText("1234");
        dialog.findViewById(R.id.teen_confirm).performClick();
        // Idling runs the dialog's pending main-looper work, including starting the new main,
        // before that intent is read.
        TestSupport.idle();

        // main rebuilds itself with the index and mine tabs only
        Intent again = shadowOf(main).getNextStartedActivity();
        // Turning teen mode on starts a new MainActivity instead of changing the current one in
        // place.
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        MainActivity teen = TestSupport.open(MainActivity.class, again);
        List<String> tabs = TestSupport.visibleTexts(teen.findViewById(R.id.main_tabbar));
        // The exact list proves that all other tabs are hidden, and it also fixes the order of the
        // two labels.
        assertEquals(List.of("首页", "我的"), tabs);
        // The index feed no longer shows the work that was listed before teen mode.
        assertFalse(TestSupport.shows(teen.getWindow().getDecorView(), "星海彼岸"));
    }
}
