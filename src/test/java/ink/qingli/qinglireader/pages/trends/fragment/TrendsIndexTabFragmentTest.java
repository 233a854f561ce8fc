package ink.qingli.qinglireader.pages.trends.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.server.StubServer;

/** T1 the trends tab of the main shell and T2 its followed feed, for a signed-in reader. */
@RunWith(AppTestRunner.class)
public class TrendsIndexTabFragmentTest {

    /** The row of the feed that shows the text, or null. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static TrendsIndexTabFragment trendsTab() {
        LaunchActivity launch = TestSupport.open(LaunchActivity.class, new Intent());
        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        main.findViewById(R.id.tabbar_discuss).performClick();
        TestSupport.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrendsIndexTabFragment) return (TrendsIndexTabFragment) f;
        }
        throw new AssertionError("no trends tab");
    }

    private static TrendsFragment followedFeed() {
        TrendsIndexTabFragment tab = trendsTab();
        TestSupport.waitFor("the followed feed", () -> tab.getChildFragmentManager().getFragments().size() > 1);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof TrendsFragment && f.getArguments() == null) return (TrendsFragment) f;
        }
        throw new AssertionError("no followed feed");
    }

    /** T1: the two fixed pages and one per circle the server recommends, opening on the followed feed; the first visit offers users to follow, and 换一批 follows them. */
    @Test
    public void tabShowsCirclesAndOffersUsersOnce() {
        TestSupport.signIn(TestSupport.server(), "10001");
        TrendsIndexTabFragment tab = trendsTab();
        View tabs = tab.getView().findViewById(R.id.tab_layout);
        TestSupport.waitFor("the circle tabs", () -> TestSupport.shows(tabs, "读者茶话"));
        assertEquals(List.of("全部圈子", "关注", "同人创作", "读者茶话"), TestSupport.visibleTexts(tabs));
        assertEquals(1, ((ViewPager2) tab.getView().findViewById(R.id.viewpager)).getCurrentItem());

        View users = tab.getView().findViewById(R.id.recommend_user);
        TestSupport.waitFor("the users to follow", () -> TestSupport.shows(users, "橘子汽水"));
        assertFalse(TestSupport.shows(users, "白夜"));
        users.findViewById(R.id.btn_next).performClick();
        assertEquals(View.GONE, users.getVisibility());
        assertEquals(1, LocalStorge.getInstance("config").getInt(tab.getActivity(), "first_trends"));
        // 换一批 followed the users offered: the rebuilt followed feed holds 橘子汽水's post
        TestSupport.waitFor("the new followee's post", () -> tab.getChildFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof TrendsFragment && f.getArguments() == null && f.getView() != null
                        && row(f.getView().findViewById(R.id.trends_recycler), "魔女的茶会的同人图") != null));
    }

    /** T2: the followed feed holds the posts of followed users only, with their likes and comments counted; a like taken back counts once the server took it. */
    @Test
    public void followedFeedShowsFollowedPostsAndTakesBackALike() {
        TestSupport.signIn(TestSupport.server(), "10001");
        LocalStorge.getInstance("config").setInt(TestSupport.context(), "first_trends", 1);
        ViewGroup list = followedFeed().getView().findViewById(R.id.trends_recycler);
        TestSupport.waitFor("the followed post", () -> row(list, "第三章写完啦") != null);
        assertFalse(TestSupport.shows(list, "魔女的茶会的同人图"));
        assertFalse(TestSupport.shows(list, "求推荐悬疑向"));

        View post = row(list, "第三章写完啦");
        assertTrue(TestSupport.shows(post, "白夜"));
        assertEquals("2", ((TextView) post.findViewById(R.id.parise_tv)).getText().toString());
        assertEquals("1", ((TextView) post.findViewById(R.id.trends_comment_count)).getText().toString());
        ((View) post.findViewById(R.id.parise_iv).getParent()).performClick();
        TestSupport.waitFor("the like taken back", () -> "1".contentEquals(((TextView) row(list, "第三章写完啦").findViewById(R.id.parise_tv)).getText()));
    }

    /** T2: scrolling to the end of the followed feed brings the next page, with the older posts. */
    @Test
    public void followedFeedPagesPastTheFirstPage() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        LocalStorge.getInstance("config").setInt(TestSupport.context(), "first_trends", 1);
        // the followed user 10002 publishes ten new posts, a whole first page
        String token = server.api().tokenFor("10002");
        OkHttpClient client = new OkHttpClient();
        for (int i = 1; i <= 10; i++) {
            client.newCall(new Request.Builder().url("https://" + StubServer.API_HOST + "/api/item/post/new").header("X-QL-Token", token)
                    .post(RequestBody.create(MediaType.parse("application/json"), "{\"content\":\"新动态" + i + "\"}")).build()).execute().close();
        }
        RecyclerView list = followedFeed().getView().findViewById(R.id.trends_recycler);
        TestSupport.waitFor("the first page", () -> TestSupport.shows(list, "新动态"));
        assertFalse(TestSupport.shows(list, "第三章写完啦"));
        TestSupport.waitFor("the next page", () -> {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            return row(list, "第三章写完啦") != null;
        });
    }
}
