/*
 * Reads and deletes rows of the DecoList table as DecoCharacter objects. Both reads sort by the
 * integer Sequence column. getByClass keeps only rows whose Class equals its argument, while
 * getAll returns the whole table. Deletion goes through an adapter built once in the constructor,
 * which binds the object's id into a DELETE by ID. The delete runs inside a transaction, so a
 * failure rolls it back. Every read frees its cursor and statement in a finally block.
 */
package app.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DecoItemDaoImpl extends DecoItemDao {
  // Database given to the constructor; every read, and the delete transaction, run on it.
  public final RoomDatabase __db;

  // Built once per instance and reused for every delete. It holds the DELETE text and the rule for
  // binding a DecoCharacter into it.
  public final EntityDeletionOrUpdateAdapter<DecoCharacter> __deletionAdapterOfDecoCharacter;

  public DecoItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfDecoCharacter = new EntityDeletionOrUpdateAdapter<DecoCharacter>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by ID only, so the other fields of the passed object play no part. An
        // ID with no row deletes nothing and raises no error.
        return "DELETE FROM `DecoList` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DecoCharacter value) {
        // Index 1 is the single placeholder in the DELETE text, and the id is bound as a long.
        stmt.bindLong(1, value.getDecoId());
      }
    };
  }

  @Override
  public void delete(DecoCharacter deco) {
    // This check runs before the transaction opens, so a disallowed call fails before any database
    // state changes.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object's id through bind above, then executes the DELETE.
      __deletionAdapterOfDecoCharacter.handle(deco);
      // The transaction is marked successful only after handle returns. If handle throws, this
      // line is skipped and endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DecoCharacter> getAll() {
    // Returns the whole table in ascending Sequence order. Rows that share a Sequence value have
    // no guaranteed order relative to each other.
    final String _sql = "SELECT * FROM DecoList ORDER BY Sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The null passes no cancellation signal, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Seven columns are resolved by name before the loop. Any missing name throws, and the
      // finally block still frees the cursor.
      final int _cursorIndexOfDecoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "Character");
      final int _cursorIndexOfClass = CursorUtil.getColumnIndexOrThrow(_cursor, "Class");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "Sequence");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "Popular");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "Label");
      // Pre-sized to the row count, so an empty table yields an empty list, not null.
      final List<DecoCharacter> _result = new ArrayList<DecoCharacter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DecoCharacter _item;
        final int _tmpDecoId;
        _tmpDecoId = _cursor.getInt(_cursorIndexOfDecoId);
        final String _tmpCharacter;
        // Character and Class are the only columns checked for SQL NULL. The four int columns are
        // read directly.
        if (_cursor.isNull(_cursorIndexOfCharacter)) {
          _tmpCharacter = null;
        } else {
          _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
        }
        final String _tmpClass;
        if (_cursor.isNull(_cursorIndexOfClass)) {
          _tmpClass = null;
        } else {
          _tmpClass = _cursor.getString(_cursorIndexOfClass);
        }
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpPopular;
        _tmpPopular = _cursor.getInt(_cursorIndexOfPopular);
        final int _tmpLabel;
        _tmpLabel = _cursor.getInt(_cursorIndexOfLabel);
        // Seven values in constructor order: id, character, class, sequence, type, popular, label.
        _item = new DecoCharacter(_tmpDecoId,_tmpCharacter,_tmpClass,_tmpSequence,_tmpType,_tmpPopular,_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether the loop finishes or throws, so the cursor never outlives the call and the
      // statement is handed back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DecoCharacter> getByClass(String deco) {
    // Same column mapping as getAll, but filtered by Class before sorting by Sequence.
    final String _sql = "SELECT * FROM DecoList WHERE Class=? ORDER BY Sequence ASC";
    // One bind slot, for the Class placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL. Since Class = NULL is never true in SQL, getByClass(null)
    // returns an empty list even when some rows have a NULL Class.
    if (deco == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The class name is bound as a parameter rather than pasted into the SQL, so quotes inside
      // it need no escaping.
      _statement.bindString(_argIndex, deco);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDecoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "Character");
      final int _cursorIndexOfClass = CursorUtil.getColumnIndexOrThrow(_cursor, "Class");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "Sequence");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "Popular");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "Label");
      // An unknown class name matches no row and gives an empty list.
      final List<DecoCharacter> _result = new ArrayList<DecoCharacter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DecoCharacter _item;
        final int _tmpDecoId;
        _tmpDecoId = _cursor.getInt(_cursorIndexOfDecoId);
        final String _tmpCharacter;
        if (_cursor.isNull(_cursorIndexOfCharacter)) {
          _tmpCharacter = null;
        } else {
          _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
        }
        final String _tmpClass;
        if (_cursor.isNull(_cursorIndexOfClass)) {
          _tmpClass = null;
        } else {
          _tmpClass = _cursor.getString(_cursorIndexOfClass);
        }
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpPopular;
        _tmpPopular = _cursor.getInt(_cursorIndexOfPopular);
        final int _tmpLabel;
        _tmpLabel = _cursor.getInt(_cursorIndexOfLabel);
        _item = new DecoCharacter(_tmpDecoId,_tmpCharacter,_tmpClass,_tmpSequence,_tmpType,_tmpPopular,_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
