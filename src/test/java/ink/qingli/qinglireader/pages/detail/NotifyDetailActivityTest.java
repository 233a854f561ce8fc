package ink.qingli.qinglireader.pages.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;

/** D3: the detail of a work handed in by a feed, shown without loading it; no feed shows the empty page. */
@RunWith(AppTestRunner.class)
public class NotifyDetailActivityTest {

    @Test
    public void showsTheFeedItWasGiven() {
        TestSupport.server();
        ArticleDetail detail = new ArticleDetail();
        detail.setArticle_id("101");
        detail.setTitle("通知里的作品");
        Feed feed = new Feed();
        feed.setArticle_detail(detail);
        // the intent its code reads: the work's id and its feed
        Intent intent = new Intent(TestSupport.context(), NotifyDetailActivity.class)
                .putExtra("article_id", "101").putExtra("feed", feed);
        View screen = TestSupport.open(NotifyDetailActivity.class, intent).getWindow().getDecorView();
        assertTrue(TestSupport.shows(screen, "通知里的作品"));

        Intent empty = new Intent(TestSupport.context(), NotifyDetailActivity.class).putExtra("article_id", "101");
        View none = TestSupport.open(NotifyDetailActivity.class, empty).getWindow().getDecorView();
        assertTrue(TestSupport.shows(none, "这里空空如也"));
        assertFalse(TestSupport.shows(none, "星海彼岸"));
    }
}
