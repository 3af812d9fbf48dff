/*
 * Reacts to update-dialog callbacks from a DialogController by reading and writing the shared
 * UpdateConfig: the forced and cancelled flags, the downloading flag, the activity and an optional
 * callback. onUpdate sets downloading to true and logs a session id for a normal or forced click,
 * and onDismiss sets it back to false. onButton moves the dialog between its view states by an
 * integer type, and onProgress fills the progress bar and percentage text. View changes happen
 * only for a forced update or one that was not cancelled; a cancelled optional update instead
 * removes dialog type 1 from DialogManager or fires the callback.
 */
package app.update

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.apkinstall.DialogController
import app.gift.dialog.BuyDialog
import app.log.DbLogger2
import app.stats.StatsBridge
import app.update.UpdateManager.UpdateConfig
import fonts.instagram.follower.R

class UpdateDialogHandler(val config: UpdateConfig) :
    DialogController {

    /**
     * The result depends on config.force alone: true only when the update is optional.
     */
    override fun isShowing(): Boolean {
        return !config.force
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun onShow(dialog: AlertDialog) {
    }

    override fun onDismiss(dialog: AlertDialog) {
        DbLogger2.logger.debug("UpdateManager", "onDismiss ++++++++++++++")
        // Resets the flag that onUpdate sets, so a dismissed dialog no longer counts as
        // downloading.
        config.downloading.element = false
        if (config.cancelled) {
            DialogManager.getInstance().removeDialog(1)
        }
    }

    override fun onProgress(dialog: AlertDialog, currentLength: Long, totalLength: Long) {
        if (config.force || !config.cancelled) {
            // Fraction downloaded: 512 of 2048 bytes gives 0.25, shown as "25%" with a bar value
            // of 25, and toInt truncates, so 0.999 shows 99. With totalLength 0, 0/0 is NaN, which
            // toInt turns into 0.
            val progress = currentLength.toFloat() / totalLength.toFloat()
            val v = dialog.findViewById<TextView>(R.id.downloading_progress_text)
            v?.apply {
                text = String.format(
                    config.activity.getString(R.string.have_downloadedn),
                    (progress * 100).toInt().toString() + "%"
                )
            }
            dialog.findViewById<ProgressBar?>(R.id.update_progress_bar)?.apply {
                this.progress = (progress * 100).toInt()
            }
        }
    }

    /**
     * download failed: 3
     */
    override fun onButton(dialog: AlertDialog, type: Int) {
        DbLogger2.logger.debug("UpdateManager", "onDialogContentChanged ----type---->$type")
        // Forced or not-cancelled updates close this dialog and open a failure BuyDialog whose OK
        // button dismisses it; a cancelled optional update only removes dialog type 1 from
        // DialogManager.
        if (3 == type) {
            if (config.force) {
                dialog.dismiss()
                BuyDialog(config.activity).apply {
                    closeVisible = true
                    setTitleText(R.string.failed)
                    setImageResId(R.mipmap.win_taskfailed_wrong_icon)
                    setContentText(R.string.network_failure)
                    setCancelAction(R.string.ok) { it.dismiss() }
                    show()
                }
            } else if (!config.cancelled) {
                dialog.dismiss()
                BuyDialog(config.activity).apply {
                    closeVisible = true
                    setTitleText(R.string.failed)
                    setImageResId(R.mipmap.win_taskfailed_wrong_icon)
                    setContentText(R.string.network_failure)
                    setCancelAction(R.string.ok) { it.dismiss() }
                    show()
                }
            } else {
                DbLogger2.logger.debug("UpdateManager", "type = 3 ++++++++++++++")
                if (config.cancelled) {
                    DialogManager.getInstance().removeDialog(1)
                }
            }
        } else if (1 == type && config.force) {
            dialog.findViewById<ImageView>(R.id.fuix_app_update_close_button)?.apply {
                visibility = View.GONE
                dialog.findViewById<View>(R.id.tv_update_close)?.visibility = visibility
            }
        } else if (4 == type) {
            if (config.cancelled && !config.force) {
                config.callback?.invoke(0)
            }
            if (config.force || !config.cancelled) {
                dialog.findViewById<TextView>(R.id.fuix_app_update_update_button)?.apply {
                    visibility = View.VISIBLE
                }
                dialog.findViewById<TextView>(R.id.downloading_progress_text)?.apply {
                    visibility = View.GONE
                }
                dialog.findViewById<ImageView>(R.id.fuix_app_update_close_button)?.apply {
                    visibility = if ((!config.force)) View.VISIBLE else View.GONE
                    dialog.findViewById<View>(R.id.tv_update_close)?.visibility = visibility
                }
            }
        } else if (config.force || !config.cancelled) {
            if (2 == type) {
                dialog.findViewById<ProgressBar?>(R.id.update_progress_bar)?.apply {
                    visibility = View.VISIBLE
                }
                dialog.findViewById<TextView?>(R.id.fuix_app_update_update_button)?.apply {
                    visibility = View.GONE
                }
                dialog.findViewById<ImageView?>(R.id.fuix_app_update_close_button)?.apply {
                    visibility = if (!config.force) View.VISIBLE else View.GONE
                    dialog.findViewById<View>(R.id.tv_update_close)?.visibility = visibility
                }
                dialog.findViewById<TextView?>(R.id.downloading_progress_text)?.apply {
                    visibility = View.VISIBLE
                    text = String.format(config.activity.getString(R.string.have_downloadedn), "0%")
                }
            }
        }
    }

    override fun onCancel(dialog: AlertDialog) {
    }

    override fun onUpdate(dialog: AlertDialog) {
        // Sets the flag that onDismiss clears, and logs a session id that tells a normal click
        // from a forced one.
        config.downloading.element = true
        if (!config.force) {
            DbLogger2.logger.info("AnalyticsType.UPDATE_NORMAL_CLICK--->")
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("update_normal_click")
        } else {
            DbLogger2.logger.info("AnalyticsType.UPDATE_FORCE_CLICK--->")
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("update_force_click")
        }
    }
}
