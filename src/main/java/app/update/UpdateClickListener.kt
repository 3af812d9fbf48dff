/*
 * Handles the update button of the store-update dialog by first recording a click event for the
 * update kind. It then opens the app's store details page, trying the package set on the intent
 * and then any app that handles the market URI. If both launches throw, it passes the same
 * arguments back to UpdateManager.showUpdateDialog, which shows the dialog again. Only a normal
 * update dismisses the dialog after a successful launch; a forced one stays on screen.
 */
package app.update

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import app.config.model.VersionUpdate
import app.stats.StatsBridge

internal class UpdateClickListener(
    private val updateManager: UpdateManager,
    private val isNormal: Boolean,
    private val activity: Activity,
    private val update: VersionUpdate,
    private val notifyOnFailure: Boolean,
    private val autoCheck: Boolean,
    private val callback: ((status: Int) -> Unit)?
) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        if (isNormal)
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("update_normal_click")
        else
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("update_force_click")

        try {
            val appPackageName =
                activity.packageName
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                ).apply {
                    setPackage("com.android.vending");
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
            if (isNormal)
                dialog.dismiss()
        } catch (anfe: Exception) {
            anfe.printStackTrace()
            // Same intent without setPackage, so any installed handler of the market scheme can
            // open it.
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${activity.packageName}")
                    ).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )
                if (isNormal)
                    dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
                updateManager.showUpdateDialog(activity, update, notifyOnFailure, autoCheck, callback)
            }
        }
    }
}
