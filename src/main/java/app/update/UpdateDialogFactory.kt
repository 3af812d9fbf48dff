package app.update

import android.app.Activity
import app.apkinstall.DialogConfig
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
) : (DialogConfig) -> Unit {

    override fun invoke(config: DialogConfig) {
        config.dialogLayoutId = R.layout.dialog_update
        config.dialogStyle = R.style.default_dialog
        config.title = title
        config.content = content
        if (forceUpdate || !notifyOnFailure) {
            config.installText = activity.getString(R.string.install_now)
        }
        config.downloadTitle = title
        config.positiveText = activity.getString(R.string.update_now)
        config.listener = UpdateDialogListener(this)
    }
}
