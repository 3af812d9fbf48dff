package app.common

import android.os.Process
import app.log.DbLogger2
import com.syretor.android.framework.SyretorApplication

/**
 * Writes an uncaught exception to crash.log, then hands it to the handler that was installed before,
 * or kills the app's process when there was none.
 */
class CrashHandler(private val application: SyretorApplication) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        DbLogger2.saveRecord("${thread.name}: ${DbLogger2.stackTraceToString(throwable)}")
        val handler = application.defaultExceptionHandler
        if (handler != null) {
            handler.uncaughtException(thread, throwable)
        } else {
            Process.killProcess(Process.myPid())
        }
    }
}
