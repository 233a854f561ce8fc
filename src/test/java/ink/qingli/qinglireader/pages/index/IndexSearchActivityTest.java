/*
 * Four tests open IndexSearchActivity through SpRouter.goSearchWord from a bare host activity, so
 * the word arrives as the router sends it, and then wait for the results the StubServer returns.
 * They cover a found work with the history kept per signed-in reader in LocalStorge, a finished
 * work under the default filter, narrowing by a category picked in the popup, and the empty page
 * for a word that matches nothing.
 */
package ink.qingli.qinglireader.pages.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** I7: search (SearchNovelFragment), opened as SpRouter.goSearchWord opens it. */
@RunWith(AppTestRunner.class)
public class IndexSearchActivityTest {

    @Test
    public void aWordFromOutsideIsSearchedAndKeptInTheUsersHistory() {
        // The reader is signed in as 10001 because the history is read back from the storage
        // instance keyed by that reader.
        TestSupport.signIn(TestSupport.server(), "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goSearchWord(host, "雾城");
        IndexSearchActivity search = TestSupport.open(IndexSearchActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = search.getWindow().getDecorView();
        TestSupport.waitFor("the search result", () -> TestSupport.shows(screen, "雾城疑案"));
        assertFalse(TestSupport.shows(screen, "星海彼岸"));
        // The history list under history_search must hold exactly one entry, the searched word.
        assertEquals(Collections.singletonList("雾城"), LocalStorge.getInstance("10001").getList(search, "history_search"));
    }

    /** I7: the default filter (全部) finds finished works too, marked finished. */
    @Test
    public void theDefaultFilterFindsAFinishedWork() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goSearchWord(host, "地铁");
        IndexSearchActivity search = TestSupport.open(IndexSearchActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = search.getWindow().getDecorView();
        // the result's row (the title alone may show among the hot words)
        TestSupport.waitFor("the finished work", () -> TestSupport.shows(screen, "已完结"));
        assertTrue(TestSupport.shows(screen, "最后一班地铁"));
    }

    /** I7: a category picked in the 全部分类 popup narrows the results to its works. */
    @Test
    public void aCategoryPickedInThePopupFiltersTheResults() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goSearchWord(host, "故事");
        IndexSearchActivity search = TestSupport.open(IndexSearchActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = search.getWindow().getDecorView();
        // The wait uses the title followed by a full-width colon, which is the start of a result
        // row's text.
        TestSupport.waitFor("the results", () -> TestSupport.shows(screen, "星海彼岸："));
        screen.findViewById(R.id.all_category).performClick();
        TestSupport.idle();
        // The category list opens in a PopupWindow, taken as the latest one recorded by the
        // application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestSupport.clickable(popup, "古风").performClick();
        // One wait covers both sides: the category's work has appeared and the earlier result is
        // gone; another work of the category is then checked too.
        TestSupport.waitFor("the category's works", () -> TestSupport.shows(screen, "长安月：") && !TestSupport.shows(screen, "星海彼岸："));
        assertTrue(TestSupport.shows(screen, "少年剑客："));
    }

    @Test
    public void aWordNoWorkHoldsShowsTheEmptyPage() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goSearchWord(host, "没有这本书");
        IndexSearchActivity search = TestSupport.open(IndexSearchActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = search.getWindow().getDecorView();
        // The word matches no work, so the empty page shows and no work title from the other tests
        // appears.
        TestSupport.waitFor("the empty page", () -> TestSupport.shows(screen, "这里空空如也"));
        assertFalse(TestSupport.shows(screen, "雾城疑案"));
    }
}
