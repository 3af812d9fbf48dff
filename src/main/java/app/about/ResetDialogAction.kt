/*
 * Dismisses the dialog, marks the shared update manager cancelled, destroys any active APK
 * downloader, then recreates the about activity.
 */
package app.about

import android.app.Dialog
import app.update.UpdateManager
import fonts.instagram.followers.about.AboutActivity

class ResetDialogAction(private val activity: AboutActivity) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        val updateManager = UpdateManager.instance
        updateManager.cancelled = true
        updateManager.apkDownloader?.destroy()

        activity.recreate()
    }
}
