package ink.qingli.qinglireader.pages.comment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Author;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.comment.Like;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.server.StubServer;

/** C2: a comment's thread, with its replies, and replying to it. */
@RunWith(AppTestRunner.class)
public class CommentReplyActivityTest {
    /**
     * The intent SpRouter.goReplyComment sends for comment 5001 of work 101, with the work as the
     * detail loaded it (its author among it: the rows render only with one) and the comment as its
     * list had it (with its likes).
     */
    private static Intent thread() {
        ArticleDetail detail = new ArticleDetail();
        detail.setArticle_id("101");
        Author author = new Author();
        author.setUid("10002");
        detail.setAuthor(author);
        Comment comment = new Comment();
        comment.setComment_id("5001");
        comment.setContent("艾琳太可爱了，期待下一章");
        comment.setLike(new Like());
        Intent intent = new Intent(TestSupport.context(), CommentReplyActivity.class);
        intent.putExtra("article_detail", detail);
        intent.putExtra("comment", comment);
        intent.putExtra("type", "");
        intent.putExtra("index", 0);
        intent.putExtra("isitem", false);
        return intent;
    }

    @Test
    public void showsRepliesAndAddsOne() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        CommentReplyActivity activity = TestSupport.open(CommentReplyActivity.class, thread());
        TestSupport.waitFor("the author's reply", () -> TestSupport.shows(activity.getWindow().getDecorView(), "谢谢喜欢，马上更新"));

        // the reply box under the thread opens the reply sheet aimed at the comment itself
        activity.findViewById(R.id.reply_content).performClick();
        send(activity, "我也这么觉得");
        TestSupport.waitFor("the new reply in the thread", () -> TestSupport.listHolds(activity.findViewById(R.id.reply_recycle), "我也这么觉得"));
        CommentReplyActivity again = TestSupport.open(CommentReplyActivity.class, thread());
        TestSupport.waitFor("the new reply, read back from the server",
                () -> TestSupport.listHolds(again.findViewById(R.id.reply_recycle), "我也这么觉得"));
    }

    /** A reply posted while the thread's second page is unloaded: scrolling still brings that page, without the reply twice. */
    @Test
    public void replyingBeforeTheLastPageKeepsTheRest() throws IOException {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        // the author answers ten more times, so the thread runs past its first page of ten
        for (int i = 1; i <= 10; i++) {
            postAs(server, "10002", "article/comment/reply/new", "{\"article_id\":\"101\",\"comment_id\":\"5001\",\"content\":\"作者回复第" + i + "条\"}");
        }
        CommentReplyActivity activity = TestSupport.open(CommentReplyActivity.class, thread());
        RecyclerView list = activity.findViewById(R.id.reply_recycle);
        TestSupport.waitFor("the first page", () -> TestSupport.listHolds(list, "作者回复第9条"));

        activity.findViewById(R.id.reply_content).performClick();
        send(activity, "我也这么觉得");
        TestSupport.waitFor("the new reply in the thread", () -> TestSupport.listHolds(list, "我也这么觉得"));
        TestSupport.waitFor("the second page", () -> {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            return TestSupport.shows(list, "作者回复第10条");
        });
        // the whole thread laid out at once: the new reply is in it once
        list.scrollToPosition(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        assertEquals(1, Collections.frequency(TestSupport.visibleTexts(list), "我也这么觉得"));
    }

    /** Another user's write, straight to the server. */
    public static void postAs(StubServer server, String uid, String route, String json) throws IOException {
        new OkHttpClient().newCall(new Request.Builder().url("https://" + StubServer.API_HOST + "/api/" + route).header("X-QL-Token", server.api().tokenFor(uid))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    /** Types the text into the reply sheet the screen opened and taps its send button. */
    public static void send(FragmentActivity activity, String text) {
        TestSupport.idle();
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("replyCommentDialog")).getView();
        ((EditText) sheet.findViewById(R.id.danmaku_content)).setText(text);
        sheet.findViewById(R.id.reply_send).performClick();
    }

}
