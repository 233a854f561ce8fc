/*
 * Concrete Room database for the CharacterStatus and IndexTab tables. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates the tables and the unique character_id index on first
 * open. On later opens it checks that the live schema matches the expected columns and index. It
 * also runs the registered callbacks on create, open and destructive migration. Each DAO accessor
 * builds its DAO once and hands the same instance to every caller, all bound to this database
 * object. createInvalidationTracker names the tables Room watches for writes, and clearAllTables
 * empties both tables but keeps their schema.
 */
package ink.qingli.qinglireader.databasae;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import ink.qingli.qinglireader.databasae.dao.CharacterStatusDao;
import ink.qingli.qinglireader.databasae.dao.CharacterStatusDao_Impl;
import ink.qingli.qinglireader.databasae.dao.IndexTabDao;
import ink.qingli.qinglireader.databasae.dao.IndexTabDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Built on first use; volatile so a thread reading it outside the lock sees a fully constructed
  // DAO.
  private volatile CharacterStatusDao _characterStatusDao;

  private volatile IndexTabDao _indexTabDao;

  @Override
  public CharacterStatusDao characterStatusDao() {
    // Double-checked locking: once the field is set, callers return without locking. The second
    // null test inside the lock stops two racing threads from each building a
    // CharacterStatusDao_Impl.
    if (_characterStatusDao != null) {
      return _characterStatusDao;
    } else {
      synchronized(this) {
        if(_characterStatusDao == null) {
          _characterStatusDao = new CharacterStatusDao_Impl(this);
        }
        return _characterStatusDao;
      }
    }
  }

  @Override
  public IndexTabDao indexTabDao() {
    // Same lazy, locked creation as characterStatusDao, for the IndexTab DAO.
    if (_indexTabDao != null) {
      return _indexTabDao;
    } else {
      synchronized(this) {
        if(_indexTabDao == null) {
          _indexTabDao = new IndexTabDao_Impl(this);
        }
        return _indexTabDao;
      }
    }
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is tagged with version 1, matching the @Database version. The two strings
    // passed after it are the identity hashes Room compares with the value stored in
    // room_master_table when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The unique index is on character_id alone, not on the pair with article_id. A second row
        // with the same character_id is refused even under another article. SQLite unique indexes
        // allow any number of NULL character_id rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CharacterStatus` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `article_id` TEXT, `character_id` TEXT, `is_top` INTEGER NOT NULL, `is_fold` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_CharacterStatus_character_id` ON `CharacterStatus` (`character_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `IndexTab` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `tab_index` INTEGER NOT NULL, `tab_name` TEXT, `tab_id` TEXT)");
        // The identity hash row written here is what later opens read back, to tell whether the
        // file was created with this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f74918369963363071e87409e7d78ea')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs during a destructive migration. Both tables are dropped first, and then each
        // registered callback is notified with the same db.
        db.execSQL("DROP TABLE IF EXISTS `CharacterStatus`");
        db.execSQL("DROP TABLE IF EXISTS `IndexTab`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised and before the callbacks
        // run, so both work against the opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops any FTS sync triggers before migrations touch the tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected description of each table and compares it with what TableInfo.read
        // finds in the file. The first mismatch returns a failed result holding both descriptions.
        // The id column has primary-key position 1, and the primitive columns is_top and is_fold
        // are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCharacterStatus = new HashMap<String, TableInfo.Column>(5);
        _columnsCharacterStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCharacterStatus.put("article_id", new TableInfo.Column("article_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCharacterStatus.put("character_id", new TableInfo.Column("character_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCharacterStatus.put("is_top", new TableInfo.Column("is_top", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCharacterStatus.put("is_fold", new TableInfo.Column("is_fold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCharacterStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCharacterStatus = new HashSet<TableInfo.Index>(1);
        // The expected index must be unique, over character_id ascending. A file whose index is
        // missing or not unique fails validation.
        _indicesCharacterStatus.add(new TableInfo.Index("index_CharacterStatus_character_id", true, Arrays.asList("character_id"), Arrays.asList("ASC")));
        final TableInfo _infoCharacterStatus = new TableInfo("CharacterStatus", _columnsCharacterStatus, _foreignKeysCharacterStatus, _indicesCharacterStatus);
        final TableInfo _existingCharacterStatus = TableInfo.read(db, "CharacterStatus");
        if (! _infoCharacterStatus.equals(_existingCharacterStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "CharacterStatus(ink.qingli.qinglireader.databasae.entity.CharacterStatus).\n"
                  + " Expected:\n" + _infoCharacterStatus + "\n"
                  + " Found:\n" + _existingCharacterStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsIndexTab = new HashMap<String, TableInfo.Column>(5);
        _columnsIndexTab.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndexTab.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndexTab.put("tab_index", new TableInfo.Column("tab_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndexTab.put("tab_name", new TableInfo.Column("tab_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndexTab.put("tab_id", new TableInfo.Column("tab_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIndexTab = new HashSet<TableInfo.ForeignKey>(0);
        // IndexTab expects no indices, so an extra index on that table also fails the comparison.
        final HashSet<TableInfo.Index> _indicesIndexTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIndexTab = new TableInfo("IndexTab", _columnsIndexTab, _foreignKeysIndexTab, _indicesIndexTab);
        final TableInfo _existingIndexTab = TableInfo.read(db, "IndexTab");
        if (! _infoIndexTab.equals(_existingIndexTab)) {
          return new RoomOpenHelper.ValidationResult(false, "IndexTab(ink.qingli.qinglireader.databasae.entity.IndexTab).\n"
                  + " Expected:\n" + _infoIndexTab + "\n"
                  + " Found:\n" + _existingIndexTab);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f74918369963363071e87409e7d78ea", "b91ead3232fd0fc2bd9f5efab5b61d69");
    // The helper opens the file named in the configuration, using the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so only the two real tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CharacterStatus","IndexTab");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread. Both DELETEs share one transaction, so a failure leaves
    // both tables untouched. Deleting rows does not reset the AUTOINCREMENT counters, so new ids
    // continue from the old highest id.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CharacterStatus`");
      _db.execSQL("DELETE FROM `IndexTab`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM runs only if no outer
      // transaction is still open, because VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so any version change needs migrations supplied through the
    // builder.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO to the converter classes it needs. CharacterStatusDao_Impl reports an empty
    // list.
    _typeConvertersMap.put(CharacterStatusDao.class, CharacterStatusDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IndexTabDao.class, IndexTabDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
