package ink.qingli.qinglireader.databasae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import ink.qingli.qinglireader.AppTestRunner;

import java.util.List;

import ink.qingli.qinglireader.databasae.dao.CharacterStatusDao;
import ink.qingli.qinglireader.databasae.entity.CharacterStatus;

/** X4: the local database opens from its generated _Impl classes and keeps character status rows. */
@RunWith(AppTestRunner.class)
public class AppDataBaseTest {

    @Test
    public void characterStatusRowsAreStoredOncePerCharacter() throws Exception {
        // Room refuses the main thread, as the app's own tasks do their work off it.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> { check(); return null; }).get();
    }

    private void check() {
        CharacterStatusDao dao = AppdbInstance.getInstance(RuntimeEnvironment.getApplication()).characterStatusDao();
        dao.insert(new CharacterStatus("a1", 1, 0, "c1"));
        dao.insert(new CharacterStatus("a1", 0, 1, "c2"));

        List<CharacterStatus> top = dao.loadAllByUidAndArticleIdTop("a1");
        assertEquals(1, top.size());
        assertEquals("c1", top.get(0).getmCharacterId());
        assertEquals("c2", dao.loadAllByUidAndArticleIdFold("a1").get(0).getmCharacterId());
        assertEquals(1, dao.loadCountCid("c1"));
        assertNull(dao.loadByCid("a1", "c3"));

        try {
            dao.insert(new CharacterStatus("a2", 1, 0, "c1"));
            fail("character_id is unique");
        } catch (SQLiteConstraintException expected) {
            assertEquals(1, dao.loadCountCid("c1"));
        }
    }
}
