/*
 * Room DAO for CharacterStatus rows keyed by article and character. It inserts and deletes whole
 * entities and lists an article's rows: all of them, only folded ones, or only topped ones, newest
 * id first. It also fetches one row by article and character, and counts a character's rows across
 * all articles.
 */
package ink.qingli.qinglireader.databasae.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import ink.qingli.qinglireader.databasae.entity.CharacterStatus;

import java.util.List;

@Dao
public interface CharacterStatusDao {
    /**
     * Fails with a constraint error if another row already holds the same non-null character_id,
     * because the index on that column is unique.
     */
    @Insert
    void insert(CharacterStatus characterStatus);

    @Delete
    void delete(CharacterStatus characterStatus);

    @Query("SELECT * FROM characterstatus WHERE article_id=:article_id")
    List<CharacterStatus> loadAllByUidAndArticleId(String article_id);

    @Query("SELECT * FROM characterstatus WHERE article_id=:article_id AND is_fold=1 ORDER BY id DESC")
    List<CharacterStatus> loadAllByUidAndArticleIdFold(String article_id);

    @Query("SELECT * FROM characterstatus WHERE article_id=:article_id AND is_top=1 ORDER BY id DESC")
    List<CharacterStatus> loadAllByUidAndArticleIdTop(String article_id);

    @Query("SELECT * FROM characterstatus WHERE article_id=:article_id AND  character_id =:character_id")
    CharacterStatus loadByCid(String article_id, String character_id);

    /**
     * Ignores article_id. Because character_id is unique, the result is 0 or 1 for a non-null
     * argument and 0 for null.
     */
    @Query("SELECT COUNT(*) FROM characterstatus WHERE character_id =:character_id")
    int loadCountCid(String character_id);
}
