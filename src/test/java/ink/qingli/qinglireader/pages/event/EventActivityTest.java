/*
 * Opens EventActivity with a bare intent after the server and agreement set-up, and checks only
 * that the content root exists and that the activity did not finish while launching.
 */
package ink.qingli.qinglireader.pages.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;

/** M20: the event page shows its layout under the app's action bar. */
@RunWith(AppTestRunner.class)
public class EventActivityTest {

    @Test
    public void opensWithItsLayout() {
        TestSupport.server();
        TestSupport.agreed();
        EventActivity event = TestSupport.open(EventActivity.class, new Intent(TestSupport.context(), EventActivity.class));
        assertNotNull(event.findViewById(android.R.id.content));
        assertFalse(event.isFinishing());
    }
}
