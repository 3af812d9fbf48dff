package fonts.instagram.followers.analytics.test;

import android.content.Context;

import app.analytics.local.CacheStore;
import app.analytics.local.LocalAnalyticsDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import o.t.i;
import o.t.j;
import o.t.k;

/**
 * Database with the single table local_analytics, exposed through CacheStore.
 */
public final class AnalyticsDBManager_Impl extends AnalyticsDBManager {
    public volatile CacheStore _analyticsDao;

    @Override // o.t.j
    public o.v.a.c e(o.t.c configuration) {
        // The identity hash written into room_master_table must stay equal to the first hash
        // passed after this callback.
        k openHelper = new k(configuration, new k.a(1) {

            @Override // o.t.k.a
            public void a(o.v.a.b db) {
                // analytics_key is the primary key, so each key has one row; all three columns
                // reject null.
                db.p("CREATE TABLE IF NOT EXISTS `local_analytics` (`analytics_time` TEXT NOT NULL, `analytics_key` TEXT NOT NULL, `analytics_value` INTEGER NOT NULL, PRIMARY KEY(`analytics_key`))");
                db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps a single identity row however often
                // this runs.
                db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee3ce1f011ef4161caddead2057ea52d')");
            }

            @Override // o.t.k.a
            public void b(o.v.a.b db) {
                // Discards the table and every stored row. Each g_3 entry is then only required to
                // be non-null; a null entry throws NullPointerException.
                db.p("DROP TABLE IF EXISTS `local_analytics`");
                j database = AnalyticsDBManager_Impl.this;
                List<j.b> list = database.g_3;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        j database2 = AnalyticsDBManager_Impl.this;
                        Objects.requireNonNull(database2.g_3.get(i));
                    }
                }
            }

            @Override // o.t.k.a
            public void c(o.v.a.b db) {
                j database = AnalyticsDBManager_Impl.this;
                List<j.b> list = database.g_3;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        j database2 = AnalyticsDBManager_Impl.this;
                        Objects.requireNonNull(database2.g_3.get(i));
                    }
                }
            }

            @Override // o.t.k.a
            public void d(o.v.a.b db) {
                j database = AnalyticsDBManager_Impl.this;
                // The open db is stored before k(db) and the g_3 callbacks run, so they already
                // see it set.
                database.a_4 = db;
                AnalyticsDBManager_Impl.this.k(db);
                List<j.b> list = AnalyticsDBManager_Impl.this.g_3;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        AnalyticsDBManager_Impl.this.g_3.get(i).a(db);
                    }
                }
            }

            @Override // o.t.k.a
            public void e(o.v.a.b db) {
            }

            @Override // o.t.k.a
            public void f(o.v.a.b db) {
                o.t.p.b.a(db);
            }

            @Override // o.t.k.a
            public k.b g(o.v.a.b db) {
                // The expected columns must mirror the CREATE TABLE statement: the same types, NOT
                // NULL, and analytics_key as primary-key position 1. The empty set means no
                // foreign keys.
                HashMap hashMap = new HashMap(3);
                hashMap.put("analytics_time", new o.t.p.c.a("analytics_time", "TEXT", true, 0, null, 1));
                hashMap.put("analytics_key", new o.t.p.c.a("analytics_key", "TEXT", true, 1, null, 1));
                HashSet hashSet = new HashSet(0);
                o.t.p.c expected = new o.t.p.c("local_analytics", hashMap, e.b.b.a.a.K(hashMap, "analytics_value", new o.t.p.c.a("analytics_value", "INTEGER", true, 0, null, 1), 0), hashSet);
                o.t.p.c found = o.t.p.c.a(db, "local_analytics");
                // A mismatch returns false with both the expected and the found description
                // instead of throwing.
                if (expected.equals(found)) {
                    return new k.b(true, null);
                }
                return new k.b(false, "local_analytics(fonts.instagram.followers.analytics.test.LocalAnalytics).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "ee3ce1f011ef4161caddead2057ea52d", "ac766b9b6bf742c4e0afd7689c210e0a");
        Context context = configuration.b;
        String name = configuration.c;
        // Without a context no helper is built, and IllegalArgumentException is thrown instead.
        if (context != null) {
            return configuration.a.a(new o.v.a.c.b(context, name, openHelper, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // o.t.j
    public i d() {
        // local_analytics is the only table passed; both maps are empty.
        return new i(this, new HashMap(0), new HashMap(0), "local_analytics");
    }

    @Override // fonts.instagram.followers.analytics.test.AnalyticsDBManager
    public CacheStore analyticsDao() {
        CacheStore cacheStore;
        // Double-checked creation on this. The volatile field lets the unlocked read return an
        // instance another thread stored, and the locked recheck keeps it to one
        // LocalAnalyticsDao.
        if (this._analyticsDao != null) {
            return this._analyticsDao;
        }
        synchronized (this) {
            if (this._analyticsDao == null) {
                this._analyticsDao = new LocalAnalyticsDao(this);
            }
            cacheStore = this._analyticsDao;
        }
        return cacheStore;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        HashMap hashMap = new HashMap();
        // CacheStore is registered with an empty list of further types.
        hashMap.put(CacheStore.class, Collections.emptyList());
        return hashMap;
    }
}
