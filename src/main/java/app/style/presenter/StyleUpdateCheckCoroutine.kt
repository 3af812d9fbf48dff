/*
 * Fetches the app update status and asks the presenter to show it, at most once per four-hour
 * window, except that type 2 is shown on every call. The stored time under app_Update_Dialog_Time
 * marks the window's start.
 */
package app.style.presenter

import app.config2.MainConfig
import app.config.DataProviders
import fonts.instagram.followers.main.presenter.StyleFragmentPresenter

suspend fun checkStyleUpdate(presenter: StyleFragmentPresenter) {
    // 4 × 60 × 60 × 1000 = 14,400,000 ms.
    val UPDATE_DIALOG_INTERVAL = 4 * 60 * 60 * 1000L

    val lastCheckTime = MainConfig.getInstance().getLong("app_Update_Dialog_Time", -1L)
    val now = System.currentTimeMillis()

    val versionUpdate = DataProviders.primary.getStatus(false)

    // Type 2 is dispatched whatever the interval; below, its check only stores the time.
    if (versionUpdate != null && versionUpdate.updateType == 2) {
        presenter.dispatch {
            onSelect(versionUpdate)
        }
    }

    // With the default of -1, the first check always passes. A stored time later than now, as
    // after the clock moves back, also restarts the window. Otherwise a check at 1,000,000 blocks
    // dispatch until now passes 15,400,000.
    if (now < lastCheckTime || lastCheckTime + UPDATE_DIALOG_INTERVAL < now) {
        if (versionUpdate != null) {
            val currentTime = System.currentTimeMillis()
            MainConfig.getInstance().putLong("app_Update_Dialog_Time", currentTime)
            if (versionUpdate.updateType != 2) {
                presenter.dispatch {
                    onSelect(versionUpdate)
                }
            }
        }
    }
}
