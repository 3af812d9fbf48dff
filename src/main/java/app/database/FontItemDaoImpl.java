/*
 * Reads and deletes rows of the FontList table as DecoCharacterEntry objects. getAll returns every
 * row, and getByClass keeps only rows whose Class equals its argument. Both sort by the integer
 * Sequence column and map the same seven columns. Deletion uses an adapter created once in the
 * constructor, which binds the entry's id into a DELETE by ID inside a transaction, so a failure
 * leaves the table unchanged. Each read closes its cursor and releases its statement in a finally
 * block.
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
public final class FontItemDaoImpl extends FontItemDao {
  public final RoomDatabase __db;

  // Created once in the constructor and reused by every delete call. It supplies the DELETE text
  // and binds an entry's id into it.
  public final EntityDeletionOrUpdateAdapter<DecoCharacterEntry> __deletionAdapterOfDecoCharacterEntry;

  public FontItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfDecoCharacterEntry = new EntityDeletionOrUpdateAdapter<DecoCharacterEntry>(__db) {
      @Override
      public String createQuery() {
        // Matching uses ID alone, so other fields of the passed entry are ignored. An ID with no
        // row removes nothing and raises no error.
        return "DELETE FROM `FontList` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DecoCharacterEntry value) {
        // Fills the single placeholder, at index 1, with the entry's id as a long.
        stmt.bindLong(1, value.getDecoId());
      }
    };
  }

  @Override
  public void delete(DecoCharacterEntry font) {
    // The check comes before beginTransaction, so a disallowed call throws without opening a
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id and executes the DELETE within the open transaction.
      __deletionAdapterOfDecoCharacterEntry.handle(font);
      // This line is reached only if handle returns normally. If handle throws, it is skipped and
      // endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DecoCharacterEntry> getAll() {
    // Returns all rows in ascending Sequence order. Ties on Sequence have no guaranteed order.
    final String _sql = "SELECT * FROM FontList ORDER BY Sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Seven positions are looked up by name before the loop. A missing column throws, and the
      // finally block still runs.
      final int _cursorIndexOfDecoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "Character");
      final int _cursorIndexOfClass = CursorUtil.getColumnIndexOrThrow(_cursor, "Class");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "Sequence");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "Popular");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "Label");
      // Pre-sized to the row count, so an empty table yields an empty list.
      final List<DecoCharacterEntry> _result = new ArrayList<DecoCharacterEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DecoCharacterEntry _item;
        final int _tmpDecoId;
        _tmpDecoId = _cursor.getInt(_cursorIndexOfDecoId);
        final String _tmpCharacter;
        // Text columns turn SQL NULL into Java null. The int columns have no null check.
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
        _item = new DecoCharacterEntry(_tmpDecoId,_tmpCharacter,_tmpClass,_tmpSequence,_tmpType,_tmpPopular,_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on normal return and on exception alike, freeing the cursor and the statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DecoCharacterEntry> getByClass(String font) {
    // Filters on Class first, then sorts the matches by Sequence.
    final String _sql = "SELECT * FROM FontList WHERE Class=? ORDER BY Sequence ASC";
    // One bind slot, for the Class placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null produces Class = NULL, which SQL never treats as true. getByClass(null)
    // therefore returns an empty list even if some rows store a NULL Class.
    if (font == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The font class is passed as a bound value, not spliced into the SQL, so quote characters
      // in it are harmless.
      _statement.bindString(_argIndex, font);
    }
    // Checked after binding but before the cursor opens, so a disallowed call opens no cursor.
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
      // A class with no matching rows, such as an unknown name, returns an empty list rather than
      // null.
      final List<DecoCharacterEntry> _result = new ArrayList<DecoCharacterEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DecoCharacterEntry _item;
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
        _item = new DecoCharacterEntry(_tmpDecoId,_tmpCharacter,_tmpClass,_tmpSequence,_tmpType,_tmpPopular,_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
