/*
 * Implements CharacterStatusDao against the RoomDatabase passed in. Each write goes through a
 * prepared adapter inside its own transaction. Each read binds its arguments into a pooled
 * RoomSQLiteQuery and runs it through DBUtil.query. It then copies the cursor columns into new
 * CharacterStatus objects, closes the cursor and returns the statement to the pool. Null string
 * arguments are bound as SQL NULL, which an = comparison never matches.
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

import ink.qingli.qinglireader.databasae.entity.CharacterStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CharacterStatusDao_Impl implements CharacterStatusDao {
  // Database shared with the adapters; every transaction and query in this class goes through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CharacterStatus> __insertionAdapterOfCharacterStatus;

  private final EntityDeletionOrUpdateAdapter<CharacterStatus> __deletionAdapterOfCharacterStatus;

  public CharacterStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter's SQL is compiled once and reused for every insert call.
    this.__insertionAdapterOfCharacterStatus = new EntityInsertionAdapter<CharacterStatus>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
        // For example, id 0 with rows 1..4 present gives row 5. A non-zero id is inserted as
        // given, and OR ABORT makes a clash with an existing id or character_id throw.
        return "INSERT OR ABORT INTO `CharacterStatus` (`id`,`article_id`,`character_id`,`is_top`,`is_fold`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CharacterStatus value) {
        // Parameter positions follow the column order in the INSERT above. Null strings go through
        // bindNull so they are stored as SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.mArticleId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mArticleId);
        }
        if (value.mCharacterId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mCharacterId);
        }
        // The flags are stored as plain integers. The fold and top queries test for exactly 1, so
        // a row holding 2 matches neither.
        stmt.bindLong(4, value.isTop);
        stmt.bindLong(5, value.isFold);
      }
    };
    this.__deletionAdapterOfCharacterStatus = new EntityDeletionOrUpdateAdapter<CharacterStatus>(__db) {
      @Override
      public String createQuery() {
        // Delete matches on id only; every other field of the passed object is ignored. An id with
        // no row deletes nothing and raises no error.
        return "DELETE FROM `CharacterStatus` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CharacterStatus value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  // No type converters are needed, since every field maps to INTEGER or TEXT directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(CharacterStatus characterStatus) {
    // The delete runs in its own transaction. If handle throws, endTransaction runs without the
    // success mark and the change is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCharacterStatus.handle(characterStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(CharacterStatus characterStatus) {
    // The new row id is not written back into the passed object. An object inserted with id 0
    // still has id 0 afterwards, so deleting that same object matches no row until it is loaded
    // again.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCharacterStatus.insert(characterStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CharacterStatus> loadAllByUidAndArticleId(String article_id) {
    // With a null article_id the bound NULL never equals anything, so the result is an empty list,
    // not the rows whose article_id is NULL.
    final String _sql = "SELECT * FROM characterstatus WHERE article_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (article_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, article_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop. A missing column throws here,
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
      final int _cursorIndexOfMCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "character_id");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfIsFold = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fold");
      // The list is sized to the row count up front. No rows gives an empty list, never null.
      final List<CharacterStatus> _result = new ArrayList<CharacterStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CharacterStatus _item;
        _item = new CharacterStatus();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfMArticleId)) {
          _item.mArticleId = null;
        } else {
          _item.mArticleId = _cursor.getString(_cursorIndexOfMArticleId);
        }
        if (_cursor.isNull(_cursorIndexOfMCharacterId)) {
          _item.mCharacterId = null;
        } else {
          _item.mCharacterId = _cursor.getString(_cursorIndexOfMCharacterId);
        }
        _item.isTop = _cursor.getInt(_cursorIndexOfIsTop);
        _item.isFold = _cursor.getInt(_cursorIndexOfIsFold);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping throws. The released
      // statement goes back to the pool and must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CharacterStatus> loadAllByUidAndArticleIdFold(String article_id) {
    // Only rows with is_fold exactly 1 are returned, highest id first. For example, ids 3, 7 and 5
    // come back as 7, 5, 3.
    final String _sql = "SELECT * FROM characterstatus WHERE article_id=? AND is_fold=1 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (article_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, article_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
      final int _cursorIndexOfMCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "character_id");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfIsFold = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fold");
      final List<CharacterStatus> _result = new ArrayList<CharacterStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CharacterStatus _item;
        _item = new CharacterStatus();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfMArticleId)) {
          _item.mArticleId = null;
        } else {
          _item.mArticleId = _cursor.getString(_cursorIndexOfMArticleId);
        }
        if (_cursor.isNull(_cursorIndexOfMCharacterId)) {
          _item.mCharacterId = null;
        } else {
          _item.mCharacterId = _cursor.getString(_cursorIndexOfMCharacterId);
        }
        _item.isTop = _cursor.getInt(_cursorIndexOfIsTop);
        _item.isFold = _cursor.getInt(_cursorIndexOfIsFold);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CharacterStatus> loadAllByUidAndArticleIdTop(String article_id) {
    // Same mapping as the fold query, filtered on is_top = 1 and also ordered by id descending.
    final String _sql = "SELECT * FROM characterstatus WHERE article_id=? AND is_top=1 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (article_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, article_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
      final int _cursorIndexOfMCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "character_id");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfIsFold = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fold");
      final List<CharacterStatus> _result = new ArrayList<CharacterStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CharacterStatus _item;
        _item = new CharacterStatus();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfMArticleId)) {
          _item.mArticleId = null;
        } else {
          _item.mArticleId = _cursor.getString(_cursorIndexOfMArticleId);
        }
        if (_cursor.isNull(_cursorIndexOfMCharacterId)) {
          _item.mCharacterId = null;
        } else {
          _item.mCharacterId = _cursor.getString(_cursorIndexOfMCharacterId);
        }
        _item.isTop = _cursor.getInt(_cursorIndexOfIsTop);
        _item.isFold = _cursor.getInt(_cursorIndexOfIsFold);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CharacterStatus loadByCid(String article_id, String character_id) {
    // Both arguments must match. A null for either one matches no row, so the method returns null.
    final String _sql = "SELECT * FROM characterstatus WHERE article_id=? AND  character_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (article_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, article_id);
    }
    _argIndex = 2;
    if (character_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, character_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
      final int _cursorIndexOfMCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "character_id");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfIsFold = CursorUtil.getColumnIndexOrThrow(_cursor, "is_fold");
      final CharacterStatus _result;
      // Only the first row is read. For a non-null character_id the unique index allows at most
      // one match anyway. No match returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new CharacterStatus();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfMArticleId)) {
          _result.mArticleId = null;
        } else {
          _result.mArticleId = _cursor.getString(_cursorIndexOfMArticleId);
        }
        if (_cursor.isNull(_cursorIndexOfMCharacterId)) {
          _result.mCharacterId = null;
        } else {
          _result.mCharacterId = _cursor.getString(_cursorIndexOfMCharacterId);
        }
        _result.isTop = _cursor.getInt(_cursorIndexOfIsTop);
        _result.isFold = _cursor.getInt(_cursorIndexOfIsFold);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int loadCountCid(String character_id) {
    // Counts across every article, since only character_id is filtered.
    final String _sql = "SELECT COUNT(*) FROM characterstatus WHERE character_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (character_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, character_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, so the value comes from that row. The 0 branch
      // covers a cursor with no rows.
      if (_cursor.moveToFirst()) {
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
}
