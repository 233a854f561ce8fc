/*
 * Before each test, opens MainActivity through SpRouter.goMain, takes the view of the
 * IndexFragment among the child fragments of the fragment tagged index, and waits for the first
 * card. The tests read the feed's visible texts in order to check the banner, the shortcuts, the
 * blocks between cards and that no work repeats. They also check the intents of two shortcuts and
 * the load of the next page on scrolling to the end.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.rank.RankActivity;
import ink.qingli.qinglireader.pages.tag.TagListActivity;

/** I2: the recommendation feed, the index host's default page in the main screen (SpRouter.goMain). */
@RunWith(AppTestRunner.class)
public class IndexFragmentTest {

    /**
     * Both fields are set by openTheFeed before every test; feed is the IndexFragment's root view.
     */
    private MainActivity main;
    private View feed;

    @Before
    public void openTheFeed() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goMain(host);
        main = TestSupport.open(MainActivity.class, shadowOf(host).getNextStartedActivity());
        // feed stays null if no child page of the index fragment is an IndexFragment.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("index").getChildFragmentManager().getFragments()) {
            if (page instanceof IndexFragment) {
                feed = page.getView();
            }
        }
        TestSupport.waitFor("the feed", () -> TestSupport.shows(feed, "星海彼岸："));
    }

    /** Banner, shortcuts, the editors' picks, a block after every four cards (编辑推荐, 分类精选), no work twice. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void showsTheBannerShortcutsBlocksAndEachWorkOnce() {
        List<String> texts = TestSupport.visibleTexts(feed);
        assertTrue(texts.contains("星海彼岸 新章上线"));
        assertTrue(texts.containsAll(List.of("分类", "排行", "完结", "短篇", "免费")));
        assertTrue(texts.containsAll(List.of("编辑推荐", "分类精选")));
        String[] works = {"星海彼岸", "雾城疑案", "少年剑客", "最后一班地铁", "龙骑士学院", "荒原来信", "钟楼谜影", "机械之心"};
        for (String work : works) {
            // Each card's text is the title plus the shared blurb and must appear exactly once;
            // the work's name serves as the assertion message.
            assertEquals(work, 1, Collections.frequency(texts, work + "：一段可以由你选择走向的故事。"));
        }
        // the editors' picks lead, then the most read; the block comes after the fourth card
        int block = texts.indexOf("编辑推荐");
        assertTrue(texts.indexOf(works[0] + "：一段可以由你选择走向的故事。") < texts.indexOf(works[2] + "：一段可以由你选择走向的故事。"));
        assertTrue(texts.indexOf(works[3] + "：一段可以由你选择走向的故事。") < block);
        assertTrue(block < texts.lastIndexOf(works[4] + "：一段可以由你选择走向的故事。"));
        assertTrue(texts.indexOf(works[7] + "：一段可以由你选择走向的故事。") < texts.indexOf("分类精选"));

        feed.findViewById(R.id.rank_btn).performClick();
        Intent rank = shadowOf(main).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
        // The rank shortcut passes type 3, and the finished shortcut passes the article_finish
        // string as tagname together with mt_sub 3.
        assertEquals(3, rank.getIntExtra("type", 0));
        feed.findViewById(R.id.complate_btn).performClick();
        Intent complete = shadowOf(main).getNextStartedActivity();
        assertEquals(TagListActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals(main.getString(R.string.article_finish), complete.getStringExtra("tagname"));
        assertEquals(3, complete.getIntExtra("mt_sub", 0));
    }

    /** Scrolling to the end asks for the next page; the server has no more, so the list ends without repeats. */
    @Test
    public void scrollingToTheEndLoadsTheNextPageAndStops() {
        RecyclerView list = feed.findViewById(R.id.index_recycler);
        // At the default height the last card is not bound yet, so its later appearance shows the
        // scroll brought it in.
        assertFalse(TestSupport.shows(feed, "机械之心："));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitFor("the end of the feed", () -> TestSupport.shows(feed, "机械之心：") && TestSupport.shows(feed, "没有更多了"));
        TestSupport.idle();
        // After an extra idle the last card still appears once, so the request for a further page
        // added no copy.
        assertEquals(1, Collections.frequency(TestSupport.visibleTexts(feed), "机械之心：一段可以由你选择走向的故事。"));
    }
}
