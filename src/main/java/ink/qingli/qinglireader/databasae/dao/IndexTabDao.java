package ink.qingli.qinglireader.databasae.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import ink.qingli.qinglireader.databasae.entity.IndexTab;

import java.util.List;

/**
 * Room generates the implementation of this interface. Every method runs synchronously on the
 * calling thread.
 */
@Dao
public interface IndexTabDao {
    /**
     * 插入一条记录
     *
     * @param tab 实体类
     */
    @Insert
    void insert(IndexTab tab);

    /**
     * 插入多条记录
     *
     * @param tab 实体类
     */
    @Insert
    void insertAll(List<IndexTab> tab);

    /**
     * 删除一条记录
     *
     * @param tab 实体类
     */
    @Delete
    void delete(IndexTab tab);

    /**
     * 更新一条记录
     *
     * @param tab 实体类
     */
    @Update
    void update(IndexTab tab);

    /**
     * 更新多条记录
     *
     * @param tab 实体类
     */
    @Update
    void updateAll(List<IndexTab> tab);

    /**
     * 同步加载指定用户的所有tab
     *
     * @return 按tab_index排序的tab
     */
    @Query("SELECT * FROM indextab WHERE uid =:uid ORDER BY tab_index")
    List<IndexTab> loadAllByUid(String uid);

    /**
     * 同步加载tab总量
     *
     * @param uid 用户id
     * @return tab数量
     */
    @Query("SELECT COUNT(*) FROM indextab WHERE uid =:uid")
    int loadCountByUid(String uid);


    /**
     * Matches both uid and tab_id and returns null when no row fits. The tag id comes first in the
     * arguments, before uid.
     */
    @Query("SELECT * FROM indextab WHERE  uid =:uid AND tab_id=:tag_id")
    IndexTab loadByTid(String tag_id,String uid);
}
