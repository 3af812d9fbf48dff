/*
 * Reconciles purchases at startup. It loads the purchase history, hands it to the session manager,
 * stores the newest subscription's start time under "expiration_dialog" when it differs from the
 * current expirationTime, reloads font classes, then tells the presenter to complete.
 */
package app.welcome.coroutines

import app.stats.FontClassManager
import app.stats.SessionManager
import app.billing.purchase.PurchaseRepository
import app.config2.MainConfig
import fonts.instagram.followers.welcome.WelcomePresenter

class WelcomeExpirationCoroutine(private val presenter: WelcomePresenter) {
    
    suspend fun run() {
        val history = PurchaseRepository.fetchPurchaseHistory()
        SessionManager.updateSessions(history)

        // With an empty history the stored value is left unchanged.
        if (history.isNotEmpty()) {
            val latestSub = history.maxByOrNull { it.startTime }
            val currentCheck = MainConfig.getInstance().expirationTime
            
            if (latestSub != null && currentCheck != latestSub.startTime) {
                MainConfig.getInstance().putLong("expiration_dialog", latestSub.startTime)
            }
        }

        FontClassManager.reloadFontClasses()
        presenter.dispatch { onComplete() }
    }
}
