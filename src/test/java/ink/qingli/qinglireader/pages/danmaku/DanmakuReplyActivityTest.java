package ink.qingli.qinglireader.pages.danmaku;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.util.Collections;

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

    /** A reply posted while the thread's second page is unloaded: scrolling still brings that page, without the reply twice. */
    @Test
    public void replyingBeforeTheLastPageKeepsTheRest() throws IOException {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10002");
        // another reader answers ten more times, so the thread runs past its first page of ten
        for (int i = 1; i <= 10; i++) {
            CommentReplyActivityTest.postAs(server, "10001", "article/chapter/danmaku/reply/new",
                    "{\"article_id\":\"101\",\"chapter_id\":\"1011\",\"stream_id\":\"1\",\"danmaku_id\":\"6001\",\"content\":\"读者回复第" + i + "条\"}");
        }
        DanmakuReplyActivity activity = TestSupport.open(DanmakuReplyActivity.class, thread());
        RecyclerView list = activity.findViewById(R.id.reply_recycle);
        TestSupport.waitFor("the first page", () -> TestSupport.listHolds(list, "读者回复第9条"));

        activity.findViewById(R.id.reply_content).performClick();
        CommentReplyActivityTest.send(activity, "作者也觉得燃");
        TestSupport.waitFor("the new reply in the thread", () -> TestSupport.listHolds(list, "作者也觉得燃"));
        TestSupport.waitFor("the second page", () -> {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            return TestSupport.shows(list, "读者回复第10条");
        });
        // the whole thread laid out at once: the new reply is in it once
        list.scrollToPosition(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        assertEquals(1, Collections.frequency(TestSupport.visibleTexts(list), "作者也觉得燃"));
    }
}
