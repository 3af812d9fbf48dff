/*
 * Checks purchase verification against the stub backend using a fake Play Store. The fake is
 * placed into BillingManagerImpl's private fields by reflection. fetchPurchaseHistory acknowledges
 * the unacknowledged purchase, and the server refuses the owned order. The refusal sends one
 * failed-purchase broadcast and registers an OrderVerificationErrorService in
 * SyretorCoreService.childServices. After 30 minutes of looper time that service queries purchases
 * again. It is then replaced by a fresh instance, which the test detects by identity.
 */
package app.billing.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.StubBackend
import app.billing.BillingManagerImpl
import app.billing.ConfigHolder
import app.order.verification.OrderVerificationErrorService
import com.android.billingclient.api.*
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.services.SyretorCoreService
import fonts.instagram.followers.Fonts
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PurchaseRepositoryTest {

    /**
     * One OK result is shared by every fake call.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    /** This test's Play Store: the user owns one acknowledged subscription and one not yet acknowledged. */
    private inner class Store : BillingClient() {
        // queries counts subscription queries only, so it shows how often the retry service
        // re-checked.
        var queries = 0
        val acknowledged = mutableListOf<String>()
        // The orderId is "GPA." followed by the token, and acked sets the acknowledged flag.
        private fun purchase(token: String, acked: Boolean) = Purchase(
            """{"orderId":"GPA.$token","packageName":"fonts.instagram.follower","productId":"en_week","purchaseTime":1,""" +
                """"purchaseState":0,"purchaseToken":"$token","acknowledged":$acked}""", "signature")

        override fun queryPurchases(skuType: String): Purchase.PurchasesResult {
            if (skuType != SkuType.SUBS) return Purchase.PurchasesResult(ok, emptyList())
            queries++
            return Purchase.PurchasesResult(ok, listOf(purchase("owned", true), purchase("new", false)))
        }
        override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) {
            acknowledged += p.purchaseToken
            l.onAcknowledgePurchaseResponse(ok)
        }
        override fun isReady() = true
        override fun getConnectionState() = ConnectionState.CONNECTED
        override fun isFeatureSupported(feature: String) = ok
        // Setup reports success at once, before startConnection returns.
        override fun startConnection(l: BillingClientStateListener) = l.onBillingSetupFinished(ok)
        override fun launchBillingFlow(a: Activity, p: BillingFlowParams) = ok
        override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) {}
        override fun endConnection() {}
        override fun launchPriceChangeConfirmationFlow(a: Activity, p: PriceChangeFlowParams, l: PriceChangeConfirmationListener) {}
        override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) {}
        override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) {}
        override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) {}
    }

    /**
     * The fields belong to ConfigHolder.config, which outlives each test, so tearDown resets what
     * the test set.
     */
    private fun set(field: String, value: Any?) =
        BillingManagerImpl::class.java.getDeclaredField(field).apply { isAccessible = true }.set(ConfigHolder.config, value)

    @After
    fun tearDown() {
        set("builder", null)
        set("connected", false)
        // Child services are released and cleared, so a later test finds no retry service left
        // from this one.
        SyretorCoreService.childServices.values.forEach { it.release() }
        SyretorCoreService.childServices.clear()
    }

    @Test
    fun refusedOrderBroadcastsTheFailureAndTheRetryServiceRechecksAfterItsQuietPeriod() {
        StubBackend.start()
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // The active network is given the internet capability, for code that checks connectivity
        // before sending.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val store = Store()
        set("playStoreBillingClient", store)
        set("builder", BillingClient.newBuilder(RuntimeEnvironment.getApplication()))
        set("connected", true)
        var failures = 0
        // Counts failed-purchase broadcasts, which arrive only when the main looper runs.
        SyretorMessageManager.register(Fonts.Actions.ACTION_FAILED_PURCHASE_MESSAGE) { _: Context, _: Intent -> failures++ }

        // the server refuses the owned order; the new purchase is acknowledged and not sent
        assertTrue(runBlocking { PurchaseRepository.fetchPurchaseHistory(isSubs = true) }.isEmpty())
        // Only the unacknowledged purchase, token new, is acknowledged.
        assertEquals(listOf("new"), store.acknowledged)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        assertEquals(1, failures)
        val key = OrderVerificationErrorService::class.java.canonicalName!!
        val first = SyretorCoreService.childServices[key]!!

        // At 29 minutes the service has not re-checked yet. One more minute reaches its 30-minute
        // quiet period.
        looper.idleFor(Duration.ofMinutes(29))
        assertEquals(1, store.queries)
        looper.idleFor(Duration.ofMinutes(1))
        // the service detaches and re-checks; refused again, a fresh one waits for the next period
        repeat(150) {
            looper.idle()
            val current = SyretorCoreService.childServices[key]
            if (current != null && current !== first) {
                assertEquals(2, store.queries)
                return
            }
            Thread.sleep(100)
        }
        fail("the retry service did not re-check and detach")
    }
}
