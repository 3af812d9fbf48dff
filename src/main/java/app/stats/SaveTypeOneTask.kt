/*
 * Inserts a history row for the id and package, then refreshes only that emoji's state,
 * broadcasting if notify is set.
 */
package app.stats

import app.config.DataProviders
import app.data.dao.PackageUsage
import fonts.instagram.followers.main.db.DataDBManager

class SaveTypeOneTask(private val id: Int, private val packageName: String, private val immediate: Boolean, private val notify: Boolean) {
    suspend fun run() {
        val now = System.currentTimeMillis()
        val duration: Long = if (immediate) {
            0
        } else {
            val lastSyncTime = DataProviders.primary.getLastSyncTime()
            // When not immediate, the stored value is now plus getLastSyncTime hours in
            // milliseconds, so a value of 2 adds 7,200,000. Immediate rows store 0.
            now + (60 * 60 * 1000L * lastSyncTime)
        }
        val packageUsage = PackageUsage(id, packageName, duration)
        DataDBManager.getInstance().historyDao.insert(packageUsage)
        FontClassManager.updateRecentStatus(id, notify)
    }
}
