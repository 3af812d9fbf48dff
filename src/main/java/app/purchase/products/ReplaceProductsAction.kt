/*
 * Wraps a product list as a view action that shows it when invoked.
 */
package app.purchase.products

import app.product.info.ProductInfo
import app.purchase.view.PurchaseView

class ReplaceProductsAction(private val products: List<ProductInfo>) : (PurchaseView) -> Unit {
    override fun invoke(view: PurchaseView) {
        view.showItems(products)
    }
}
