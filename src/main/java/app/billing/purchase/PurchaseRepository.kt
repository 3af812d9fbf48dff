/*
 * Reads the user's Google Play Billing purchases and SKU details through ConfigHolder.config, and
 * turns each purchase into a VersionRecord by passing its original JSON to
 * DataProviders.secondary.fetchConfig. Each callback-based billing call (connection, purchase
 * query, SKU query) is wrapped in a suspend function that waits on a one-permit Semaphore until
 * its listener fires. queryPurchaseHistory chains these in order: network check, awaitConnection,
 * fetchPurchases, then one fetchConfig per purchase, recording a stats session id for each
 * outcome. fetchPurchaseHistory and querySkuDetails cap their chains at 15 seconds and return an
 * empty list on timeout.
 */
package app.billing.purchase

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.services.SyretorCoreService
import app.billing.BillingErrorCode
import app.billing.BillingSetupListener
import app.billing.ConfigHolder
import app.billing.SkuDetailsListener
import app.config.DataProviders
import app.config.model.VersionRecord
import app.log.DbLogger
import app.log.DbLogger2
import app.order.verification.OrderVerificationErrorService
import app.stats.StatsBridge
import common.util.DisplayUtils
import app.util.isNetworkConnected
import fonts.instagram.followers.Fonts
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeoutOrNull

object PurchaseRepository {

    /**
     * The timeout matters because the semaphore waits below have no limit of their own; if a
     * listener never answers, the null from withTimeoutOrNull becomes an empty list.
     */
    suspend fun fetchPurchaseHistory(isSubs: Boolean = false, specificSkuId: String? = null): List<VersionRecord>{
        return withTimeoutOrNull(15 * 1000L) {
            return@withTimeoutOrNull queryPurchaseHistory(specificSkuId, isSubs)
        } ?: arrayListOf<VersionRecord>()
    }
    /**
     * Returns one record per purchase that fetchConfig accepted. An empty list means the device
     * was offline, the billing connection failed, there were no purchases, or every check failed.
     */
    suspend fun queryPurchaseHistory(specificSkuId: String?,
                                     isSubs: Boolean): List<VersionRecord> {
        val list = arrayListOf<VersionRecord>()
        // Offline, two session ids are recorded: the specific reason and the generic login_failed.
        // Every failure branch below uses the same pattern.
        if (!SyretorApplication.appContext().isNetworkConnected) {
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("login_failed_net")
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("login_failed")
            return list
        }
        if (!SyretorApplication.appContext().isNetworkConnected && isSubs) {
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_submit_failed_net")
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_submit_failed")
            return list
        }
        val success = awaitConnection()

        if (!success) return list

        // With specificSkuId set, this list holds at most one purchase.
        val purchaseList = fetchPurchases(specificSkuId)
        DbLogger2.info("purchaseList${DisplayUtils.toDisplayString(purchaseList)}")
        if (purchaseList.isEmpty()) return list

        for (i in purchaseList.indices) {
            val purchase = purchaseList[i]
            DbLogger.addRecord("queryPurchaseHistory--->purchaseToken:${purchase.purchaseToken}}" +
                    ",originalJson:${purchase.originalJson},signature:${purchase.signature}", "purchase")
            // Each purchase is checked on its own, so one rejected purchase does not stop the
            // others from being checked.
            val response = DataProviders.secondary.fetchConfig(purchase.originalJson)
            if (response.isSuccessful) {
                list.add(response.data!!)
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("login_succ")
            } else {
                if (response.errorType == "bad_request") {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("login_failed_ser")
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("login_failed")
                } else {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("login_failed_other")
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("login_failed")
                }
                if (response.errorType.isNotEmpty() && isSubs) {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_submit_failed_ser_wrong")
                }
                // Both of these checks fire only on the last iteration, and only if no earlier
                // purchase succeeded, so they need every purchase to have failed. For example,
                // three rejected purchases trigger them at i == 2. If the first purchase had
                // succeeded, list.size would be 1 and neither would fire.
                if (list.size == 0 && i == purchaseList.size - 1 && isSubs) {
                    SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_FAILED_PURCHASE_MESSAGE")
                }
                if (list.size == 0 && i == purchaseList.size - 1) {
                    SyretorCoreService.instance.startService(OrderVerificationErrorService::class.java)
                }

            }
        }
        return list
    }

    suspend fun querySkuDetails(productType: String?, skuIds: List<String>): List<SkuDetails> {
        return withTimeoutOrNull(15 * 1000L) {
            return@withTimeoutOrNull fetchSkuDetails(productType, skuIds)
        } ?: arrayListOf()
    }

    /**
     * Returns whatever the listener delivered; an error callback leaves the list empty.
     */
    suspend fun fetchSkuDetails(productType: String?, skuIds: List<String>): List<SkuDetails> {
        val details: MutableList<SkuDetails> = mutableListOf()
        // The single permit is taken here; the listener gives it back once the query ends.
        val semaphore = Semaphore(1)
        // Taking the only permit up front makes the second acquire below suspend until a listener
        // callback releases it.
        try {
            semaphore.acquire()
        } catch (ignore: Exception) {
            return details
        }
        ConfigHolder.config.querySkuDetails(productType, skuIds, object: SkuDetailsListener {
            override fun onError(
                errorType: BillingErrorCode,
                code: Int,
                message: String
            ) {
                // The release calls are wrapped because the kotlinx Semaphore.release throws
                // IllegalStateException when it would release more permits than were acquired.
                DbLogger.addRecord("onQuerySkuSuccess Fail---> err: ${code}->${message}", "purchase")
                try {
                    semaphore.release()
                } catch (ignore: Exception) {

                }
            }

            override fun onSkuDetailsLoaded(skuDetailsList: List<SkuDetails>) {
                details.addAll(skuDetailsList)
                try {
                    semaphore.release()
                } catch (ignore: Exception) {
                }
            }
        })
        // Waits until the listener has released the permit.
        try {
            // If the coroutine is cancelled while suspended here, the catch returns the list as
            // collected so far.
            semaphore.acquire()
        } catch (ignore: Exception) {
            return details
        }
        // Puts the permit back so the semaphore ends in its initial state. The semaphore is local,
        // so nothing else depends on it.
        try {
            semaphore.release()
        } catch (ignore: Exception) {
        }
        return details
    }

    /**
     * Returns true only if onReady ran before the wait ended; an error callback or a cancelled
     * wait gives false.
     */
    suspend fun awaitConnection(): Boolean {
        var success = false
        // The single permit is taken here; the listener gives it back once the connection attempt ends.
        val semaphore = Semaphore(1)
        try {
            semaphore.acquire()
        } catch (ignore: Exception) {
            return success
        }
        ConfigHolder.config.startConnection(Fonts.context, object : BillingSetupListener {
            override fun onReady() {
                // Set before the release, so the waiting call sees true once it resumes.
                success = true
                try {
                    semaphore.release()
                } catch (ignore: Exception) {
                }
            }

            override fun onError(errorType: BillingErrorCode, code: Int, message: String) {
                DbLogger.addRecord("queryPurchaseHistory Fail---> err : ${code}->$message", "purchase"
                )
                try {
                    semaphore.release()
                } catch (ignore: Exception) {

                }
            }
        })
        // Waits until the listener has released the permit.
        try {
            // Unlike fetchSkuDetails, a failed wait here falls through and returns the current
            // success value.
            semaphore.acquire()
        } catch (ignore: Exception) {
        }
        try {
            semaphore.release()
        } catch (ignore: Exception) {
        }
        return success
    }
    suspend fun fetchPurchases(specificSkuId: String?): List<Purchase> {
        val purchaseList: MutableList<Purchase> = mutableListOf()
        // The single permit is taken here; the listener gives it back once the query ends.
        val semaphore = Semaphore(1)
        try {
            semaphore.acquire()
        } catch (ignore: Exception) {
            return purchaseList
        }
        ConfigHolder.config.setConfig(object : PurchaseListCallback {
            override fun onError(
                errorType: BillingErrorCode,
                code: Int,
                message: String
            ) {
                DbLogger.addRecord("queryPurchaseHistory Fail---> err: ${code}->${message}", "purchase")
                try {
                    semaphore.release()
                } catch (ignore: Exception) {
                }
            }

            override fun onPurchasesReceived(list: MutableList<Purchase>) {
                DbLogger2.info("purchaseList${DisplayUtils.toDisplayString(list)}")
                // With a SKU id, only the first purchase whose skus list contains it is kept. For
                // example, purchases with skus [a] and [b, c] and a specificSkuId of c keep only
                // the second. Without a SKU id, every purchase is kept.
                if (specificSkuId != null) {
                    val purchase = list.firstOrNull {
                        specificSkuId in it.skus
                    }
                    purchase?.let {
                        purchaseList.add(it)
                    }
                } else {
                    purchaseList.addAll(list)
                }
                try {
                    semaphore.release()
                } catch (ignore: Exception) {
                }
            }

        })
        // Waits until the listener has released the permit.
        try {
            // A cancelled wait falls through, so the returned list may still be empty.
            semaphore.acquire()
        } catch (ignore: Exception) {
        }
        try {
            semaphore.release()
        } catch (ignore: Exception) {
        }
        return purchaseList
    }
}
