package ink.qingli.qinglireader.pages.danmaku;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.comment.CommentReplyActivityTest;
import stubs.server.StubServer;

/** C6: a danmaku's thread, with its replies, and replying to it. */
@RunWith(AppTestRunner.class)
public class DanmakuReplyActivityTest {

    /** The intent SpRouter.goReplyDanmakuComment sends. */
    private static Intent thread() {
        Intent intent = new Intent(TestSupport.context(), DanmakuReplyActivity.class);
        intent.putExtra("article_id", "101");
        intent.putExtra("chapter_id", "1011");
        intent.putExtra("stream_id", "1");
        intent.putExtra("danmaku_id", "6001");
        return intent;
    }

    @Test
    public void showsTheDanmakuAndAddsAReply() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10002");
        DanmakuReplyActivity activity = TestSupport.open(DanmakuReplyActivity.class, thread());
        TestSupport.waitFor("the danmaku and its reply", () -> TestSupport.shows(activity.getWindow().getDecorView(), "这里好燃")
                && TestSupport.shows(activity.getWindow().getDecorView(), "同感"));

        // the reply box opens the reply sheet aimed at the danmaku itself
        activity.findViewById(R.id.reply_content).performClick();
        CommentReplyActivityTest.send(activity, "作者也觉得燃");
        TestSupport.waitFor("the new reply in the thread", () -> TestSupport.shows(activity.getWindow().getDecorView(), "作者也觉得燃"));
        DanmakuReplyActivity again = TestSupport.open(DanmakuReplyActivity.class, thread());
        TestSupport.waitFor("the new reply, read back from the server",
                () -> TestSupport.shows(again.getWindow().getDecorView(), "作者也觉得燃"));
    }
}
