/*
 * Turns one FontDetails row into an object. getById takes a pooled query, binds the ID and
 * resolves every position named in COLUMNS. It copies the first row's cells into an array that it
 * passes in order to the constructor, then closes the cursor and releases the statement in
 * finally. COLUMNS is the one place that ties column names to constructor positions.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import fonts.instagram.followers.font.db.FontDetails;

/**
 * Room DAO for table FontDetails: one font's glyph row by ID, or null when the ID has no row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FontDetailsDaoImpl extends FontDetailsDao {
  /**
   * The 148 character columns in FontDetails' constructor order: A-Z, a1-z1, 0-9 (the properties
   * num0-num9), then the accented letters (the sharp s columns are the properties cẞ and cß).
   */
  private static final String[] COLUMNS = {
      "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
      "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
      "Y", "Z", "a1", "b1", "c1", "d1", "e1", "f1", "g1", "h1", "i1", "j1",
      "k1", "l1", "m1", "n1", "o1", "p1", "q1", "r1", "s1", "t1", "u1", "v1",
      "w1", "x1", "y1", "z1", "0", "1", "2", "3", "4", "5", "6", "7",
      "8", "9", "\u00c0", "\u00c1", "\u00c2", "\u00c4", "\u00c3", "\u00c5", "\u0100", "\u00e0", "\u00e1", "\u00e2",
      "\u00e4", "\u00e3", "\u00e5", "\u0101", "\u00c8", "\u00c9", "\u00ca", "\u00cb", "\u0112", "\u0116", "\u0118", "\u00e8",
      "\u00e9", "\u00ea", "\u00eb", "\u0113", "\u0117", "\u0119", "\u00db", "\u00dc", "\u00d9", "\u00da", "\u016a", "\u00fb",
      "\u00fc", "\u00f9", "\u00fa", "\u016b", "\u00ce", "\u00cf", "\u00cd", "\u012a", "\u012e", "\u00cc", "\u00ee", "\u00ef",
      "\u00ed", "\u012b", "\u012f", "\u00ec", "\u00d4", "\u00d6", "\u00d2", "\u00d3", "\u014c", "\u00d5", "\u00f4", "\u00f6",
      "\u00f2", "\u00f3", "\u014d", "\u00f5", "\u015a", "\u0160", "\u015b", "\u0161", "\u0178", "\u00ff", "\u00c7", "\u0106",
      "\u010c", "\u00e7", "\u0107", "\u010d", "\u00d1", "\u0143", "\u00f1", "\u0144", "\u00c6", "\u00e6", "\u1e9e", "\u00df",
      "\u0152", "\u00d8", "\u0153", "\u00f8"
  };

  // Set once by the constructor; every lookup queries this database.
  public final RoomDatabase __db;

  public FontDetailsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public FontDetails getById(int id) {
    // LIMIT 1 means at most one row is read, even if an ID occurs more than once.
    final String _sql = "SELECT * FROM FontDetails WHERE ID=? LIMIT 1";
    // The statement comes from Room's pool and goes back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // Throws if this blocking read runs inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      // _cursorIndexes[i] holds the position of COLUMNS[i], so the two arrays share one order. Any
      // of the 148 names missing from the table throws IllegalArgumentException here.
      final int[] _cursorIndexes = new int[COLUMNS.length];
      for (int _i = 0; _i < COLUMNS.length; _i++) {
        _cursorIndexes[_i] = CursorUtil.getColumnIndexOrThrow(_cursor, COLUMNS[_i]);
      }
      final FontDetails _result;
      // When the ID has no row, the method returns null without building an object.
      if (_cursor.moveToFirst()) {
        final String[] _v = new String[COLUMNS.length];
        for (int _i = 0; _i < COLUMNS.length; _i++) {
          // A NULL cell is kept as null and is not read through getString.
          _v[_i] = _cursor.isNull(_cursorIndexes[_i]) ? null : _cursor.getString(_cursorIndexes[_i]);
        }
        // The arguments follow COLUMNS order after the ID: _v[26] carries column a1, _v[52] column
        // 0, and _v[147] the last accented column. Reordering COLUMNS or this call silently moves
        // glyphs into the wrong properties.
        _result = new FontDetails(_cursor.getInt(_cursorIndexOfId),
            _v[0], _v[1], _v[2], _v[3], _v[4], _v[5], _v[6], _v[7], _v[8], _v[9], _v[10], _v[11],
            _v[12], _v[13], _v[14], _v[15], _v[16], _v[17], _v[18], _v[19], _v[20], _v[21], _v[22], _v[23],
            _v[24], _v[25], _v[26], _v[27], _v[28], _v[29], _v[30], _v[31], _v[32], _v[33], _v[34], _v[35],
            _v[36], _v[37], _v[38], _v[39], _v[40], _v[41], _v[42], _v[43], _v[44], _v[45], _v[46], _v[47],
            _v[48], _v[49], _v[50], _v[51], _v[52], _v[53], _v[54], _v[55], _v[56], _v[57], _v[58], _v[59],
            _v[60], _v[61], _v[62], _v[63], _v[64], _v[65], _v[66], _v[67], _v[68], _v[69], _v[70], _v[71],
            _v[72], _v[73], _v[74], _v[75], _v[76], _v[77], _v[78], _v[79], _v[80], _v[81], _v[82], _v[83],
            _v[84], _v[85], _v[86], _v[87], _v[88], _v[89], _v[90], _v[91], _v[92], _v[93], _v[94], _v[95],
            _v[96], _v[97], _v[98], _v[99], _v[100], _v[101], _v[102], _v[103], _v[104], _v[105], _v[106], _v[107],
            _v[108], _v[109], _v[110], _v[111], _v[112], _v[113], _v[114], _v[115], _v[116], _v[117], _v[118], _v[119],
            _v[120], _v[121], _v[122], _v[123], _v[124], _v[125], _v[126], _v[127], _v[128], _v[129], _v[130], _v[131],
            _v[132], _v[133], _v[134], _v[135], _v[136], _v[137], _v[138], _v[139], _v[140], _v[141], _v[142], _v[143],
            _v[144], _v[145], _v[146], _v[147]);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when a column lookup throws, so the cursor never stays open.
      _cursor.close();
      _statement.release();
    }
  }
}
