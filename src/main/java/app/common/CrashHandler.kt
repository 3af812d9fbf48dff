package app.common

import android.os.Process
import app.log.DbLogger2
import app.log.LogRecord
import app.log.Logger
import com.syretor.android.framework.SyretorApplication

/**
 * Writes an uncaught exception to crash.log, then hands it to the handler that was installed before,
 * or kills the app's process when there was none.
 */
class CrashHandler(private val application: SyretorApplication) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Written on this thread: DbLogger2's writer only queues the record, and the process may end first.
        object : Logger() {
            override fun persist(logRecord: LogRecord) = getCrashLogFile().appendText(logRecord.toString())
        }.saveRecord("${thread.name}: ${DbLogger2.stackTraceToString(throwable)}")
        val handler = application.defaultExceptionHandler
        if (handler != null) {
            handler.uncaughtException(thread, throwable)
        } else {
            Process.killProcess(Process.myPid())
        }
    }
}
