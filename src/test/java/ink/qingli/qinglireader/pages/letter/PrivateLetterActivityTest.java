/*
 * Signs in as 10001 against the stub server and opens the thread with 10002 as
 * SpRouter.goPrivateLetterDetail opens it. The draft tests check that reply text is kept in the
 * "10001" storage under key "10002" while typed, and reset to "" once sent, whether from the
 * dialog or from the inline button. The delete test goes through the message centre. It deletes
 * one letter from its menu, then reopens the thread from the centre's row as a started-for-result
 * activity. It then deletes the whole conversation and hands that result back to the centre by
 * hand, so the row leaves the list. Centre, text-click and menu helpers come from other test
 * classes.
 */
package ink.qingli.qinglireader.pages.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.charactercard.CharacterCardListActivityTest;
import ink.qingli.qinglireader.pages.detail.DetailVersion2ActivityTest;
import ink.qingli.qinglireader.pages.message.MessageActivity;
import ink.qingli.qinglireader.pages.message.MessageActivityTest;

/** M10: the private-letter thread with one user (reply with draft, delete one, delete all from the message centre). */
@RunWith(AppTestRunner.class)
public class PrivateLetterActivityTest {

    /** The thread with 白夜 (10002), as SpRouter.goPrivateLetterDetail opens it for 10001. */
    private static PrivateLetterActivity thread() {
        // A started plain Activity serves as the caller, as app screens call SpRouter.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goPrivateLetterDetail(host, "10002", "白夜", 10002);
        PrivateLetterActivity activity = TestSupport.open(PrivateLetterActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = activity.getWindow().getDecorView();
        // Returns only once the first letter has loaded, so callers act on a filled thread.
        TestSupport.waitFor("the thread", () -> TestSupport.shows(screen, "你好，欢迎来读我的故事"));
        return activity;
    }

    @Test
    public void replyKeepsItsDraftUntilSentAndLaterReadsShowIt() {
        // Signing in comes first, since the thread and the draft storage are both keyed by the
        // signed-in user 10001.
        TestSupport.signIn(TestSupport.server(), "10001");
        PrivateLetterActivity activity = thread();
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), "白夜"));

        // Clicking letter_content opens the reply dialog, which is then taken as the latest
        // dialog.
        activity.findViewById(R.id.letter_content).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.reply_content)).setText("谢谢，已经在追了");
        // setText alone stores the draft, before any send.
        assertEquals("谢谢，已经在追了", LocalStorge.getInstance("10001").get(activity, "10002"));
        reply.findViewById(R.id.reply_send).performClick();
        View screen = activity.getWindow().getDecorView();
        // The wait needs both the reply in the thread and the dialog closed.
        TestSupport.waitFor("the reply", () -> TestSupport.shows(screen, "谢谢，已经在追了") && !reply.isShowing());
        // Sending resets the stored draft to "".
        assertEquals("", LocalStorge.getInstance("10001").get(activity, "10002"));

        // A new visit reads both letters from the server.
        PrivateLetterActivity again = thread();
        // The new activity loads from the server, so the reply shows only if the server kept it.
        TestSupport.waitFor("the reply on the server", () -> TestSupport.shows(again.getWindow().getDecorView(), "谢谢，已经在追了"));
    }

    /** A draft kept from an earlier visit goes out with the inline send button, joins the thread and is cleared. */
    @Test
    public void keptDraftSendsFromTheInlineButton() {
        TestSupport.signIn(TestSupport.server(), "10001");
        PrivateLetterActivity first = thread();
        first.findViewById(R.id.letter_content).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.reply_content)).setText("下次再聊");
        // Cancelling the dialog closes it without sending, and the draft stays stored.
        reply.cancel();

        PrivateLetterActivity again = thread();
        TextView inline = again.findViewById(R.id.letter_content);
        // The inline field of a new visit is filled from the kept draft.
        assertEquals("下次再聊", inline.getText().toString());
        again.findViewById(R.id.letter_send).performClick();
        View letters = again.findViewById(R.id.private_letter_recycle);
        TestSupport.waitFor("the letter", () -> TestSupport.shows(letters, "下次再聊"));
        // Both the field and the stored draft are reset to "" after the inline send.
        assertEquals("", inline.getText().toString());
        assertEquals("", LocalStorge.getInstance("10001").get(again, "10002"));
    }

    @Test
    public void deleteOneThenDeleteAll() {
        TestSupport.signIn(TestSupport.server(), "10001");
        // the message centre's 私信 tab lists the thread
        MessageActivity centre = MessageActivityTest.messages();
        View rows = centre.getWindow().getDecorView();
        ((TabLayout) centre.findViewById(R.id.message_tab)).getTabAt(5).select();
        // The centre's row is loaded before the thread is opened, so it can be clicked later.
        TestSupport.waitFor("the conversation", () -> TestSupport.shows(rows, "你好，欢迎来读我的故事"));
        PrivateLetterActivity activity = thread();
        View screen = activity.getWindow().getDecorView();

        // a letter's menu → 删除 → confirm drops the letter here and on the server
        DetailVersion2ActivityTest.clickText(screen, "你好，欢迎来读我的故事");
        // The letter's menu is opened by clicking its text; "删除" is then picked from the
        // activity's menu.
        CharacterCardListActivityTest.clickMenuItem(activity, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The letter leaves the screen once the confirm dialog's delete has gone through.
        TestSupport.waitFor("the letter gone", () -> !TestSupport.shows(screen, "你好，欢迎来读我的故事"));

        // the thread opened again from the message centre's row
        TestSupport.clickable(rows, "你好，欢迎来读我的故事").performClick();
        // The centre starts the thread for a result. That intent is kept so the thread's result
        // can be handed back below.
        ShadowActivity.IntentForResult sent = shadowOf(centre).getNextStartedActivityForResult();
        PrivateLetterActivity again = TestSupport.open(PrivateLetterActivity.class, sent.intent);
        // The reopened thread loads from the server, so the letter's absence shows it was deleted
        // there.
        assertFalse(TestSupport.shows(again.getWindow().getDecorView(), "你好，欢迎来读我的故事"));

        // more → delete conversation → confirm closes the thread, and its row leaves the message centre
        again.findViewById(R.id.actionbar_more).performClick();
        // actionbar_more opens one dialog. Its delete_letter button opens a second dialog holding
        // the confirm button, hence two latest-dialog lookups.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_letter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestSupport.waitFor("the thread closed", again::isFinishing);
        // Robolectric does not pass results between activities by itself. receiveResult gives the
        // centre the thread's result code and intent, and the centre then drops the row.
        shadowOf(centre).receiveResult(sent.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        TestSupport.waitFor("the row gone", () -> !TestSupport.shows(rows, "你好，欢迎来读我的故事"));
    }
}
