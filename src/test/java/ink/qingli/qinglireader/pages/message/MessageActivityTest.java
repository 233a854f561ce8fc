/*
 * Exercises the message centre. messages() routes to MessageActivity from a bare host, and the
 * tests check its six tabs, the dot suffix marking unread tabs, deletion of letter conversations
 * and the signed-out prompt. A conversation is deleted by long-pressing its row and choosing
 * delete_letter in one dialog, then confirm or give_up in the next; deleteRow wraps these steps.
 * write seeds extra conversations by sending letters from PrivateLetterActivity before the centre
 * opens. find is a local depth-first search for a visible TextView whose text contains the target.
 */
package ink.qingli.qinglireader.pages.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.letter.PrivateLetterActivity;
import ink.qingli.qinglireader.pages.login.PhoneLoginActivity;

/** M8: the message centre (six tabs, red dots, delete a conversation). */
@RunWith(AppTestRunner.class)
public class MessageActivityTest {

    /**
     * Opened from a throwaway host, so the centre sees only the sign-in or agreement state the
     * caller set up beforehand.
     */
    public static MessageActivity messages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goMessage(host);
        return TestSupport.open(MessageActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void tabsShowNotificationsWithDotsAndAConversationCanBeDeleted() {
        TestSupport.signIn(TestSupport.server(), "10001");
        MessageActivity activity = messages();
        View screen = activity.getWindow().getDecorView();
        TabLayout tabs = activity.findViewById(R.id.message_tab);
        TestSupport.waitFor("the comment replies", () -> TestSupport.shows(screen, "谢谢你喜欢这个故事！"));
        // the counts and the tab both load its first page; the reply still shows once
        TestSupport.idle();
        // Counting the matches catches the same reply being added twice by the two loads.
        assertEquals(1, TestSupport.visibleTexts(screen).stream().filter(t -> t.contains("谢谢你喜欢这个故事！")).count());
        assertEquals(6, tabs.getTabCount());
        // unread likes and letters mark their tabs; tips (none) and the open tab stay plain
        assertTrue(TestSupport.shows(tabs, "赞•"));
        assertTrue(TestSupport.shows(tabs, "私信•"));
        assertTrue(TestSupport.shows(tabs, "互动") && !TestSupport.shows(tabs, "互动•"));

        // Opening this tab must clear its own dot, which is checked next.
        tabs.getTabAt(5).select();
        TestSupport.waitFor("the conversation", () -> TestSupport.shows(screen, "你好，欢迎来读我的故事"));
        assertFalse(TestSupport.shows(tabs, "私信•"));
        View row = find(screen, "你好，欢迎来读我的故事");
        // Climbs from the message text to its first long-clickable ancestor, the row that handles
        // the long press.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The long press opens a dialog with delete_letter, and that opens a second dialog to
        // confirm. Each is fetched as the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_letter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestSupport.waitFor("the row gone", () -> !TestSupport.shows(screen, "你好，欢迎来读我的故事"));

        // the server has dropped the thread too
        SpRouter.goPrivateLetterDetail(activity, "10002", "白夜", 10001);
        PrivateLetterActivity thread = TestSupport.open(PrivateLetterActivity.class, shadowOf(activity).getNextStartedActivity());
        // Lets the thread's load finish before checking it.
        TestSupport.idle();
        assertFalse(TestSupport.shows(thread.getWindow().getDecorView(), "你好，欢迎来读我的故事"));
    }

    /** Each conversation row deletes its own conversation, also once rows have been rebound. */
    @Test
    public void eachConversationRowDeletesItsOwnConversation() {
        TestSupport.signIn(TestSupport.server(), "10001");
        // The letters are written before the centre opens, so its first load already has three
        // conversations.
        write("10003", "橘子汽水", "第一封信");
        write("10004", "微信用户", "第二封信");
        MessageActivity activity = messages();
        View screen = activity.getWindow().getDecorView();
        ((TabLayout) activity.findViewById(R.id.message_tab)).getTabAt(5).select();
        TestSupport.waitFor("the conversations", () -> TestSupport.shows(screen, "你好，欢迎来读我的故事") && TestSupport.shows(screen, "第二封信"));

        // Same cancel-then-confirm pattern as the chapter test: every row's dialogs are dismissed
        // with give_up first, then each row is deleted in turn.
        String[] rows = {"第二封信", "第一封信", "你好，欢迎来读我的故事"};
        for (String row : rows) {
            deleteRow(screen, row, R.id.give_up);
        }
        for (String row : rows) {
            deleteRow(screen, row, R.id.confirm);
            // The wait ends only when no visible text contains the row's message.
            TestSupport.waitFor(row + " to go", () -> !TestSupport.shows(screen, row));
            // Two extra idle passes let the list settle before the next row is looked up.
            TestSupport.idle();
            TestSupport.idle();
        }
    }

    /** Writes a letter to a user from the thread that SpRouter.goPrivateLetterDetail opens. */
    private static void write(String uid, String name, String text) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goPrivateLetterDetail(host, uid, name, 10002);
        PrivateLetterActivity thread = TestSupport.open(PrivateLetterActivity.class, shadowOf(host).getNextStartedActivity());
        // Clicking the content area opens a reply dialog whose reply_content and reply_send do the
        // writing.
        thread.findViewById(R.id.letter_content).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.reply_content)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.reply_send).performClick();
        // Waiting until the letter shows in the thread ensures it was sent before the next one is
        // written.
        TestSupport.waitFor("the letter", () -> TestSupport.shows(thread.getWindow().getDecorView(), text));
    }

    private static void deleteRow(View screen, String text, int button) {
        View row = find(screen, text);
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_letter).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void signedOutAsksToSignIn() {
        // No signIn is done, so the centre must show the no_login prompt.
        TestSupport.server();
        TestSupport.agreed();
        MessageActivity activity = messages();
        View screen = activity.getWindow().getDecorView();
        assertTrue(TestSupport.shows(screen, activity.getString(R.string.no_login)));
        // The prompt's login link must start PhoneLoginActivity.
        find(screen, activity.getString(R.string.login_immediately)).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static View find(View root, String text) {
        // Matching is by contains, not equals. Only the view's own visibility is checked, not that
        // of its parents.
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        // Children are searched in index order and the first match wins, so with repeated text the
        // earlier view in the tree is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
