/*
 * Opens the reply screen through SpRouter.goReplyDialog with a comment parsed from JSON shaped
 * like the server's listing, or with a hand-built intent, and reads what the screen hands back
 * through the shadow activity's result code and intent. The first test checks three things: an
 * empty send keeps the screen open, a filled send finishes with RESULT_OK plus the index and the
 * text, and a click on the outer dialog view returns send=false. The second test first runs the
 * launch and main screens so the app stores its emoji packages, then checks the reply screen's
 * emoji panel pages and that picking an emoji inserts it.
 */
package ink.qingli.qinglireader.pages.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiUtils;

/** C4: the reply screen hands its text back to the thread (or a danmaku's to the player); C5: its emoji panel. */
@RunWith(AppTestRunner.class)
public class ReplyDialogActivityTest {

    /** The intent SpRouter.goReplyDialog sends, replying to comment 5001 of work 101. */
    private static ReplyDialogActivity reply() {
        // the comment as the server lists it
        Comment comment = new Gson().fromJson("{\"comment_id\":\"5001\",\"user_info\":{\"uid\":\"10003\",\"user_name\":\"小鹿\"}}", Comment.class);
        // Only the article id is set on the detail. The empty list, index 0 and code 9006 are
        // passed as they stand, and index 0 is what comes back in the result extra "index".
        ArticleDetail detail = new ArticleDetail();
        detail.setArticle_id("101");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goReplyDialog(from, comment, detail, new ArrayList<>(), 0, 9006);
        return TestSupport.open(ReplyDialogActivity.class, shadowOf(from).getNextStartedActivity());
    }

    /**
     * findViewById's generic return lets the view be typed as a TextView here, for reading and
     * writing the reply box's text.
     */
    private static TextView box(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void handsBackTheReplyOrTheUnsentDanmaku() {
        TestSupport.server();
        ReplyDialogActivity activity = reply();
        // The header text pairs the reply label with the user_name from the JSON above.
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), "回复 小鹿"));
        // an empty box sends nothing
        activity.findViewById(R.id.reply_send).performClick();
        // A screen that is not finishing means the empty send was refused without closing
        // anything.
        assertFalse(activity.isFinishing());

        box(activity, R.id.reply_content).setText("我也喜欢艾琳");
        activity.findViewById(R.id.reply_send).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of -1 makes a missing index fail rather than pass as 0.
        assertEquals(0, shadow.getResultIntent().getIntExtra("index", -1));
        assertEquals("我也喜欢艾琳", shadow.getResultIntent().getStringExtra("content"));

        // a danmaku left unsent goes back with send=false when the user taps outside
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // This intent skips SpRouter and sets only the type and content extras, with no comment or
        // article.
        Intent danmaku = new Intent(from, ReplyDialogActivity.class).putExtra("type", 9007).putExtra("content", "半句弹幕");
        ReplyDialogActivity dialog = TestSupport.open(ReplyDialogActivity.class, danmaku);
        // The click lands on the outer container view, not on the send button.
        dialog.findViewById(R.id.comment_reply_dialog_fragment).performClick();
        // The default of true makes the assertion fail if the extra is missing.
        assertFalse(shadowOf(dialog).getResultIntent().getBooleanExtra("send", true));
    }

    /** C5: the emoji panel, from the packages the app fetched at its start, inserts an emoji into the reply. */
    @Test
    public void emojiPanelInsertsAnEmoji() {
        TestSupport.server();
        TestSupport.agreed();
        // LaunchActivity gets an empty intent, and MainActivity gets whatever the launch started
        // next. This start-up is what fetches and stores the emoji packages.
        LaunchActivity launch = TestSupport.open(LaunchActivity.class, new Intent());
        TestSupport.open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        // Polls the stored list rather than the UI, so the reply screen is opened only after the
        // packages are in storage.
        TestSupport.waitFor("the stored emoji packages", () -> ExpandedEmojiUtils.getEmojiList(TestSupport.context()).contains("平静"));
        ReplyDialogActivity activity = reply();
        TestSupport.waitFor("the emoji button", () -> activity.findViewById(R.id.comment_emoji_bt).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.comment_emoji_bt).performClick();
        View panel = activity.findViewById(R.id.comment_emoji_container);
        TestSupport.waitFor("the emoji panel", () -> panel.getVisibility() == View.VISIBLE && TestSupport.shows(panel, "平静"));
        // the first package's ten emojis make two pages of eight
        assertEquals(2, ((android.view.ViewGroup) activity.findViewById(R.id.comment_emoji_indicator)).getChildCount());

        // Taps the emoji by its label using DetailVersion2ActivityTest's helper. The box then
        // holds the label wrapped in square brackets.
        ink.qingli.qinglireader.pages.detail.DetailVersion2ActivityTest.clickText(panel, "平静");
        assertTrue(box(activity, R.id.reply_content).getText().toString().contains("[平静]"));
    }
}
