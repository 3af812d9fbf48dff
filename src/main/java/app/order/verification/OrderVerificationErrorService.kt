/*
 * Keeps a 30-minute countdown and restarts it each time a failed-purchase message arrives. When
 * the countdown runs out, it re-checks the purchase history. onStart registers the receiver and
 * arms the timer, onReceive re-arms it, and release cancels it and unregisters. On expiry the work
 * moves to an IO coroutine. That coroutine detaches this child service, stops the core service
 * when no children remain, rebuilds the session list and may broadcast a user-status update.
 */
package app.order.verification

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import app.stats.SessionManager
import app.billing.purchase.PurchaseRepository
import app.core.CoreServiceBase
import app.core.ReceiverForwarder
import app.log.DbLogger
import app.log.DbLogger2
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.services.SyretorCoreService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OrderVerificationErrorService : CoreServiceBase() {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so the check runs 30 minutes after the most recent restart.
     */
    private val timeoutMillis = 30 * 60 * 1000L
    /**
     * Null while no countdown is armed; restartTimer replaces it and release clears it.
     */
    private var timer: CountDownTimer? = null
    /**
     * The same instance is passed to register and unregister, so the message manager can match it
     * when the service is released.
     */
    private val receiver = ReceiverForwarder(this)

    override fun onStart() {
        // Registering before arming the timer means every failed-purchase message from here on
        // pushes the deadline back.
        SyretorMessageManager.register("com.syretor.android.message.event.ACTION_FAILED_PURCHASE_MESSAGE", receiver)
        restartTimer()
        DbLogger2.logger.error("StartTime=====${System.currentTimeMillis()}")
        DbLogger.addRecord("OrderVerificationErrorService:StartTime${System.currentTimeMillis()}", "service")
    }

    override fun release() {
        // Cancelling first stops a pending onFinish from running after the service has been
        // released.
        timer?.cancel()
        timer = null
        SyretorMessageManager.unregister("com.syretor.android.message.event.ACTION_FAILED_PURCHASE_MESSAGE", receiver)
        super.release()
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_FAILED_PURCHASE_MESSAGE" -> {
                // Each message resets the full 30 minutes, so the re-check runs only after 30
                // minutes pass with no further failure.
                restartTimer()
                DbLogger.addRecord("OrderVerificationErrorService:onReceiveStartTime${System.currentTimeMillis()}", "service")
            }
        }
    }

    private fun restartTimer() {
        // Cancelling the old timer keeps at most one countdown live; an orphaned timer would still
        // reach onFinish and run the re-check twice.
        timer?.cancel()
        timer = null
        timer = object : CountDownTimer(timeoutMillis, 1000L) {
            // Ticks once a second but does nothing on them; only the end of the countdown matters.
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                DbLogger2.logger.error("endTime=====${System.currentTimeMillis()}")
                DbLogger.addRecord("OrderVerificationErrorService:endTime${System.currentTimeMillis()}", "service")

                // Moves the history fetch and service teardown off the thread that delivers timer
                // callbacks.
                GlobalScope.launch(Dispatchers.IO) {
                    // Detach this child service and stop the core service once none are left, before
                    // the re-check: a refused re-check attaches a fresh one through PurchaseRepository
                    val key = OrderVerificationErrorService::class.java.canonicalName
                    // canonicalName may be null, in which case removing the child is skipped.
                    if (key != null) {
                        val service = SyretorCoreService.childServices.remove(key)
                        service?.release()
                    }
                    if (SyretorCoreService.childServices.isEmpty()) {
                        val ctx = SyretorApplication.appContext()
                        try {
                            Intent(ctx, SyretorCoreService::class.java).also { ctx.stopService(it) }
                        } catch (t: Throwable) {
                            DbLogger2.logger.error("framework", "SyretorCoreService stop fail.", t)
                        }
                    }
                    val purchases = PurchaseRepository.fetchPurchaseHistory()
                    // Clears the cached sessions before rebuilding them from the freshly fetched
                    // history.
                    SessionManager.sessionList?.clear()
                    SessionManager.updateSessions(purchases)
                    // With an empty history nothing is sent.
                    if (purchases.isNotEmpty()) {
                        // Any entry with type 1 is enough to send the status update; times are not
                        // looked at.
                        val hasSuccess = purchases.firstOrNull { it.type == 1 }
                        if (hasSuccess != null) {
                            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
                        } else {
                            // Otherwise only the entry with the greatest startTime decides. With
                            // startTime 200 and endTime 100 the update is sent; with endTime 300
                            // nothing is sent. The !! holds because the list is non-empty here.
                            val latest = purchases.maxByOrNull { it.startTime }
                            if (latest!!.startTime > latest.endTime) {
                                DbLogger2.logger.error("Success=====${System.currentTimeMillis()}")
                                DbLogger.addRecord("OrderVerificationErrorService:Success${System.currentTimeMillis()}", "service")
                                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
                            }
                        }
                    }
                }
            }
        }
        timer?.start()
    }
}
