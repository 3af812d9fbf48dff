/*
 * Builds one process-wide Room database, whose DAO is CacheStore, at a file path chosen by
 * DbLogger2's logger instead of Room's default location.
 */
package fonts.instagram.followers.analytics.test

import androidx.room.Room
import androidx.room.RoomDatabase
import app.analytics.local.CacheStore
import com.syretor.android.framework.SyretorApplication
import fonts.instagram.followers.Fonts
import app.log.DbLogger2

abstract class AnalyticsDBManager : RoomDatabase() {
    abstract fun analyticsDao(): CacheStore

    companion object {
        /**
         * Built once under a lock; Fonts.instance always runs before the logger is asked for
         * the database file path.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Fonts.instance
            val path = DbLogger2.logger.getFile("db", "analytics.db").absolutePath
            Room.databaseBuilder(SyretorApplication.appContext(), AnalyticsDBManager::class.java, path)
                    .run {
                        allowMainThreadQueries()
                        // Queries may run on the main thread, and a schema version change with no
                        // migration drops and recreates the tables, losing cached rows.
                        fallbackToDestructiveMigration()
                        build()
                    }
        }
    }
}
