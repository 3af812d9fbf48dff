/*
 * Maps PackageUpdate objects through Room to Font_Status rows, each holding an integer ID, a
 * package name and expiredTime. insert writes through an adapter prepared in the constructor,
 * inside a transaction so a failure rolls back. findById reads a single row back by ID. The
 * entity's timestamp goes to and comes from the expiredTime column.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;


@SuppressWarnings("unchecked")
public final class FontStatusDaoImpl implements FontStatusDao {
    public final RoomDatabase database;

    /**
     * Uses INSERT OR REPLACE: when the new row collides with an existing one on a unique or
     * primary key, the old row is deleted and the new one written. Inserting again with the same
     * ID therefore overwrites instead of failing.
     */
    public final EntityInsertionAdapter<PackageUpdate> insertionAdapter;

    public FontStatusDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<PackageUpdate>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Font_Status` (`ID`,`packageName`,`expiredTime`) VALUES (?,?,?)";
            }

            // Binds ID, name and timestamp in the INSERT's column order. A null package name
            // becomes SQL NULL, while ID and timestamp are bound as numbers.
            public void bind(SupportSQLiteStatement statement, PackageUpdate value) {
                statement.bindLong(1, value.getPackageId());
                if (value.getPackageName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getPackageName());
                }
                statement.bindLong(3, value.getTimestamp());
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void insert(PackageUpdate strategy) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(strategy);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the row with this ID, or null when none exists. Example: after inserting an entry
     * with id 9, name "c" and timestamp 300, findById(9) returns an entry carrying 9, "c" and 300.
     */
    @Override
    public PackageUpdate findById(int id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Font_Status WHERE ID=? LIMIT 1", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        PackageUpdate _result = null;
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are located by name, so a missing column throws rather than reading the
            // wrong one.
            int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredTime");
            if (_cursor.moveToFirst()) {
                int _tmpPackageId = _cursor.getInt(_cursorIndexOfPackageId);
                String _tmpPackageName;
                if (_cursor.isNull(_cursorIndexOfPackageName))  {
                    _tmpPackageName = null;
                } else {
                    _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                }
                long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result = new PackageUpdate(_tmpPackageId, _tmpPackageName, _tmpTimestamp);
            }
        } finally {
            // Cleanup runs in finally, so the cursor closes and the pooled statement is released
            // even if reading throws.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
}
