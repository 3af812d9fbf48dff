/*
 * SQLite helper for the log database, kept in the "log" directory from DbLogger2 and holding the
 * logger, logger_tmp and info tables. Work runs through invoke, which opens the writable database
 * when none is open and cancels any pending close. After the work, invoke posts CloseDbTask to the
 * main thread five seconds later, so a burst of calls shares one connection. Access is serialized
 * on this object's monitor, which CloseDbTask also takes before closing.
 */
package app.log

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.Looper
import app.db.DatabaseConfig
import app.db.DatabaseHelper
import com.syretor.android.framework.SyretorApplication
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.dropTable
import org.jetbrains.anko.db.select
import java.util.concurrent.atomic.AtomicInteger

private fun logDatabaseConfig(): DatabaseConfig {
    val config = DatabaseConfig(SyretorApplication.application())
    config.dir = DbLogger2.getFile("log").absolutePath
    return config
}

object LogDatabase : DatabaseHelper("logger.db", 4, logDatabaseConfig()) {
    /**
     * Set to 1 while invoke is running a query; CloseDbTask closes the database only when this is
     * 0.
     */
    @Volatile private var busy = 0
    internal var tmpCount = 0

    private var database: SQLiteDatabase? = null
    /**
     * Holds 0 when no database is open. invoke moves it from 0 to 1 when it opens one, and
     * CloseDbTask closes the database when its decrement brings the count back to 0.
     */
    private val refCount = AtomicInteger()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val closeRunnable: Runnable = CloseDbTask

    /**
     * Sets the AUTOINCREMENT counter stored in sqlite_sequence for the row named logger back to
     * zero.
     */
    private fun SQLiteDatabase.resetSequence() {
        update("sqlite_sequence", ContentValues().apply { put("seq", 0) }, "name='logger'", null)
    }

    /**
     * An empty type clears all of logger_tmp and resets the counter. A non-empty type deletes only
     * that type and resets the counter only if no rows remain. Either path ends with a VACUUM, and
     * errors are logged, not rethrown.
     */
    fun deleteTmpLog(type: String) {
        synchronized(this) {
            try {
                invoke {
                    if (type.isEmpty()) {
                        it.delete("logger_tmp", "")
                        it.resetSequence()
                    } else {
                        it.delete("logger_tmp", "type=?", arrayOf(type))
                        it.select("logger_tmp").exec {
                            if (count == 0) {
                                it.resetSequence()
                            }
                        }
                    }
                    it.execSQL("VACUUM")
                }
            } catch (thrown: Exception) {
                DbLogger2.errorTagged(
                    "LogDatabase", "deleteTmpLog() fail: "
                            + DbLogger2.stackTraceToString(thrown)
                )
            }
        }
    }

    /**
     * logger and logger_tmp get identical columns. Every table is created with ifNotExists, so
     * tables that already exist are kept.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.let {
            val integer = INTEGER
            val ai = AUTOINCREMENT
            val pk = PRIMARY_KEY
            val text = TEXT
            it.createTable(
                "logger", true,
                kotlin.Pair(
                    "id", integer + pk + ai
                ), kotlin.Pair(
                    "type", text
                ), kotlin.Pair(
                    "time", text
                ), kotlin.Pair(
                    "message", text
                ), kotlin.Pair(
                    "version", integer
                ), kotlin.Pair(
                    "app_locale", text
                ), kotlin.Pair(
                    "process_name", text
                ), kotlin.Pair(
                    "process_id", integer
                ), kotlin.Pair(
                    "ext", text
                )
            )
            it.createTable(
                "logger_tmp", true,
                kotlin.Pair("id", integer + pk + ai),
                kotlin.Pair("type", text),
                kotlin.Pair("time", text),
                kotlin.Pair("message", text),
                kotlin.Pair("version", integer),
                kotlin.Pair("app_locale", text),
                kotlin.Pair("process_name", text),
                kotlin.Pair("process_id", integer),
                kotlin.Pair("ext", text)
            )
            it.createTable(
                "info", true,
                kotlin.Pair("id", integer + pk + ai),
                kotlin.Pair("info", text)
            )
        }
    }

    /**
     * Any version change drops both log tables and their rows. info is not dropped, so onCreate
     * leaves the existing info table in place.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.let { it.dropTable("logger", true) }
        db?.let { it.dropTable("logger_tmp", true) }
        onCreate(db)
    }

    /**
     * Returns whatever query returns, running it on the shared connection while holding the
     * monitor.
     */
    operator fun <T> invoke(query: (SQLiteDatabase) -> T): T {
        synchronized(this) {
            try {
                busy = 1
                mainHandler.removeCallbacks(closeRunnable)
                val db = synchronized(this) {
                    // The database is opened only on the 0-to-1 transition; later calls reuse the
                    // open instance.
                    if (refCount.compareAndSet(0, 1)) {
                        database = writableDatabase
                    }

                    database!!
                }

                return query(db)
            } finally {
                busy = 0
                // Because this runs in finally, the delayed close is scheduled even when query
                // throws.
                mainHandler.postDelayed(closeRunnable, 5000)
            }
        }
    }

    /**
     * Runs on the main looper after the five-second delay. Taking the LogDatabase monitor keeps it
     * from closing the database while an invoke is running.
     */
    internal object CloseDbTask : Runnable {
        override fun run() {
            synchronized(LogDatabase) {
                if (busy == 0 && refCount.decrementAndGet() == 0) {
                    database?.close()
                }
            }
        }
    }

}
