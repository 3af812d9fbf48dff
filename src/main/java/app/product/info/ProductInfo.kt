/*
 * Pairs a configured item with its store details, null when none matched.
 */
package app.product.info

import app.config.model.TargetedItem
import com.android.billingclient.api.SkuDetails

data class ProductInfo(
    val product: TargetedItem,
    val skuDetails: SkuDetails?
)
