package app.apkinstall

import android.content.IntentFilter
import androidx.core.content.FileProvider
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.message.SyretorMessageManager
import org.robolectric.RuntimeEnvironment

/**
 * The app starts once per process; tests start it again in one JVM, whose statics stay. ApkInstaller
 * adds its actions to the message manager once, when its class loads; SyretorApplication keeps the
 * first application it saw and FileProvider the directories of the first app it served.
 */
object AppRestart {
    private val apkActions = listOf(
        "DOWNLOAD_APK", "DOWNLOAD_START", "DOWNLOAD_PROGRESS", "DOWNLOAD_ERROR", "DOWNLOAD_COMPLETED",
        "APK_INSTALL", "NOTIFICATION_CLEAR", "DIALOG_DISMISS"
    ).map { "com.syretor.android.framework.uix.apkinstall.$it" }

    /** After the app started: what a fresh process would hold, this application and ApkInstaller's actions. */
    fun started() {
        val app = RuntimeEnvironment.getApplication()
        for ((field, value) in listOf("app\$delegate" to app, "ctx\$delegate" to app.applicationContext)) {
            runCatching {
                val lazy = SyretorApplication::class.java.getDeclaredField(field).apply { isAccessible = true }.get(null)
                lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value)
            }
        }
        runCatching { (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear() }
        ApkInstaller.Companion
        if (!SyretorMessageManager.customActionFilter.hasAction(apkActions[0])) {
            SyretorMessageManager.addCustomActions(*apkActions.toTypedArray())
            SyretorMessageManager.initialize(false)
        }
    }

    /** Before the next start: the app adds its own actions again. */
    fun stopped() {
        SyretorMessageManager.customActionFilter = IntentFilter()
    }
}
