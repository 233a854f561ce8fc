/*
 * Covers the extra-line editor. The host routes there with index 3, and confirming with a name but
 * no line is refused with a toast. Once a line is filled in, the screen returns an extra-type
 * ContentData with the name and the trimmed line, together with the index it was given.
 */
package ink.qingli.qinglireader.pages.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.stream.ContentData;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** W10: an extra's line, handed back to the editor at the index it asked for. */
@RunWith(AppTestRunner.class)
public class ExtraPersonActivityTest {

    @Test
    public void handsTheExtraBackOnlyWithNameAndLine() {
        TestSupport.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first number, 3, is the index the editor asked for, and it comes back unchanged in
        // the result.
        SpRouter.goExtra(host, 3, 10);
        ExtraPersonActivity extra = TestSupport.open(ExtraPersonActivity.class, shadowOf(host).getNextStartedActivity());
        ((EditText) extra.findViewById(R.id.extra_name)).setText("路人甲");

        extra.findViewById(R.id.action_confirm).performClick();
        assertEquals(extra.getString(R.string.extra_not_empty), ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal, so the missing line can still be filled in.
        assertFalse(extra.isFinishing());

        ((EditText) extra.findViewById(R.id.extra_content)).setText(" 让一让 ");
        extra.findViewById(R.id.action_confirm).performClick();
        assertTrue(extra.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(extra).getResultCode());
        ContentData data = shadowOf(extra).getResultIntent().getParcelableExtra("extra");
        assertEquals("extra", data.getContent_type());
        assertEquals("路人甲", data.getExtra().getName());
        assertEquals("让一让", data.getContent());
        assertEquals(3, shadowOf(extra).getResultIntent().getIntExtra("index", -1));
    }
}
