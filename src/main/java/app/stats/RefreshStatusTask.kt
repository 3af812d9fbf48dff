/*
 * Recomputes every font, emoji and deco state without broadcasting each change, then sends a
 * single update broadcast.
 */
package app.stats

import com.syretor.android.framework.message.SyretorMessageManager

object RefreshStatusTask {
    suspend fun run() {
        FontClassManager.updatePopularStatus()
        FontClassManager.updateRecentStatus()
        FontClassManager.updateEntryStatus()
        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
    }
}
