/*
 * Receives an update-check result code and always closes the activity's update dialog first. It
 * then shows a toast for -1 (already the latest version) or 1 (check failed); any other code shows
 * nothing.
 */
package app.about

import common.util.DisplayUtils
import fonts.instagram.follower.R
import fonts.instagram.followers.about.AboutActivity

class UpdateCheckResultHandler(private val activity: AboutActivity) : (Int) -> Unit {
    override fun invoke(result: Int) {
        activity.updateDialog?.dismiss()
        when (result) {
            -1 -> DisplayUtils.showToast(activity, R.string.already_latest_version)
            1 -> DisplayUtils.showToast(
                activity,
                R.string.check_update_failure_tip
            )
            else -> {
            }
        }
    }
}
