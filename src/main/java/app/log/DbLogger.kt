/*
 * Stores log records through LogDatabase in two tables. persist writes to logger, while addRecord
 * writes to logger_tmp and trims that table once it grows past a limit. Every database access is
 * synchronized on LogDatabase, which also holds tmpCount, a cached row count of logger_tmp shared
 * by all calls. Failures are sent to the logger's error output instead of being thrown, and each
 * record is recycled after its write attempt.
 */
package app.log

import android.os.Process
import common.util.DisplayUtils
import com.syretor.android.framework.SyretorApplication
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.select

object DbLogger : Logger() {

    /**
     * Unlike saveRecord, this keeps empty messages and defaults the type to an empty string.
     */
    fun addRecord(
        message: String,
        type: String = "",
        time: Long = System.currentTimeMillis()
    ) {
        val app = SyretorApplication.application()
        val record = LogRecord.newInstance().also {
            it.type = type
            it.time = formatTime(time)
            it.msg = message
            it.version = DisplayUtils.getVersionCode(app)
            it.appLocale = app.locale
            it.processName = getProcessName()
            it.processId = Process.myPid()
            it.ext = ""
        }
        val limit = 10000
        synchronized(LogDatabase) {
            try {

                LogDatabase {
                    // A count of 0 is treated as not yet loaded, so the table is counted from the
                    // database. While the table is empty, that count query repeats on every call.
                    if (LogDatabase.tmpCount == 0) {
                        LogDatabase.tmpCount = it.select("logger_tmp").exec(CursorCount)
                    }
                    if (LogDatabase.tmpCount > limit) {
                        // Trimming runs only when the excess is over 10% of the limit, meaning
                        // above 11000 rows. Example: tmpCount 11500 gives percent 15. The first
                        // 1500 selected rows are read, the id of the last of them is taken, and
                        // rows with an id up to that value are deleted. The cached count is then
                        // set to 10000 before this insert adds one.
                        val percent = ((LogDatabase.tmpCount - limit).toFloat() / limit) * 100
                        if (percent > 10) {
                            val sqliteQuery = it.select("logger_tmp").limit(LogDatabase.tmpCount - limit)
                            val id = sqliteQuery.withCursor(LastIdReader)
                            it.delete("logger_tmp", "id<=$id")

                            LogDatabase.tmpCount = limit
                        }
                    }
                    val id = it.insert(
                        "logger_tmp",
                        "type" to record.type,
                        "time" to record.time,
                        "message" to record.msg,
                        "version" to record.version,
                        "app_locale" to record.appLocale,
                        "process_name" to record.processName,
                        "process_id" to record.processId,
                        "ext" to record.ext
                    )
                    // A negative id marks a failed insert. Throwing skips the count increment and
                    // goes to the catch below.
                    if (id < 0) throw Exception("id=$id")
                    LogDatabase.tmpCount += 1
                    true
                }
            } catch (ex: Exception) {
                logger.errorTagged(
                    "LogDatabase",
                    "addTmpLog() fail: " + logger.stackTraceToString(ex)
                )
            }
        }
        record.recycle()
    }

    override fun persist(logRecord: LogRecord) {
        val db = LogDatabase
        synchronized(db) {
            try {
                db {
                    val id = it.insert(
                        "logger",
                        "type" to logRecord.type,
                        "time" to logRecord.time,
                        "message" to logRecord.msg,
                        "version" to logRecord.version,
                        "app_locale" to logRecord.appLocale,
                        "process_name" to logRecord.processName,
                        "process_id" to logRecord.processId,
                        "ext" to logRecord.ext
                    )
                    if (id < 0) throw Exception("id=$id")
                    true
                }
            } catch (ex: Exception) {
                logger.errorTagged("LogDatabase", "addLog() fail: " + logger.stackTraceToString(ex))
            }
        }
        logRecord.recycle()
    }

    fun hasTmpLog2(): Boolean {
        var hasLog = false
        val db = LogDatabase
        synchronized(db) {
            hasLog = try {

                // If the query throws, the exception is logged and false is returned.
                db(TmpHasRows)
            } catch (ex: Exception) {
                logger.errorTagged(
                    "LogDatabase",
                    "hasTmpLog() fail: " + logger.stackTraceToString(ex)
                )
                false
            }
        }
        return hasLog
    }
}
