/*
 * Reads and writes RegularDetails rows, the font records, through Room. The constructor prepares
 * insert and delete adapters on one database. insertFont and delete commit a single adapter call
 * each, and insert runs the parent's logic inside an outer transaction. getByFontId and findAll
 * both map rows through read, which closes the cursor and returns the statement to Room's pool.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for table RegularDetails: the queries FontDaoImpl declares; insert runs its delete-then-insert in one
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FontDaoImpl_Impl extends FontDaoImpl {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RegularDetails> __insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<RegularDetails> __deletionAdapter;

  public FontDaoImpl_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<RegularDetails>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT turns a constraint clash into an exception. nullif(?, 0) stores an ID of
        // 0 as NULL, so the database picks the key for a new row.
        return "INSERT OR ABORT INTO `RegularDetails` (`groupId`,`font_id`,`font_group_id`,`ID`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegularDetails value) {
        // Both string columns may be null and are then bound as SQL NULL. The two ids are bound as
        // longs.
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        stmt.bindLong(2, value.getFontId());
        if (value.getFontGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFontGroupId());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<RegularDetails>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on ID only.
        return "DELETE FROM `RegularDetails` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegularDetails value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertFont(RegularDetails value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(value);
      // When the insert throws, this line is not reached and the transaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(RegularDetails value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapter.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(RegularDetails value) {
    // This is an outer transaction for super.insert: a throw anywhere inside rolls back all its
    // writes, and transactions nested inside commit only when this one does.
    __db.beginTransaction();
    try {
      super.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RegularDetails getByFontId(int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RegularDetails WHERE font_id =?", 1);
    _statement.bindLong(1, id);
    final List<RegularDetails> _rows = read(_statement);
    // Several rows with the same font_id yield the first the cursor returns; none yields null.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public List<RegularDetails> findAll() {
    // Returns at most nine rows by descending ID: with IDs 1 to 20 stored, the list is 20 down to
    // 12.
    return read(RoomSQLiteQuery.acquire("SELECT * FROM RegularDetails ORDER BY ID DESC LIMIT 9", 0));
  }

  private List<RegularDetails> read(RoomSQLiteQuery _statement) {
    // Fails fast when called within a coroutine-based Room transaction, where this blocking read
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once. A missing column throws IllegalArgumentException
      // before the loop starts.
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFontId = CursorUtil.getColumnIndexOrThrow(_cursor, "font_id");
      final int _cursorIndexOfFontGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "font_group_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final List<RegularDetails> _result = new ArrayList<RegularDetails>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // groupId and font_group_id come back null when the stored value is NULL.
        _result.add(new RegularDetails(_cursor.getString(_cursorIndexOfGroupId), _cursor.getInt(_cursorIndexOfFontId), _cursor.getString(_cursorIndexOfFontGroupId), _cursor.getInt(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      // Always runs, so the cursor is closed and the statement is released even after a failed
      // lookup.
      _cursor.close();
      _statement.release();
    }
  }
}
