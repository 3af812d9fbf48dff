/*
 * Creates an UpdateDialog for a download task and stores it as the installer's progress dialog.
 * Modes 0 and 1 do the same, and any other mode throws NullPointerException.
 */
package unnamed

import app.apkinstall.ApkInstaller
import app.apkinstall.DownloadTaskState
import app.apkinstall.UpdateDialog

public class StateUpdater(@JvmField val mode: Int, @JvmField val owner: Any, @JvmField val request: Any) : Function0<Unit> {
    public override fun invoke() {
        if (mode != 0) {
            if (mode != 1) {
                throw NullPointerException()
            }
            val installer = owner as ApkInstaller
            // Both casts fail if owner or request has a different type.
            installer.progressDialog = UpdateDialog.create(installer.context, request as DownloadTaskState)
        } else {
            val installer = owner as ApkInstaller
            installer.progressDialog = UpdateDialog.create(installer.context, request as DownloadTaskState)
        }
    }
}
