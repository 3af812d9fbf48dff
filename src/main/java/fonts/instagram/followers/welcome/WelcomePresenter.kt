/*
 * Fills the shared MainConfig.pending list with pending items from the primary data provider,
 * pairing each item with billing product details when they are available. getProductLists2 does
 * nothing while the list already has entries. Otherwise it waits for the billing connection,
 * queries four fixed product ids and matches the results to items by name. Every path that fills
 * the list clears it and then adds all items, and every return gives back the same ApiResult.
 */
package fonts.instagram.followers.welcome

import app.billing.purchase.PurchaseRepository
import app.config.ApiResult
import app.config.DataProviders
import app.config.model.TargetedItem
import app.product.info.ProductInfo
import app.config2.MainConfig
import app.welcome.coroutines.PurchaseCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter
import app.log.DbLogger
import common.util.DisplayUtils

class WelcomePresenter : SyretorActivityBasePresenter<PurchaseCallback>() {
    suspend fun getProductLists2(
    ): ApiResult<Boolean> {
        // A non-empty list counts as already loaded, so the list has to be cleared before a later
        // call will rebuild it.
        if (MainConfig.pending.isNotEmpty()) {

            return ApiResult(true, true, "", "")
        }

        val userProductList = mutableListOf<ProductInfo>()
        val data = DataProviders.primary
        val pendingItems = data.getPendingItems(false)

        // The connection result is used as a success flag, and a failed connection falls through
        // to the branch without details.
        val resultCode = PurchaseRepository.awaitConnection()
        val usePurchases = resultCode && pendingItems.isNotEmpty()
        if (!usePurchases) {
            // Without a billing connection or without items, keep the items without SKU details
            for (item: TargetedItem in pendingItems) {
                userProductList.add(ProductInfo(item, null))
            }

            MainConfig.pending.clear()
            MainConfig.pending.addAll(userProductList)
            return ApiResult(true, true, "", "")
        }

        val skuItems = mutableListOf<String>()
        skuItems.add("en_week")
        skuItems.add("en_month")
        skuItems.add("en_year")
        skuItems.add("en_lifetime")

        val skuDetailsList: MutableList<SkuDetails> = mutableListOf<SkuDetails>()
        // Each id is queried on its own, one call after another, and an id that returns no details
        // adds nothing to the list.
        for (skuId in skuItems) {
            // The lifetime plan is queried as an in-app product, every other plan as a subscription
            if (skuId == "en_lifetime") {
                skuDetailsList.addAll(PurchaseRepository.querySkuDetails(BillingClient.SkuType.INAPP, listOf(skuId)))
            } else {
                skuDetailsList.addAll(PurchaseRepository.querySkuDetails(BillingClient.SkuType.SUBS, listOf(skuId)))
            }
        }
        // The details gathered from all four queries are logged under the purchase tag before
        // matching.
        DbLogger.addRecord("getProductLists() skuDetailsList:${DisplayUtils.toDisplayString(skuDetailsList)}", "purchase")

        for (item: TargetedItem in pendingItems) {
            // Items are matched to details by product id. The first match wins, and an item
            // with no matching details is still kept, with null details.
            var sd = skuDetailsList.firstOrNull { it.sku == item.itemName }
            userProductList.add(ProductInfo(item, sd))
        }

        if(userProductList.isEmpty()) {
            for (item: TargetedItem in pendingItems) {
                userProductList.add(ProductInfo(item, null))
            }
        }

        MainConfig.pending.clear()
        MainConfig.pending.addAll(userProductList)
        return ApiResult(true, true, "", "")
    }

}
