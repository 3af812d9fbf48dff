/*
 * Loads the pending item list and queries store details for its in-app and subscription entries.
 * It then hands the presenter one ProductInfo per item. When the billing connection fails or there
 * are no items, it shows the raw items instead.
 */
package app.purchase.products

import app.billing.purchase.PurchaseRepository
import app.config.DataProviders
import app.config.model.TargetedItem
import app.product.info.ProductInfo
import app.log.DbLogger
import app.log.Logger
import common.util.DisplayUtils
import fonts.instagram.followers.purchase.presenter.PurchasePresenter

class ProductListsFetcher(private val presenter: PurchasePresenter) {

    suspend fun getProductLists() {
        val skuIds: List<TargetedItem>? = DataProviders.primary.getPendingItems(true)
        val connecting = PurchaseRepository.awaitConnection()

        // orEmpty turns a null item list into an empty one for this fallback.
        if (!connecting || skuIds.isNullOrEmpty()) {
            PurchasePresenter.showProducts(presenter, skuIds.orEmpty())
            return
        }

        // itemId 1 selects in-app ids and 2 subscription ids. An item with any other value is
        // never queried and ends up with null details.
        val inappSkus: List<String> = skuIds.filter { it.itemId == 1 }.map { it.itemName }.toMutableList()
        val subSkus: List<String> = skuIds.filter { it.itemId == 2 }.map { it.itemName }.toMutableList()

        val inappDetails = PurchaseRepository.querySkuDetails("inapp", inappSkus)
        val subDetails = PurchaseRepository.querySkuDetails("subs", subSkus)

        val allDetails = subDetails + inappDetails

        DbLogger.addRecord("getProductLists() skuDetailsList:${DisplayUtils.toDisplayString(allDetails)}",
            "purchase"
        )

        val infos = mutableListOf<ProductInfo>()
        for (item in skuIds) {
            // Matches the store sku against itemName and takes the first hit. An unmatched item
            // keeps null details rather than being dropped.
            val detail = allDetails.firstOrNull { it.sku == item.itemName }
            infos.add(ProductInfo(item, detail))
        }

        if (infos.isEmpty()) {
            PurchasePresenter.showProducts(presenter, skuIds)
        } else {
            // Passes the items to the view through the presenter's dispatch, in the same order as
            // skuIds.
            presenter.dispatch { showItems(infos) }
        }
    }
}
