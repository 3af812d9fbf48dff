/*
 * Re-fetches purchase history for the purchase screen, rebuilds SessionManager's sessions from it,
 * and records the latest session's start time in MainConfig. If that session starts after it ends,
 * it broadcasts a user-status update and closes the activity.
 */
package purchase

import com.syretor.android.framework.message.SyretorMessageManager
import app.stats.SessionManager
import app.billing.purchase.PurchaseRepository
import app.config2.MainConfig
import fonts.instagram.followers.purchase.PurchaseActivity

class ExpirationCheckJob (private val owner : PurchaseActivity){
    suspend fun run() {
        val data = PurchaseRepository.fetchPurchaseHistory(true)
        // The retry's loading dialog goes whatever the result; an empty history changes nothing else.
        owner.loadingDialog.dismiss()
        if (data.isNotEmpty()) {
            SessionManager.sessionList?.clear()
            SessionManager.updateSessions(data)
            val session = data.maxByOrNull { it.startTime }

            val mainConfig = MainConfig.getInstance()
            val startTime = mainConfig.expirationTime

            // A changed start time is stored, and the show/hide flag is reset to false.
            if (session == null || startTime != session.startTime) {

                if (session != null) {
                    mainConfig.putLong("expiration_dialog", session.startTime)
                }

                mainConfig.putBoolean("expiration_dialog_show_hide", false)
            }

            if (session!!.startTime > session.endTime) {

                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
                owner.finish()
            }
        }
    }
}
