/*
 * Reads and writes EmojiRegularDetails rows through Room. One insert adapter and one delete
 * adapter share the database given to the constructor. insertEmoji and delete each commit a single
 * adapter call in their own transaction, and insert wraps the parent's logic in an outer
 * transaction. The two queries share read, which owns closing the cursor and releasing the
 * statement.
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
 * Room DAO for table EmojiRegularDetails: the queries EmojiDaoImpl declares; insert runs its delete-then-insert in one
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EmojiDaoImpl_Impl extends EmojiDaoImpl {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EmojiRegularDetails> __insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<EmojiRegularDetails> __deletionAdapter;

  public EmojiDaoImpl_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<EmojiRegularDetails>(__db) {
      @Override
      public String createQuery() {
        // A constraint clash aborts this statement with an exception. nullif binds an ID of 0 as
        // NULL, so the database assigns the key of a new row.
        return "INSERT OR ABORT INTO `EmojiRegularDetails` (`emojiId_id`,`emojiId_group_id`,`ID`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmojiRegularDetails value) {
        stmt.bindLong(1, value.getEmojiId());
        // The group id may be null, and then it is bound as SQL NULL.
        if (value.getEmojiGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmojiGroupId());
        }
        stmt.bindLong(3, value.getId());
      }
    };
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<EmojiRegularDetails>(__db) {
      @Override
      public String createQuery() {
        // Only the entity's ID decides which row is removed.
        return "DELETE FROM `EmojiRegularDetails` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmojiRegularDetails value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertEmoji(EmojiRegularDetails value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(value);
      // Skipped on a throw, which makes endTransaction roll the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EmojiRegularDetails value) {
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
  public void insert(EmojiRegularDetails value) {
    // This is an outer transaction around super.insert, so its writes commit together or, after a
    // throw, are all rolled back; nested transactions begun inside commit only with this one.
    __db.beginTransaction();
    try {
      super.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public EmojiRegularDetails getByEmojiId(int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EmojiRegularDetails WHERE emojiId_id =?", 1);
    _statement.bindLong(1, id);
    final List<EmojiRegularDetails> _rows = read(_statement);
    // The query has no LIMIT: with duplicate emoji ids, the first row the cursor yields is
    // returned, and an empty result gives null.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public List<EmojiRegularDetails> findAll() {
    // Returns up to thirty rows, newest ID first: with IDs 1 to 40 stored, the list runs from 40
    // down to 11.
    return read(RoomSQLiteQuery.acquire("SELECT * FROM EmojiRegularDetails ORDER BY ID DESC LIMIT 30", 0));
  }

  private List<EmojiRegularDetails> read(RoomSQLiteQuery _statement) {
    // Throws if this blocking read is reached from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException when the column is absent from the result.
      final int _cursorIndexOfEmojiId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiId_id");
      final int _cursorIndexOfEmojiGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojiId_group_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final List<EmojiRegularDetails> _result = new ArrayList<EmojiRegularDetails>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new EmojiRegularDetails(_cursor.getInt(_cursorIndexOfEmojiId), _cursor.getString(_cursorIndexOfEmojiGroupId), _cursor.getInt(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      // Runs on every path. The released statement returns to Room's pool and must not be touched
      // again.
      _cursor.close();
      _statement.release();
    }
  }
}
