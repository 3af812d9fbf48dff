/*
 * Stores analytics records in the local_analytics table through Room, one row per key, each with a
 * time string, a key and an integer value. The constructor builds two prepared-statement adapters
 * once, one for inserts and one for updates. Each write runs inside its own transaction, so a
 * throwing statement rolls back. find reads one row back by key. touch runs the inherited
 * CacheStore logic inside a single transaction, so the base-class work it triggers commits
 * together or not at all.
 */
package app.analytics.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class LocalAnalyticsDao extends CacheStore {
    public final RoomDatabase database;

    /**
     * Uses INSERT OR IGNORE, so a row that breaks a uniqueness or other constraint is skipped
     * without throwing, and insert never overwrites an existing record.
     */
    public final EntityInsertionAdapter<CacheEntry> insertionAdapter;

    /**
     * Updates by key. The key is bound both as the new value and in the WHERE clause, so an update
     * can change time and value but never move a row to a different key.
     */
    public final EntityDeletionOrUpdateAdapter<CacheEntry> updateAdapter;

    public LocalAnalyticsDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CacheEntry>(database) {
            public String createQuery() {
                return "INSERT OR IGNORE INTO `local_analytics` (`analytics_time`,`analytics_key`,`analytics_value`) VALUES (?,?,?)";
            }

            // Binds in the INSERT's column order: time, then key, then count as a long. A null
            // string binds SQL NULL.
            public void bind(SupportSQLiteStatement statement, CacheEntry value) {
                if (value.time == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.time);
                }
                if (value.key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.key);
                }
                statement.bindLong(3, value.count);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CacheEntry>(database) {
            public String createQuery() {
                return "UPDATE OR ABORT `local_analytics` SET `analytics_time` = ?,`analytics_key` = ?,`analytics_value` = ? WHERE `analytics_key` = ?";
            }

            public void bind(SupportSQLiteStatement statement, CacheEntry value) {
                if (value.time == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.time);
                }
                if (value.key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.key);
                }
                statement.bindLong(3, value.count);
                // A null key binds NULL in the WHERE clause. Because NULL = NULL is not true in
                // SQL, such an update matches no row and changes nothing.
                if (value.key == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.key);
                }
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void insert(CacheEntry entry) {
        // Room rejects this blocking call while a suspending transaction is active. The begin,
        // mark-successful and end sequence commits only when the adapter returns normally; a throw
        // skips the success mark and rolls back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(CacheEntry entry) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle runs the UPDATE once for this entry. If no row has the key, nothing changes
            // and no error is raised.
            this.updateAdapter.handle(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the first row whose key matches, or null when none does. A null key also yields
     * null, because comparing with NULL matches nothing. Example: after inserting time "t", key
     * "k" and count 3, find("k") returns an entry with those three values.
     */
    @Override
    public CacheEntry find(String key) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_analytics WHERE analytics_key = ? LIMIT 1", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        this.database.assertNotSuspendingTransaction();
        CacheEntry _result = null;
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are looked up by name, so a result missing any of them throws here instead
            // of reading the wrong column.
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_time");
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_key");
            int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_value");
            if (_cursor.moveToFirst()) {
                String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) _tmpTime = null;
                else _tmpTime = _cursor.getString(_cursorIndexOfTime);
                String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) _tmpKey = null;
                else _tmpKey = _cursor.getString(_cursorIndexOfKey);
                int _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                _result = new CacheEntry(_tmpTime,_tmpKey, _tmpCount);
            }
        } finally {
            // Closing the cursor and releasing the pooled query sit in finally, so they run even
            // when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Wraps the inherited touch in one transaction so its steps commit together. A throw skips
     * setTransactionSuccessful and rolls them all back.
     */
    @Override
    public void touch(String key) {
        this.database.beginTransaction();
        try {
            super.touch(key);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
