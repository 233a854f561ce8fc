/*
 * Carries out the IndexTab table operations against one RoomDatabase. Each write method runs a
 * single adapter inside its own transaction. Each read method binds its arguments to a pooled
 * RoomSQLiteQuery, runs it through DBUtil.query and copies the cursor rows into new IndexTab
 * objects. The three adapters are built once in the constructor and hold the SQL text and the
 * mapping from entity fields to statement positions. Reads find columns by name, so the table's
 * column names must match the entity's @ColumnInfo names.
 */
package ink.qingli.qinglireader.databasae.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ink.qingli.qinglireader.databasae.entity.IndexTab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IndexTabDao_Impl implements IndexTabDao {
  private final RoomDatabase __db;

  // Shared by insert and insertAll: it builds its statement from createQuery and fills it through
  // bind for each entity it writes.
  private final EntityInsertionAdapter<IndexTab> __insertionAdapterOfIndexTab;

  private final EntityDeletionOrUpdateAdapter<IndexTab> __deletionAdapterOfIndexTab;

  // Shared by update and updateAll; deletes use their own adapter because their SQL and bind
  // positions differ.
  private final EntityDeletionOrUpdateAdapter<IndexTab> __updateAdapterOfIndexTab;

  public IndexTabDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIndexTab = new EntityInsertionAdapter<IndexTab>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id. A new IndexTab
        // whose id was never set is stored under the next free id, while a nonzero id is written
        // as given and OR ABORT makes a duplicate id fail the statement.
        return "INSERT OR ABORT INTO `IndexTab` (`id`,`uid`,`tab_index`,`tab_name`,`tab_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndexTab value) {
        // Positions 1 to 5 follow the column list in createQuery, so changing one means changing
        // the other.
        stmt.bindLong(1, value.getId());
        // bindString only ever gets a non-null value here; a null field is stored as SQL NULL.
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        // mTabIndex is a primitive int, so it needs no null branch.
        stmt.bindLong(3, value.mTabIndex);
        if (value.mTabName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mTabName);
        }
        if (value.mTabId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mTabId);
        }
      }
    };
    this.__deletionAdapterOfIndexTab = new EntityDeletionOrUpdateAdapter<IndexTab>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row and the other fields are ignored; an id with no matching row
        // deletes nothing and raises no error.
        return "DELETE FROM `IndexTab` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndexTab value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfIndexTab = new EntityDeletionOrUpdateAdapter<IndexTab>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, and bind passes getId() for both, so a row keeps its id.
        return "UPDATE OR ABORT `IndexTab` SET `id` = ?,`uid` = ?,`tab_index` = ?,`tab_name` = ?,`tab_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndexTab value) {
        stmt.bindLong(1, value.getId());
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        stmt.bindLong(3, value.mTabIndex);
        if (value.mTabName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mTabName);
        }
        if (value.mTabId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mTabId);
        }
        // Position 6 is the WHERE id and gets the same value as position 1.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void insert(final IndexTab tab) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the write returns normally, so an exception
    // skips it and endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIndexTab.insert(tab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<IndexTab> tab) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so one aborted row also rolls back every row of the
      // batch written before it.
      __insertionAdapterOfIndexTab.insert(tab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final IndexTab tab) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, but that count is dropped here.
      __deletionAdapterOfIndexTab.handle(tab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final IndexTab tab) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfIndexTab.handle(tab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<IndexTab> tab) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity in the list is matched by its own id, all inside the same transaction.
      __updateAdapterOfIndexTab.handleMultiple(tab);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IndexTab> loadAllByUid(final String uid) {
    final String _sql = "SELECT * FROM indextab WHERE uid =? ORDER BY tab_index";
    // The statement comes from a pool, sized for one argument; it must be handed back by release
    // once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid is bound as NULL, and "uid = NULL" is never true in SQL, so null yields an empty
    // list rather than the rows whose uid is null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of returning -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMTabIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "tab_index");
      final int _cursorIndexOfMTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "tab_name");
      final int _cursorIndexOfMTabId = CursorUtil.getColumnIndexOrThrow(_cursor, "tab_id");
      // The list is presized to the row count and keeps the ascending tab_index order from the
      // query.
      final List<IndexTab> _result = new ArrayList<IndexTab>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IndexTab _item;
        _item = new IndexTab();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The id field is private in IndexTab, so it is set through setId, unlike the public
        // fields below.
        _item.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item.uid = null;
        } else {
          _item.uid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.mTabIndex = _cursor.getInt(_cursorIndexOfMTabIndex);
        if (_cursor.isNull(_cursorIndexOfMTabName)) {
          _item.mTabName = null;
        } else {
          _item.mTabName = _cursor.getString(_cursorIndexOfMTabName);
        }
        if (_cursor.isNull(_cursorIndexOfMTabId)) {
          _item.mTabId = null;
        } else {
          _item.mTabId = _cursor.getString(_cursorIndexOfMTabId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and both happen even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int loadCountByUid(final String uid) {
    final String _sql = "SELECT COUNT(*) FROM indextab WHERE uid =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row, so the 0 branch only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IndexTab loadByTid(final String tag_id, final String uid) {
    // uid comes first in the SQL, so it is bound at position 1 and tag_id at position 2, even
    // though the method takes tag_id first.
    final String _sql = "SELECT * FROM indextab WHERE  uid =? AND tab_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (tag_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfMTabIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "tab_index");
      final int _cursorIndexOfMTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "tab_name");
      final int _cursorIndexOfMTabId = CursorUtil.getColumnIndexOrThrow(_cursor, "tab_id");
      final IndexTab _result;
      // Only the first matching row is mapped; the query has no ORDER BY, so if several rows share
      // uid and tab_id it does not fix which one that is.
      if(_cursor.moveToFirst()) {
        _result = new IndexTab();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _result.uid = null;
        } else {
          _result.uid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.mTabIndex = _cursor.getInt(_cursorIndexOfMTabIndex);
        if (_cursor.isNull(_cursorIndexOfMTabName)) {
          _result.mTabName = null;
        } else {
          _result.mTabName = _cursor.getString(_cursorIndexOfMTabName);
        }
        if (_cursor.isNull(_cursorIndexOfMTabId)) {
          _result.mTabId = null;
        } else {
          _result.mTabId = _cursor.getString(_cursorIndexOfMTabId);
        }
      } else {
        // The result is null when no row matches, which includes any call with a null argument.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every IndexTab column maps straight to an int or a
  // String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
