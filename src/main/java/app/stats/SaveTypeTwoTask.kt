/*
 * Inserts a fontDao row for the id and package, then recomputes only that deco item's state, with
 * an optional broadcast.
 */
package app.stats

import app.config.DataProviders
import app.data.dao.PackageEntry
import fonts.instagram.followers.main.db.DataDBManager

class SaveTypeTwoTask(private val id: Int, private val packageName: String, private val immediate: Boolean, private val notify: Boolean) {
    suspend fun run() {
        val now = System.currentTimeMillis()
        val duration: Long = if (immediate) {
            0
        } else {
            val lastSyncTime = DataProviders.primary.getLastSyncTime()
            // When not immediate, the stored value is now plus getLastSyncTime hours in
            // milliseconds, so a value of 3 adds 10,800,000. Immediate rows store 0.
            now + (60 * 60 * 1000L * lastSyncTime)
        }
        val packageEntry = PackageEntry(id, packageName, duration)
        DataDBManager.getInstance().fontDao.insert(packageEntry)
        FontClassManager.updateEntryStatus(id, notify)
    }
}
