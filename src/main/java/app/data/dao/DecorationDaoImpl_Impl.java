/*
 * Reads and writes DecorationRegularDetails rows through Room. The constructor builds an insert
 * adapter and a delete adapter on the same database. insertDecoration and delete each run one
 * adapter call in their own transaction, and insert wraps the parent's logic in an outer
 * transaction. Both queries map rows through read, which closes the cursor and releases the pooled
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
 * Room DAO for table DecorationRegularDetails: the queries DecorationDaoImpl declares; insert runs its delete-then-insert in one
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DecorationDaoImpl_Impl extends DecorationDaoImpl {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DecorationRegularDetails> __insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<DecorationRegularDetails> __deletionAdapter;

  public DecorationDaoImpl_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<DecorationRegularDetails>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint clash throw and undo this statement. nullif turns an
        // ID of 0 into NULL, so an unsaved entity gets its key from the database.
        return "INSERT OR ABORT INTO `DecorationRegularDetails` (`decoration_id`,`decoration_group_id`,`ID`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DecorationRegularDetails value) {
        stmt.bindLong(1, value.getDecorationId());
        // A null group id is bound as SQL NULL explicitly.
        if (value.getDecorationGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDecorationGroupId());
        }
        stmt.bindLong(3, value.getId());
      }
    };
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<DecorationRegularDetails>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by ID alone; the other fields play no part in which row is deleted.
        return "DELETE FROM `DecorationRegularDetails` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DecorationRegularDetails value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertDecoration(DecorationRegularDetails value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(value);
      // When the insert throws, this line is skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DecorationRegularDetails value) {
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
  public void insert(DecorationRegularDetails value) {
    // This is the outer transaction for everything super.insert writes. A throw skips
    // setTransactionSuccessful, so endTransaction rolls all of it back, and transactions begun
    // inside commit only with this one.
    __db.beginTransaction();
    try {
      super.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DecorationRegularDetails getByDecorationId(int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DecorationRegularDetails WHERE decoration_id =?", 1);
    _statement.bindLong(1, id);
    final List<DecorationRegularDetails> _rows = read(_statement);
    // The query has no LIMIT, so when several rows share the decoration id the first one the
    // cursor returns wins; no match gives null.
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  public List<DecorationRegularDetails> findAll() {
    // Returns the ten highest IDs first: with IDs 1 to 15 stored, the list holds 15 down to 6.
    return read(RoomSQLiteQuery.acquire("SELECT * FROM DecorationRegularDetails ORDER BY ID DESC LIMIT 10", 0));
  }

  private List<DecorationRegularDetails> read(RoomSQLiteQuery _statement) {
    // Fails fast if this blocking read runs inside a coroutine-based Room transaction.
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than a copy; null means there is no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfDecorationId = CursorUtil.getColumnIndexOrThrow(_cursor, "decoration_id");
      final int _cursorIndexOfDecorationGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "decoration_group_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final List<DecorationRegularDetails> _result = new ArrayList<DecorationRegularDetails>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new DecorationRegularDetails(_cursor.getInt(_cursorIndexOfDecorationId), _cursor.getString(_cursorIndexOfDecorationGroupId), _cursor.getInt(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      // Both calls run even on a throw. After release the statement belongs to Room's pool again
      // and must not be used.
      _cursor.close();
      _statement.release();
    }
  }
}
