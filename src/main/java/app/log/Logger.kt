/*
 * Base logger that writes tagged messages to logcat and hands LogRecords to the subclass's
 * persist. Each logcat line is tagged with a StackInfo: the current thread, the calling frame's
 * method, file and line, and an optional tag. The class also places log files under the FileDirs
 * directory, formats times in a fixed GMT+8 zone, and looks up the process name for records.
 */
package app.log

import android.app.ActivityManager
import android.os.Process
import android.util.Log
import com.syretor.android.framework.SyretorApplication
import app.util2.FileDirs
import common.util.DisplayUtils
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

abstract class Logger() {
    /**
     * Starts false, so every logcat method stays silent until a caller switches it on.
     */
    var enabled: Boolean = false

    /**
     * The logger itself; callers reach every logger through this name.
     */
    val logger: Logger
        get() = this

    fun debug(tag: String, msg: String) {
        // Offset 4 counts down from the top of this thread's stack trace to reach the frame that
        // called debug, since debug calls createStackInfo directly. Adding another wrapper layer
        // would shift which frame is reported. The stack is captured even while logging is
        // disabled.
        val stackInfo = createStackInfo(4, tag)
        if (enabled) {
            Log.d(stackInfo.toString(), msg)
        }
    }

    fun debugAt(stackInfo: StackInfo, msg: String) {
        if (enabled) {
            Log.d(stackInfo.toString(), msg)
        }
    }

    fun info(msg: String) {
        val stackInfo = createStackInfo(4, "")
        infoAt(stackInfo, msg)
    }

    fun infoTagged(tag: String, msg: String) {
        infoAt(createStackInfo(4, tag), msg)
    }

    fun infoAt(stackInfo: StackInfo, msg: String) {
        if (enabled) {
            Log.i(stackInfo.toString(), msg)
        }
    }

    fun warn(msg: String) {
        val stackInfo = createStackInfo(4, "")
        warnAt(stackInfo, msg)
    }

    fun warnTagged(tag: String, msg: String) {
        warnAt(createStackInfo(4, tag), msg)
    }

    fun warnAt(stackInfo: StackInfo, msg: String) {
        if (enabled) {
            Log.w(stackInfo.toString(), msg)
        }
    }

    fun error(msg: String) {
        val stackInfo = createStackInfo(4, "")
        errorAt(stackInfo, msg)
    }

    fun errorTagged(tag: String, msg: String) {
        val stackInfo = createStackInfo(4, tag)
        errorAt(stackInfo, msg)
    }

    fun error(tag: String, msg: String, t: Throwable) {
        val stackInfo = createStackInfo(4, tag)
        if (enabled) {
            Log.e(stackInfo.toString(), msg, t)
        }
    }

    fun errorAt(stackInfo: StackInfo, msg: String) {
        if (enabled) {
            Log.e(stackInfo.toString(), msg)
        }
    }

    fun stackTraceToString(e: Throwable?): String {
        if (e == null) return "throwable is null"
        val sw: StringWriter = StringWriter()
        val pw: PrintWriter = PrintWriter(sw)
        e.printStackTrace(pw)
        pw.flush()
        pw.close()
        return sw.toString()
    }

    /**
     * Offset 5 is one deeper than the public methods use, to account for the extra call through
     * getStackInfo.
     */
    internal fun getStackInfo(tag: String): StackInfo {
        return createStackInfo(5, tag)
    }

    fun createStackInfo(offset: Int, tag: String): StackInfo {
        val thread = Thread.currentThread()
        // getOrNull gives a null element when the stack is shorter than the offset, and StackInfo
        // then leaves out the method part.
        val ste = thread.stackTrace.getOrNull(offset)
        return StackInfo(tag, ste)
    }

    /**
     * With no filename, the created directory itself is returned. With overwrite, an existing file
     * is deleted and the returned File does not exist yet. Otherwise a missing file is created
     * empty, and any failure to create it is ignored.
     */
    fun getFile(dirName: String, filename: String? = null, overwrite: Boolean = false): File {
        val logsDir = FileDirs.resolveDir()
        val file = if (null == filename) {
            File(logsDir, dirName).also { it.mkdirs() }
        } else {
            val dir = File(logsDir, dirName).also { it.mkdirs() }
            File(dir, filename).also {
                if (overwrite) {
                    if (it.exists()) {
                        it.delete()
                    }
                } else if (!it.exists()) {
                    try {
                        it.createNewFile()
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
        return file
    }

    fun getLogFile(filename: String? = null, overwrite: Boolean = false): File {
        return getFile("log", filename, overwrite)
    }

    fun getCrashLogFile(): File {
        return getLogFile("crash.log", false)
    }

    /**
     * Equality and hashing use only the tag and the stack element, not the thread.
     */
    class StackInfo(val tag: String, val element: StackTraceElement?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StackInfo) return false

            if (tag != other.tag) return false
            if (element != other.element) return false

            return true
        }

        override fun hashCode(): Int {
            var result = tag.hashCode()
            result = 31 * result + (element?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            val builder = StringBuilder("[")
            val thread = Thread.currentThread()
            builder.append(thread.id)
            element?.let { el ->
                builder.append(":${el.methodName}(${el.fileName}:${el.lineNumber})")
            }
            tag.let { t ->
                if (t.isNotEmpty()) {
                    builder.append(':').append(t)
                }
            }
            builder.append(']')
            return builder.toString()
        }
    }

    /**
     * Empty messages are dropped. Otherwise the record is stamped with the formatted time, app
     * version, locale and process, and storing it is left to the subclass's persist.
     */
    open fun saveRecord(message: String, type: String = "crash", time: Long = System.currentTimeMillis()) {
        if (message.isEmpty()) return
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
        persist(record)
    }

    /**
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
     * threads. Example: millis 0 formats as 1970-01-01 08:00:00.000.
     */
    fun formatTime(millis: Long): String {
        val localeUS = Locale.US
        val timeZone = TimeZone.getTimeZone("GMT+8:00")
        val date = Date(millis)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", localeUS)
        sdf.timeZone = timeZone
        return sdf.format(date)
    }

    abstract fun persist(logRecord: LogRecord)

    /**
     * Prefers the running process whose pid matches this one. If none matches or the list is
     * unavailable, it falls back to the package's sharedUserId when that is non-empty, else the
     * package name. The package name is also used if the package lookup throws.
     */
    fun getProcessName(): String {
        val app = SyretorApplication.appContext()
        val am = app.getSystemService<ActivityManager>(ActivityManager::class.java)

        am?.runningAppProcesses?.forEach {
            if (it.pid == Process.myPid()) {
                return@getProcessName it.processName
            }
        }

        return try {
            val packageInfo = app.packageManager.getPackageInfo(app.packageName, 0)
            val sharedUserId = packageInfo.sharedUserId
            if (sharedUserId.isNullOrEmpty()) {
                app.packageName
            } else {
                sharedUserId
            }
        } catch (ignored: Exception) {
            app.packageName
        }
    }
}
