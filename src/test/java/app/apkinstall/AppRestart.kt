package app.apkinstall

import androidx.core.content.FileProvider

/**
 * The app starts once per process; tests start it again in one JVM, whose statics stay. FileProvider
 * keeps the directories of the first app it served.
 */
object AppRestart {
    /** After the app started: what a fresh process would hold, this app's files. */
    fun started() {
        runCatching { (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear() }
    }
}
