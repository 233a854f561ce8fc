/*
 * Covers SessionStore and LocalStorge over their stored values. The first test shows that
 * setSession also stores the agreement, that the session is read back after start-up runs again,
 * and that logout empties the stored token. The second fixes the list rules: only the first five
 * items are kept, nulls are dropped, and each uid has its own store.
 */
package ink.qingli.qinglireader.base.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.storge.LocalStorge;

/** X3: the session and the local stores it and the screens keep. */
@RunWith(AppTestRunner.class)
public class SessionStoreTest {

    private final Context context = TestSupport.context();

    @Test
    public void aSessionOutlivesTheProcessUntilLogout() {
        TestSupport.server();
        // The agreement starts at DISAGREEE, so the later AGREE can only come from setSession.
        UserAgreeContent.getInstance().setReadMode(context, UserAgreeContent.DISAGREEE);
        assertFalse(SessionStore.getInstance().isLogin(context));

        // signing in counts as accepting the agreement
        SessionStore.getInstance().setSession(new User("tk1", "10001", "青梨读者"), context, "0");
        assertEquals(UserAgreeContent.AGREE, UserAgreeContent.getInstance().getAgree(context));
        assertEquals(UserAgreeContent.AGREE, LocalStorge.getInstance("user").getInt(context, "agree"));

        // a new process reads the session back from storage
        TestSupport.server();
        // The user read back must match what setSession stored, field by field.
        User user = SessionStore.getInstance().getSession(context);
        assertEquals("tk1", user.getToken());
        assertEquals("10001", user.getUid());
        assertEquals("青梨读者", user.getUser_name());
        assertTrue(SessionStore.getInstance().isLogin(context));

        SessionStore.getInstance().logout(context);
        assertFalse(SessionStore.getInstance().isLogin(context));
        // Logout leaves the token key holding an empty string rather than removing the session
        // silently, and isLogin reads that as signed out.
        assertEquals("", LocalStorge.getInstance("user").get(context, "user_token"));
    }

    @Test
    public void storedListsKeepTheirFirstFiveItems() {
        TestSupport.server();
        // Of a, b, null, d, e, f, g only the first five are kept, and the null among them is
        // dropped, leaving a, b, d, e.
        LocalStorge.getInstance("10001").setList(context, "history_search", Arrays.asList("a", "b", null, "d", "e", "f", "g"));
        assertEquals(Arrays.asList("a", "b", "d", "e"), LocalStorge.getInstance("10001").getList(context, "history_search"));
        // Each uid keys its own store, so 10002 reads an empty list, not null.
        assertEquals(Arrays.asList(), LocalStorge.getInstance("10002").getList(context, "history_search"));

        // a store fetched on one thread keeps its file while another thread fetches another
        LocalStorge first = LocalStorge.getInstance("10001");
        LocalStorge.getInstance("10002");
        // first was fetched before the 10002 store; it must still read the 10001 list, so a later
        // getInstance must not retarget an earlier instance.
        assertEquals(Arrays.asList("a", "b", "d", "e"), first.getList(context, "history_search"));
    }
}
