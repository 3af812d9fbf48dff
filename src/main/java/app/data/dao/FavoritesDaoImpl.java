/*
 * Keeps favorites in the FavoritesDetails table through Room, each row holding a name and an ID.
 * The constructor prepares one adapter for inserts and one for deletes. Each write runs inside its
 * own transaction, so a throwing statement rolls back. findAll returns every row, highest ID
 * first.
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


@SuppressWarnings("unchecked")
public final class FavoritesDaoImpl implements FavoritesDao {
    public final RoomDatabase database;

    /**
     * INSERT OR ABORT makes a constraint conflict throw, so insert never overwrites an existing
     * favorite. nullif(?, 0) turns a bound id of 0 into NULL, and any other id is inserted as
     * given; SQLite fills a NULL with a new rowid when ID is an integer primary key.
     */
    public final EntityInsertionAdapter<FavoritesDetails> insertionAdapter;

    /**
     * Deletes by ID only. The name is not checked, and an ID with no matching row deletes nothing.
     */
    public final EntityDeletionOrUpdateAdapter<FavoritesDetails> deletionAdapter;

    public FavoritesDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FavoritesDetails>(database) {
            public String createQuery() {
                return "INSERT OR ABORT INTO `FavoritesDetails` (`favorite_name`,`ID`) VALUES (?,nullif(?, 0))";
            }

            // Binds the name first, with null mapped to SQL NULL, then the id into the nullif
            // placeholder.
            public void bind(SupportSQLiteStatement statement, FavoritesDetails value) {
                if (value.getFavoriteName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getFavoriteName());
                }
                statement.bindLong(2, value.getFavoriteId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FavoritesDetails>(database) {
            public String createQuery() {
                return "DELETE FROM `FavoritesDetails` WHERE `ID` = ?";
            }

            public void bind(SupportSQLiteStatement statement, FavoritesDetails value) {
                statement.bindLong(1, value.getFavoriteId());
            }
        };

    }

    @Override
    public void insert(FavoritesDetails strategy) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A conflict throws out of insert before setTransactionSuccessful, so endTransaction
            // rolls the insert back and the exception reaches the caller.
            this.insertionAdapter.insert(strategy);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(FavoritesDetails strategy) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle runs the DELETE once for this entity inside the transaction.
            this.deletionAdapter.handle(strategy);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns all favorites sorted by descending ID, and an empty list rather than null when the
     * table has no rows. Example: rows with IDs 1, 3 and 2 come back in the order 3, 2, 1.
     */
    @Override
    public List<FavoritesDetails> findAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FavoritesDetails ORDER BY ID DESC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfFavoriteName = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_name");
            int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            // Sized to the row count up front, so adding every row needs no regrowth.
            List<FavoritesDetails> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FavoritesDetails _item;
                String _tmpFavoriteName;
                if (_cursor.isNull(_cursorIndexOfFavoriteName)) _tmpFavoriteName = null;
                else _tmpFavoriteName = _cursor.getString(_cursorIndexOfFavoriteName);
                int _tmpFavoriteId = _cursor.getInt(_cursorIndexOfFavoriteId);
                _item = new FavoritesDetails(_tmpFavoriteName, _tmpFavoriteId);
                _result.add(_item);
            }
            // Returning inside try still runs the finally block, so the cursor is closed and the
            // statement released after the list is built.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
