/*
 * Drives a purchase screen. startPurchase checks the network and billing connection on an IO
 * coroutine, then stores the chosen product, activity and SkuDetails in presenter fields. It then
 * reads purchase history to decide whether to launch the billing flow or show a message.
 * launchBillingFlow reads those stored fields, so it only proceeds after startPurchase has filled
 * them. Billing results come back through the inner PurchaseListener, which retries once on an
 * already-owned error, reports other errors, and on acknowledgement rebuilds sessions and records
 * stats events.
 */
package fonts.instagram.followers.purchase.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter
import app.stats.SessionManager
import app.stats.StatsBridge
import app.billing.BillingErrorCode
import app.billing.ConfigHolder
import app.config.model.TargetedItem
import app.billing.purchase.PurchaseRepository
import app.config2.MainConfig
import app.product.info.ProductInfo
import app.purchase.view.PurchaseView
import app.log.DbLogger2
import app.log.DbLogger
import app.purchase.products.ReplaceProductsAction
import androidx.lifecycle.LifecycleOwner
import common.util.DisplayUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PurchasePresenter : SyretorActivityBasePresenter<PurchaseView>() {
    /**
     * Set by startPurchase. When true, PurchaseListener.onError neither retries nor shows an
     * error, so the already-owned retry happens at most once per chain.
     */
    private var isLaunch = false
    private var activity: Activity? = null
    private var skuDetails: SkuDetails? = null
    private var product: TargetedItem? = null

    /**
     * Overwritten with product.itemName by startPurchase, and passed to showMessage from both the
     * history check and the acknowledgement path.
     */
    private var sku = "en_week"
    override fun onStart(owner: LifecycleOwner) {
        unregister("com.syretor.android.message.event.ACTION_FAILED_PURCHASE_MESSAGE")
    }

    /**
     * Registered in onResume and unregistered in onStart, so the failed-purchase broadcast is handled only
     * between those two calls.
     */
    override fun onResume(owner: LifecycleOwner) {
        register("com.syretor.android.message.event.ACTION_FAILED_PURCHASE_MESSAGE")

    }

    /**
     * Calls super first, then handles only the failed-purchase broadcast by asking the view to
     * show loading; any other action is left to the superclass.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_FAILED_PURCHASE_MESSAGE" -> {
                dispatch {
                    showLoading()
                }
            }
        }
    }


    /**
     * Copies the activity and skuDetails fields into locals so the null checks hold for the rest
     * of the call. On a failed connection or a missing field it logs, stops the refresh indicator
     * and returns without launching. Product type follows the same rule as startPurchase: itemId 1
     * means in-app, and any other value, including a null product, means subscription.
     */
    private suspend fun launchBillingFlow() {
        val connected = PurchaseRepository.awaitConnection()
        val activity = activity
        val skuDetails = skuDetails
        if (!connected || activity == null || skuDetails == null) {
            DbLogger.addRecord("launchBillingFlow google 服务初始化失败", "purchase")
            dispatch { setRefreshing(false) }
            return
        }
        DbLogger.addRecord("launchBillingFlow start", "purchase")
        val productType = if (product?.itemId == 1) BillingClient.SkuType.INAPP else BillingClient.SkuType.SUBS
        ConfigHolder.config.launchPurchaseFlow(productType, activity, skuDetails, PurchaseListener())
    }

    /**
     * Runs on GlobalScope with Dispatchers.IO, so it returns at once and is not tied to the
     * presenter's lifetime; results reach the view only through dispatch. Each early exit either
     * shows NET_ERROR with code -3 or stops the refresh indicator.
     */
    fun startPurchase(
        isLaunch: Boolean,
        activity: Activity,
        product: TargetedItem
    ) {
        DbLogger2.info("sku========" + product.itemName)
        GlobalScope.launch(Dispatchers.IO) {
            delay(500)
            val connectivityManager = SyretorApplication.appContext().getSystemService(ConnectivityManager::class.java)
            // Network counts as present only when there is an active network whose capabilities
            // can be read; a null ConnectivityManager or active network yields false.
            val hasNetwork = connectivityManager?.activeNetwork?.let {
                connectivityManager.getNetworkCapabilities(it) != null
            } ?: false
            if (!hasNetwork) {
                dispatch { showError(BillingErrorCode.NET_ERROR, -3, "") }
                return@launch
            }
            // Fields are written only after the network check passes, so a failed check leaves the
            // previous product, activity and sku in place for the listener.
            this@PurchasePresenter.isLaunch = isLaunch
            this@PurchasePresenter.sku = product.itemName
            this@PurchasePresenter.activity = activity
            this@PurchasePresenter.product = product
            if (!PurchaseRepository.awaitConnection()) {
                dispatch { setRefreshing(false) }
                return@launch
            }

            DbLogger2.info("product.productType=========" + product.itemId)
            val productType =
                if (product.itemId == 1) BillingClient.SkuType.INAPP else BillingClient.SkuType.SUBS
            // Queries only this one item name and keeps just the first result; a null or empty
            // list ends the attempt.
            val skuDetailsList = PurchaseRepository.querySkuDetails(productType, mutableListOf(product.itemName))
            if (skuDetailsList.isNullOrEmpty()) {
                dispatch { setRefreshing(false) }
                return@launch
            }
            this@PurchasePresenter.skuDetails = skuDetailsList[0]
            val orderList = PurchaseRepository.fetchPurchaseHistory()
            DbLogger.addRecord(
                "QueryOrderHelper.queryOrder() ${DisplayUtils.toDisplayString(orderList)}",
                "purchase"
            )
            DbLogger2.info("orderList" + DisplayUtils.toDisplayString(orderList))
            // Empty history goes straight to the billing flow. Otherwise sessions are rebuilt from
            // the history, and the best session's type decides the next step.
            if (orderList.isEmpty()) {
                // no purchases, continue to start purchase flow
                DbLogger.addRecord("orderList.isEmpty() launchBillingFlow", "purchase")
                launchBillingFlow()
            } else {
                SessionManager.sessionList?.clear()
                SessionManager.updateSessions(orderList)
                if (orderList.isNotEmpty()) {
                    // Picks the order with the largest startTime. If that differs from the stored
                    // expirationTime, it is saved under expiration_dialog and
                    // expiration_dialog_show_hide is reset to false; an equal startTime changes
                    // nothing.
                    val lastOrder = orderList.maxByOrNull {
                        it.startTime
                    }
                    //检查 下降弹框时间
                    val mainConfig = MainConfig.getInstance()
                    val time = mainConfig.expirationTime
                    if (lastOrder == null || (time != lastOrder.startTime)) {
                        lastOrder?.let {
                            mainConfig.putLong("expiration_dialog", lastOrder.startTime)
                        }
                        mainConfig.putBoolean("expiration_dialog_show_hide", false)
                    }
                }
                // Types 2 and 4 show message 1 with the sku, type 3 launches the billing flow, and
                // any other value only reaches the log below.
                when (SessionManager.getSessionType(SessionManager.getBestSession())) {
                    2 -> {
                        dispatch { showMessage(1, sku) }
                    }
                    3 -> {
                        launchBillingFlow()
                    }
                    4 -> {
                        dispatch { showMessage(1, sku) }
                    }
                    else -> {
                    }
                }
                DbLogger.addRecord(
                    "orderList.notEmpty() checkAccount(orderJson=${SessionManager.getBestSession()}) ",
                    "purchase"
                )
            }
        }
    }

    /**
     * Inner class, so callbacks read the presenter's isLaunch, activity, product and sku,
     * including values set by a later startPurchase call.
     */
    private inner class PurchaseListener : app.billing.PurchaseListener {
        override fun onPurchaseSuccess(purchaseHistory: Purchase) {
            DbLogger.addRecord(
                "onPurchaseSuccess ${DisplayUtils.toDisplayString(purchaseHistory)}",
                "purchase"
            )
        }

        override fun onError(errorType: BillingErrorCode, code: Int, message: String) {
            DbLogger.addRecord(
                "onBillingPurchaseError-isLaunch=$isLaunch $errorType,$code,$message",
                "purchase"
            )

            // With isLaunch false, ITEM_ALREADY_OWNED restarts startPurchase with isLaunch true
            // using the stored activity and product; the !! requires both to have been set. Any
            // other error with isLaunch false records purchase_failed and shows the error. With
            // isLaunch true, errors are only logged.
            when {
                code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && !isLaunch -> {
                    // item already owned: start the purchase once more with isLaunch set
                    launch { startPurchase(true, activity!!, product!!) }
                }
                !isLaunch -> dispatch {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_failed")
                    showError(errorType, code, message)
                }
            }
        }

        /**
         * The log at the end runs right away, while the launched coroutine calls
         * fetchPurchaseHistory(true), so the log may come before the session update and the
         * message.
         */
        override fun onPurchaseAcknowledged(purchaseHistory: Purchase) {
            DbLogger2.info("成功")
            launch {
                var productMonthlyDuration = ""

                val orderList = PurchaseRepository.fetchPurchaseHistory(true)
                if (orderList.isNotEmpty()) {
                    SessionManager.sessionList?.clear()
                    SessionManager.updateSessions(orderList)

                    val lastOrder = orderList.maxByOrNull {
                        it.startTime
                    }
                    //检查 下降弹框时间
                    val mainConfig = MainConfig.getInstance()
                    val time = mainConfig.expirationTime
                    if (lastOrder == null || (time != lastOrder.startTime)) {
                        lastOrder?.let {
                            mainConfig.putLong("expiration_dialog", lastOrder.startTime)
                        }
                        mainConfig.putBoolean("expiration_dialog_show_hide", false)
                    }


                    when {
                        // The first matching branch wins, so itemId 1 labels the purchase lifetime
                        // before itemType is checked. itemType 1, 2 and 4 give week, month and
                        // year; for example, itemType 2 sends purchase_month_succ_submit_succ. Any
                        // other case leaves the label empty and sends no success event.
                        product?.itemId == 1 -> {
                            productMonthlyDuration = "lifetime"
                        }
                        product?.itemType == 1 -> {
                            productMonthlyDuration = "week"
                        }
                        product?.itemType == 2 -> {
                            productMonthlyDuration = "month"
                        }
                        product?.itemType == 4 -> {
                            productMonthlyDuration = "year"
                        }
                    }
                    if (productMonthlyDuration.isNotEmpty()) {
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("purchase_%s_succ_submit_succ".format(productMonthlyDuration))
                    }
                    val mainConfig2 = MainConfig.getInstance()
                    val systemTime = System.currentTimeMillis()
                    val first = mainConfig2.getLong("first_start_time", 0)
                    // Whole days since first_start_time, by integer division; 3.5 days gives 3,
                    // which falls in the user_paid_7day range. With no stored value the default 0
                    // measures from the epoch, which lands in the over-30-day branch.
                    val time_first = (systemTime - first) / (1000 * 60 * 60 * 24)
                    // Every branch after this check sets subscriptions_num to true, so at most one
                    // user_paid event is sent while that flag stays stored.
                    if (mainConfig2.getBoolean("subscriptions_num", false)) {
                        // 订阅官功埋点只允许一次
                    } else if (time_first <= 1) {
                        mainConfig2.putBoolean("subscriptions_num", true)
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("user_paid_1day")
                    } else if (2 <= time_first && 7 >= time_first) {
                        mainConfig2.putBoolean("subscriptions_num", true)
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("user_paid_7day")
                    } else if (8 <= time_first && 30 >= time_first) {
                        mainConfig2.putBoolean("subscriptions_num", true)
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("user_paid_30day")
                    } else {
                        mainConfig2.putBoolean("subscriptions_num", true)
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("user_paid_over_30day")
                    }

                    // Message 2 is shown only when the refetched history is non-empty.
                    dispatch { showMessage(2, sku) }
                }
            }

            DbLogger.addRecord(
                "onAcknowledgeSuccess-isLaunch=${isLaunch} ${DisplayUtils.toDisplayString(purchaseHistory)}",
                "purchase"
            )
        }
    }


    companion object {
        /**
         * Wraps each item in ProductInfo with a null second argument, in input order, and
         * dispatches one ReplaceProductsAction; an empty input dispatches an empty replacement.
         */
        @JvmStatic
        fun showProducts(presenter: PurchasePresenter, products: List<TargetedItem>) {
            val productList = mutableListOf<ProductInfo>()
            for (product in products) {
                productList.add(ProductInfo(product, null))
            }
            presenter.dispatch(action = ReplaceProductsAction(productList))
        }
    }
}
