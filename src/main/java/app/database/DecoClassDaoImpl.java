/*
 * Reads every row of the DecoClass table, sorted by its Class text column, into a list of
 * DecoGroupInfo objects. The single query borrows a statement, runs it on the database given to
 * the constructor, and looks up each column position once. It then walks the cursor row by row,
 * building one object per row. The cursor is closed and the statement released in a finally block,
 * so both are freed even when a column is missing or a read fails.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DecoClassDaoImpl extends DecoClassDao {
  // Database handed in by the constructor; the query in this class runs on it.
  public final RoomDatabase __db;

  public DecoClassDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<DecoGroupInfo> getAll() {
    final String _sql = "SELECT * FROM DecoClass ORDER BY Class ASC";
    // The second argument is the bind count, which is zero because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails fast when called inside a suspending transaction, before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop, and looked up by name, so table
      // column order does not matter. A missing name throws here.
      final int _cursorIndexOfDecoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfClass = CursorUtil.getColumnIndexOrThrow(_cursor, "Class");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "Sequence");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "Label");
      // The list is sized to the row count up front. An empty table skips the loop and returns an
      // empty list, never null.
      final List<DecoGroupInfo> _result = new ArrayList<DecoGroupInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DecoGroupInfo _item;
        final int _tmpDecoId;
        _tmpDecoId = _cursor.getInt(_cursorIndexOfDecoId);
        final String _tmpName;
        // Text columns map SQL NULL to a Java null. The int columns are read without any null
        // check.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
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
        final int _tmpLabel;
        _tmpLabel = _cursor.getInt(_cursorIndexOfLabel);
        // Argument order must match the DecoGroupInfo constructor: id, name, class, sequence,
        // type, label.
        _item = new DecoGroupInfo(_tmpDecoId,_tmpName,_tmpClass,_tmpSequence,_tmpType,_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The close and release run on both success and exception.
      _cursor.close();
      _statement.release();
    }
  }
}
