/*
 * Fills a DownloadTaskState handed in by UpdateManager.downloadApk, which calls invoke once and
 * then requires progress to be positive, so the dialog layout id goes into progress. The
 * install-now text is set under the same condition downloadApk uses for autoInstall. The listener
 * gets an UpdateConfig sharing the dialogHandled flag.
 */
package app.update

import android.app.Activity
import app.apkinstall.DownloadTaskState
import fonts.instagram.follower.R
import kotlin.jvm.internal.Ref

/**
 * Fills in the dialog configuration used while the update APK is downloaded and installed.
 */
class UpdateDialogFactory(
    val title: String,
    val content: String,
    val forceUpdate: Boolean,
    val notifyOnFailure: Boolean,
    val activity: Activity,
    val updateResponse: ((status: Int) -> Unit)?,
    val dialogHandled: Ref.BooleanRef
) : (DownloadTaskState) -> Unit {

    override fun invoke(config: DownloadTaskState) {
        config.progress = R.layout.dialog_update
        config.size = R.style.default_dialog
        config.url = title
        config.filePath = content
        if (forceUpdate || !notifyOnFailure) {
            config.description = activity.getString(R.string.install_now)
        }
        config.fileName = title
        config.mimeType = activity.getString(R.string.update_now)
        config.listener = UpdateDialogHandler(UpdateManager.UpdateConfig(forceUpdate, notifyOnFailure, dialogHandled, activity, updateResponse))
    }
}
