/*
 * A Room database with a single table, local_analytics, holding one integer value per text key
 * together with a text time. The open helper delegate creates the table, checks on open that the
 * on-disk schema matches the expected one, and on open stores the database, starts invalidation
 * tracking and runs the registered callbacks. The DAO is built lazily and shared. Rows are cleared
 * inside a transaction off the main thread.
 */
package fonts.instagram.followers.analytics.test;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.analytics.local.CacheStore;
import app.analytics.local.LocalAnalyticsDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class AnalyticsDBManager_Impl extends AnalyticsDBManager {
    /**
     * Volatile so that the unlocked read in analyticsDao() sees a fully published instance.
     */
    public volatile CacheStore _analyticsDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is for schema version 1. Its methods are called by RoomOpenHelper when the
        // file is created, opened or migrated.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // analytics_key is the primary key, so the table holds at most one row per key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `local_analytics` (`analytics_time` TEXT NOT NULL, `analytics_key` TEXT NOT NULL, `analytics_value` INTEGER NOT NULL, PRIMARY KEY(`analytics_key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash written here must equal the first hash passed to
                // RoomOpenHelper below, otherwise the opened schema is treated as not matching.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee3ce1f011ef4161caddead2057ea52d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Discards the table and every stored row. Each mCallbacks entry is then only required to
                // be non-null; a null entry throws NullPointerException.
                db.execSQL("DROP TABLE IF EXISTS `local_analytics`");
                AnalyticsDBManager_Impl database = AnalyticsDBManager_Impl.this;
                List<? extends RoomDatabase.Callback> list = database.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AnalyticsDBManager_Impl database2 = AnalyticsDBManager_Impl.this;
                        Objects.requireNonNull(database2.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                AnalyticsDBManager_Impl database = AnalyticsDBManager_Impl.this;
                List<? extends RoomDatabase.Callback> list = database.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AnalyticsDBManager_Impl database2 = AnalyticsDBManager_Impl.this;
                        Objects.requireNonNull(database2.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                AnalyticsDBManager_Impl database = AnalyticsDBManager_Impl.this;
                // The open db is stored before internalInitInvalidationTracker(db) and the mCallbacks callbacks run, so they already
                // see it set.
                database.mDatabase = db;
                AnalyticsDBManager_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AnalyticsDBManager_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AnalyticsDBManager_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Runs after any migration, once the schema changes are applied.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Column arguments are the name, type, not-null flag, primary-key position (0
                // means not part of the key), default value and origin. Only analytics_key has
                // position 1.
                HashMap hashMap = new HashMap(3);
                hashMap.put("analytics_time", new TableInfo.Column("analytics_time", "TEXT", true, 0, null, 1));
                hashMap.put("analytics_key", new TableInfo.Column("analytics_key", "TEXT", true, 1, null, 1));
                HashSet hashSet = new HashSet(0);
                hashMap.put("analytics_value", new TableInfo.Column("analytics_value", "INTEGER", true, 0, null, 1));
                TableInfo expected = new TableInfo("local_analytics", hashMap, new HashSet(0), hashSet);
                TableInfo found = TableInfo.read(db, "local_analytics");
                // Compares the table's columns, foreign keys and indices, with both of the last
                // two empty here. Any difference fails validation, and the message below shows
                // both versions.
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "local_analytics(fonts.instagram.followers.analytics.test.LocalAnalytics).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "ee3ce1f011ef4161caddead2057ea52d", "ac766b9b6bf742c4e0afd7689c210e0a");
        Context context = configuration.context;
        String name = configuration.name;
        // A SupportSQLiteOpenHelper configuration needs a context. The name may be null.
        if (context != null) {
            return configuration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, name, openHelper, false, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so only changes to local_analytics are tracked.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "local_analytics");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete below blocks on disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `local_analytics`");
            // Without this call endTransaction rolls the delete back.
            setTransactionSuccessful();
        } finally {
            // In finally, so a failed delete still ends the transaction instead of leaving it
            // open.
            endTransaction();
        }
    }

    @Override // fonts.instagram.followers.analytics.test.AnalyticsDBManager
    public CacheStore analyticsDao() {
        CacheStore cacheStore;
        // Fast path without a lock once the DAO exists.
        if (this._analyticsDao != null) {
            return this._analyticsDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two racing threads still end up with one shared
            // DAO.
            if (this._analyticsDao == null) {
                this._analyticsDao = new LocalAnalyticsDao(this);
            }
            cacheStore = this._analyticsDao;
        }
        return cacheStore;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // The DAO declares no type converters.
        hashMap.put(CacheStore.class, Collections.emptyList());
        return hashMap;
    }
}
