/*
 * Wraps the Play Billing client for subscription and one-time product purchases. It builds and
 * connects a client, queries product details and owned purchases, launches purchase flows, and
 * acknowledges or consumes purchases. The instance is itself the client's purchases-updated and
 * connection-state listener, so setup results and purchase outcomes arrive through its own
 * callbacks. It forwards them to whichever setup or purchase listener the latest call stored.
 * startConnection creates the client and must run before any other method touches it.
 */
package app.billing

import android.app.Activity
import android.content.Context
import app.billing.purchase.PurchaseListCallback
import app.log.DbLogger2
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * Holds one billing client at a time; each startConnection call that does not return early
 * replaces it with a new client built from the cached builder.
 */
class BillingManagerImpl : BillingManager, PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        private const val TAG = "BillingManagerImpl"
    }

    /**
     * Assigned only in startConnection; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient
    /**
     * Created once, with this instance as the purchases listener, then reused for every later
     * client build.
     */
    private var builder: BillingClient.Builder? = null
    /**
     * Set true only when setup succeeded and subscriptions are supported; cleared on setup failure
     * and on disconnection.
     */
    private var connected: Boolean = false

    /**
     * Only the latest setup listener is kept, so a later startConnection redirects any pending
     * setup result to the newer listener.
     */
    private var connectionListener: BillingSetupListener? = null
    /**
     * Overwritten by each launchPurchaseFlow; purchase and acknowledgement results always go to
     * the listener stored when they arrive.
     */
    private var purchaseListener: PurchaseListener? = null

    /**
     * Remembered from the last purchase flow so that an ITEM_ALREADY_OWNED result re-queries
     * purchases of the same type.
     */
    private var skuType = BillingClient.SkuType.SUBS

    override fun startConnection(context: Context, listener: BillingSetupListener) {
        this.connectionListener = listener
        // if ready is true, services is connected, so not need to reconnect
        if (connected) {
            // The early return needs an existing client that reports ready and a cached builder;
            // otherwise a fresh client is built and connected.
            if (::playStoreBillingClient.isInitialized && playStoreBillingClient.isReady && this.builder != null) {
                this.connectionListener?.onReady()
                return
            }
        }
        if (builder == null) {
            // Using the application context keeps the cached builder from referencing the caller's
            // Activity.
            val appContext = context.applicationContext
            this.builder = BillingClient.newBuilder(appContext).setListener(this)
        }
        // Applied on every pass, including a reused builder, before each new client is built.
        builder!!.enablePendingPurchases()
        this.playStoreBillingClient = builder!!.build()
        this.connectToPlayBillingService()
    }

    /**
     * Returns true when a connection attempt was started and false when the client already reports
     * ready. The outcome arrives later in onBillingSetupFinished or onBillingServiceDisconnected.
     */
    fun connectToPlayBillingService(): Boolean {
        DbLogger2.logger.debug(TAG, "connectToPlayBillingService")
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Starts one new connection attempt, then marks the manager disconnected, so
     * launchPurchaseFlow tries to reconnect until setup succeeds again.
     */
    override fun onBillingServiceDisconnected() {
        DbLogger2.logger.debug(TAG, "onBillingServiceDisconnected")
        // 重连一次
        connectToPlayBillingService()
        connected = false
    }

    /**
     * An OK setup alone does not set connected, because subscription support is checked as well.
     * Both failure paths report INIT_ERROR to the setup listener with the failing result's code
     * and message.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val errorCode = BillingErrorCode.INIT_ERROR
        val responseCode = billingResult.responseCode
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            connected = false
            DbLogger2.logger.errorTagged(
                TAG,
                "responseCode:$responseCode->${billingResult.debugMessage}"
            )
            connectionListener?.onError(
                errorCode,
                billingResult.responseCode,
                billingResult.debugMessage
            )
        } else {
            DbLogger2.logger.debug(TAG, "onBillingSetupFinished successfully")
            val result = playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                connected = true
                connectionListener?.onReady()
            } else {
                connected = false
                connectionListener?.onError(
                    errorCode,
                    result.responseCode,
                    result.debugMessage
                )
            }
        }
    }

    /**
     * Stores the listener and sku type for onPurchasesUpdated. When disconnected, it only starts a
     * connection attempt and does not wait for it, so the flow launches on the client as it
     * stands. The outcome comes back through onPurchasesUpdated.
     */
    override fun launchPurchaseFlow(
        skuType: String,
        activity: Activity,
        sku: SkuDetails,
        listener: PurchaseListener
    ) {
        this.purchaseListener = listener
        this.skuType = skuType
        if (!connected) {
            connectToPlayBillingService()
        }
        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(sku).build()
        playStoreBillingClient.launchBillingFlow(activity, flowParams)
    }

    override fun querySkuDetails(
        skuType: String,
        skuList: List<String>,
        listener: SkuDetailsListener
    ) {
        val skusList = ArrayList(skuList)
        val params = SkuDetailsParams.newBuilder().setSkusList(skusList).setType(skuType).build()

        // sku query callback
        DbLogger2.logger.debug(TAG, "querySkuDetailsAsync for subs")
        DbLogger2.logger.debug(TAG, "querySkuDetailsAsync for inapp")

        // Results are delivered asynchronously to a SkuDetailsResponder wrapping the caller's
        // listener, which is called exactly once with either the details or QUERY_ERROR.
        playStoreBillingClient.querySkuDetailsAsync(params, SkuDetailsResponder(listener))
    }

    /**
     * Reads subscription and in-app purchases directly from the client and collects the
     * acknowledged ones. Each unacknowledged purchase gets an acknowledge request without listener
     * notification and is left out. For example, one acknowledged subscription plus one
     * unacknowledged in-app item yields a one-element list. request must be a
     * PurchaseListCallback, or the cast throws.
     */
    override fun setConfig(request: BillingRequest?) {
        val subs = playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
        val inApp = playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val purchaseList: ArrayList<Purchase> = ArrayList()
        // 0 is BillingResponseCode.OK; a failed query contributes nothing to the list.
        if (subs.billingResult.responseCode == 0) {
            subs.purchasesList?.forEach {
                if (it.isAcknowledged) {
                    purchaseList.add(it)
                }
                if (!it.isAcknowledged) {
                    this.acknowledgeNonConsumablePurchasesAsync(it, false)
                    return@forEach
                }
            }
        }
        if (inApp.billingResult.responseCode == 0) {
            inApp.purchasesList?.forEach {
                if (it.isAcknowledged) {
                    purchaseList.add(it)
                }
                if (!it.isAcknowledged) {
                    this.acknowledgeNonConsumablePurchasesAsync(it, false)
                    return@forEach
                }
            }
        }
        // An empty list is reported with the subscription query's code and message, even when only
        // the in-app query failed or both returned nothing.
        if (purchaseList.size > 0) {
            (request as PurchaseListCallback).onPurchasesReceived(purchaseList)
        } else {
            (request as PurchaseListCallback).onError(
                BillingErrorCode.QUERY_ORDER_ERROR,
                subs.billingResult.responseCode,
                subs.billingResult.debugMessage
            )
        }
    }

    /**
     * Only the first purchase in the list is examined. Success requires the PURCHASED state:
     * onPurchaseSuccess fires before acknowledgement, which later reports onPurchaseAcknowledged
     * or ACKNOWLEDGE_ERROR. Every other path ends with PURCHASE_ERROR, including OK with an empty
     * list, a pending purchase, ITEM_ALREADY_OWNED and cancellation.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // item has changed
        var isSuccessfully = false
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (!purchases.isNullOrEmpty()) {
                    val purchase = purchases[0]
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        this.purchaseListener?.onPurchaseSuccess(purchase)
                        if (!purchase.isAcknowledged) {
                            acknowledgeNonConsumablePurchasesAsync(purchase, true)
                        }
                        isSuccessfully = true
                    } else {
                        DbLogger2.logger.debug(TAG, "purchase state is ${purchase.purchaseState}")
                    }
                }
            }
            // Unacknowledged purchases of the last launched type are acknowledged silently, yet
            // the listener still receives PURCHASE_ERROR with this response code.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // unknown order state(google play record), make sure user has order
                val purchasesResult = playStoreBillingClient.queryPurchases(this.skuType)
                if (purchasesResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    purchasesResult.purchasesList?.let { insidePurchase ->
                        insidePurchase.forEach { purchaseSingle ->
                            if (!purchaseSingle.isAcknowledged) {
                                this.acknowledgeNonConsumablePurchasesAsync(purchaseSingle, false)
                            }
                        }
                    }
                }
                DbLogger2.logger.debug(TAG, billingResult.debugMessage)
            }
            else -> {
                DbLogger2.logger.errorTagged(TAG, billingResult.debugMessage)
            }
        }

        if (!isSuccessfully) {
            this.purchaseListener?.onError(
                BillingErrorCode.PURCHASE_ERROR,
                billingResult.responseCode,
                billingResult.debugMessage
            )
        }
    }

    /**
     * Consumes the purchase by its token, which for one-time products allows buying it again.
     * ConsumeResponder only logs a successful result, and no listener is told of the outcome.
     */
    override fun acknowledgePurchase(purchase: Purchase) {
        val params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        playStoreBillingClient.consumeAsync(params, ConsumeResponder)
    }

    /**
     * On OK, notifyListener true sends onPurchaseAcknowledged; any other code sends
     * ACKNOWLEDGE_ERROR. With false, failures are only logged and success is silent.
     */
    fun acknowledgeNonConsumablePurchasesAsync(purchase: Purchase, notifyListener: Boolean) {
        val params = AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        playStoreBillingClient.acknowledgePurchase(
            params
        ) { billingResult ->
            var isSuccessful = false
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                DbLogger2.logger.debug(
                    TAG, "acknowledgeNonConsumablePurchasesAsync response is " +
                            billingResult.debugMessage
                )
            } else {
                isSuccessful = true
                if (notifyListener) {
                    this.purchaseListener?.onPurchaseAcknowledged(purchase)
                }
            }
            // request call return failure
            if (!isSuccessful && notifyListener) {
                this.purchaseListener?.onError(
                    BillingErrorCode.ACKNOWLEDGE_ERROR,
                    billingResult.responseCode,
                    billingResult.debugMessage
                )
            }
        }
    }

    /**
     * A single stateless object is shared by every consume call.
     */
    object ConsumeResponder : ConsumeResponseListener {
        override fun onConsumeResponse(billingResult: BillingResult, outToken: String) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                DbLogger2.logger.error("消耗成功")
            }
        }
    }

    /**
     * An OK result with a null or empty list counts as a failure, so the listener gets QUERY_ERROR
     * carrying response code OK. A non-OK result is logged and reported the same way.
     */
    class SkuDetailsResponder(private val listener: SkuDetailsListener) : SkuDetailsResponseListener {
        override fun onSkuDetailsResponse(
            billingResult: BillingResult,
            skuDetailsList: MutableList<SkuDetails>?
        ) {
            val errorCode = BillingErrorCode.QUERY_ERROR
            var isSuccessful = false
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                DbLogger2.logger.errorTagged(
                    TAG,
                    billingResult.debugMessage
                )
            } else if (!skuDetailsList.isNullOrEmpty()) {
                this.listener.onSkuDetailsLoaded(skuDetailsList)
                isSuccessful = true
            }

            // request call return failure
            if (!isSuccessful) {
                this.listener.onError(
                    errorCode,
                    billingResult.responseCode,
                    billingResult.debugMessage
                )
            }
        }
    }
}
