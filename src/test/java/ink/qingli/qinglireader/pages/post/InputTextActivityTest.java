/*
 * Covers the paste screen, routed with expression id "2". On confirm, the pasted text is split
 * into lines and each non-blank line becomes one narrator Stream carrying that expression id. If
 * nothing but whitespace is pasted, the screen closes cancelled with no result intent.
 */
package ink.qingli.qinglireader.pages.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.stream.ContentData;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** W11: pasted text becomes one narrator line a non-empty line, with the editor's expression set. */
@RunWith(AppTestRunner.class)
public class InputTextActivityTest {

    private static InputTextActivity open() {
        TestSupport.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The "2" passed here is the expression id that every produced line's character carries.
        SpRouter.goPutIn(host, "2", 11);
        return TestSupport.open(InputTextActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void splitsThePastedTextIntoNarratorLines() {
        InputTextActivity input = open();
        ((EditText) input.findViewById(R.id.text_input)).setText("天黑了\r\n\r\n 风起了\n");

        input.findViewById(R.id.action_confirm).performClick();
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        @SuppressWarnings("unchecked")
        List<Stream> streams = (List<Stream>) shadowOf(input).getResultIntent().getSerializableExtra("streams");
        assertEquals(2, streams.size());
        ContentData first = streams.get(0).getContent_data();
        assertEquals("天黑了", first.getContent());
        assertEquals("narrator", first.getContent_type());
        // Each line's character is the narrator, named 旁白.
        assertEquals("旁白", first.getCharacter().getName());
        assertEquals("2", first.getCharacter().getEmoji_type_id());
        // The leading space survives on the second line, so blank lines are dropped but non-blank
        // lines are not trimmed.
        assertEquals(" 风起了", streams.get(1).getContent_data().getContent());
    }

    @Test
    public void blankTextClosesWithoutLines() {
        InputTextActivity input = open();
        ((EditText) input.findViewById(R.id.text_input)).setText(" \n ");

        input.findViewById(R.id.action_confirm).performClick();
        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
        // A cancelled close sets no result intent at all, not even an empty one.
        assertNull(shadowOf(input).getResultIntent());
    }
}
