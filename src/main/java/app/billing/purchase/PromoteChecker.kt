/*
 * Decides whether a promotion dialog may be shown for a recommendation, using counters and
 * timestamps kept in MainConfig. A lazily created singleton runs shouldShowPromote. It rejects a
 * null recommendation, the first day after first start and calls inside the wait interval. It then
 * caps the number of shows by a limit taken from the primary data provider.
 */
package app.billing.purchase

import app.config.DataProviders
import app.config.model.CommonRecommend
import app.config2.MainConfig
import app.log.DbLogger2

class PromoteChecker {
    companion object {
        val instance: PromoteChecker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PromoteChecker()
        }
    }

    suspend fun shouldShowPromote(recommend: CommonRecommend?): Boolean {
        DbLogger2.error("MainConfig.getInstance().recommendId" + MainConfig.getInstance().recommendId)
        if (recommend == null) {
            return false
        }
        // Within 86,400,000 ms of the stored first start time this returns false; a missing value
        // reads as 0, so the check passes.
        if (System.currentTimeMillis() - MainConfig.getInstance().getLong("first_start_time", 0L) <= 24 * 60 * 60 * 1000) {
            return false
        }

        // A new recommendation id resets the show count and the last-dialog time, and with that
        // time at 0 the wait check below passes.
        if (recommend.id != MainConfig.getInstance().recommendId) {
            MainConfig.getInstance().putLong(
                "recommend_id",
                recommend.id
            )
            MainConfig.getInstance().putInt("show_dialog_num", 0)
            MainConfig.getInstance().putLong("main_promote_last_dialog_time", 0L)
        }
        val intervalTime =
            Math.abs(System.currentTimeMillis() - MainConfig.getInstance().getLong(
                "main_promote_last_dialog_time",
                0L
            ))

        // The value from getUsedBytes is used as hours: 2 gives 7,200,000 ms, so a dialog shown
        // one hour ago (3,600,000 ms) still blocks.
        val intervalHours = DataProviders.primary.getUsedBytes()
        val needWaitTime =
            intervalHours * 60 * 60 * 1000
        if (needWaitTime > intervalTime) {
            DbLogger2.infoTagged(
                "zx-promote",
                "intervalTime ：" + intervalTime + "  need wait:" + (needWaitTime - intervalTime) / 1000 + " s"
            )
            return false
        }

        val bulletsNum = DataProviders.primary.getDatabaseSize()
        // A limit of 0 means no cap. Otherwise this returns true only while the stored show count
        // is below the limit, so a limit of 3 allows counts 0 to 2.
        if (bulletsNum == 0L) {
            return true
        }
        if (bulletsNum <= MainConfig.getInstance().showDialogNum) {
            DbLogger2.infoTagged(
                "zx-promote",
                "bulletsNum ：" + bulletsNum + "  getMainPromoteDialogNum is: " + MainConfig.getInstance().showDialogNum
            )
            return false
        }
        return true
    }
}
