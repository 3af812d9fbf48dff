package app.apkinstall

import androidx.core.content.FileProvider
import com.syretor.android.framework.message.SyretorMessageManager

/**
 * The app starts once per process; tests start it again in one JVM, whose statics stay. ApkInstaller
 * adds its actions to the message manager once, when its class loads, and FileProvider keeps the
 * directories of the first app it served.
 */
object AppRestart {
    private val apkActions = listOf(
        "DOWNLOAD_APK", "DOWNLOAD_START", "DOWNLOAD_PROGRESS", "DOWNLOAD_ERROR", "DOWNLOAD_COMPLETED",
        "APK_INSTALL", "NOTIFICATION_CLEAR", "DIALOG_DISMISS"
    ).map { "com.syretor.android.framework.uix.apkinstall.$it" }

    /** After the app started: what a fresh process would hold, this app's files and ApkInstaller's actions. */
    fun started() {
        runCatching { (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear() }
        ApkInstaller.Companion
        if (!SyretorMessageManager.customActionFilter.hasAction(apkActions[0])) {
            SyretorMessageManager.addCustomActions(*apkActions.toTypedArray())
            SyretorMessageManager.initialize(false)
        }
    }
}
