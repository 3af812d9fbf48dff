/*
 * Returns the rows of the EmojIList table whose Class equals the given text, as DecoStyle objects
 * sorted by the integer Sequence column. The argument is bound to the one placeholder before the
 * query runs on the database given to the constructor. Ten column positions are found by name
 * once, and then each row is read into one object. A finally block closes the cursor and releases
 * the statement on every path.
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
public final class EmojiItemDaoImpl extends EmojiItemDao {
  public final RoomDatabase __db;

  public EmojiItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<DecoStyle> getByClass(String deco) {
    // Rows with equal Sequence values come back in no guaranteed relative order.
    final String _sql = "SELECT * FROM EmojIList WHERE Class=? ORDER BY Sequence ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and Class = NULL is never true. getByClass(null) therefore
    // returns an empty list, even for rows whose Class is NULL.
    if (deco == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deco);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Ten columns are resolved by name before the loop. If any name is missing the call throws,
      // and the cursor is still closed.
      final int _cursorIndexOfDecoId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "Character");
      // Uni_x5 and Uni_x4 are read as text, like Character and Description.
      final int _cursorIndexOfUniX5 = CursorUtil.getColumnIndexOrThrow(_cursor, "Uni_x5");
      final int _cursorIndexOfUniX4 = CursorUtil.getColumnIndexOrThrow(_cursor, "Uni_x4");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfClass = CursorUtil.getColumnIndexOrThrow(_cursor, "Class");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "Sequence");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "Popular");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "Label");
      // Sized to the match count. A class with no rows gives an empty list, never null.
      final List<DecoStyle> _result = new ArrayList<DecoStyle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DecoStyle _item;
        final int _tmpDecoId;
        _tmpDecoId = _cursor.getInt(_cursorIndexOfDecoId);
        final String _tmpCharacter;
        // Five text columns (Character, Uni_x5, Uni_x4, Description, Class) map SQL NULL to Java
        // null. The four int columns are read directly.
        if (_cursor.isNull(_cursorIndexOfCharacter)) {
          _tmpCharacter = null;
        } else {
          _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
        }
        final String _tmpUniX5;
        if (_cursor.isNull(_cursorIndexOfUniX5)) {
          _tmpUniX5 = null;
        } else {
          _tmpUniX5 = _cursor.getString(_cursorIndexOfUniX5);
        }
        final String _tmpUniX4;
        if (_cursor.isNull(_cursorIndexOfUniX4)) {
          _tmpUniX4 = null;
        } else {
          _tmpUniX4 = _cursor.getString(_cursorIndexOfUniX4);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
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
        // The ten arguments follow the DecoStyle constructor order: id, character, Uni_x5, Uni_x4,
        // description, class, sequence, type, popular, label.
        _item = new DecoStyle(_tmpDecoId,_tmpCharacter,_tmpUniX5,_tmpUniX4,_tmpDescription,_tmpClass,_tmpSequence,_tmpType,_tmpPopular,_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and exception, so neither the cursor nor the statement outlives the
      // call.
      _cursor.close();
      _statement.release();
    }
  }
}
