/*
 * Declares the Room database with the CharacterStatus and IndexTab tables at schema version 1,
 * with one DAO accessor per table. AppDataBase_Impl is the concrete subclass.
 */
package ink.qingli.qinglireader.databasae;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import ink.qingli.qinglireader.databasae.dao.CharacterStatusDao;
import ink.qingli.qinglireader.databasae.dao.IndexTabDao;
import ink.qingli.qinglireader.databasae.entity.CharacterStatus;
import ink.qingli.qinglireader.databasae.entity.IndexTab;

@Database(entities = {CharacterStatus.class, IndexTab.class}, version = 1)
public abstract class AppDataBase extends RoomDatabase {

    public abstract CharacterStatusDao characterStatusDao();
    public abstract IndexTabDao indexTabDao();
}
