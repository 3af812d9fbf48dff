/*
 * Reacts to a product picked in the purchase list by setting up the free-trial label on
 * PurchaseActivity. Visibility is set first from itemType, and then the when below may refresh the
 * label.
 */
package purchase

import android.view.View
import fonts.instagram.followers.purchase.PurchaseActivity
import app.purchase.ui.PurchaseAdapter
import app.product.info.ProductInfo

class ProductInfoPresenter(private val activity: PurchaseActivity) : PurchaseAdapter.ItemSelectListener {

    override fun onItemSelected(productInfo: ProductInfo) {
        // The free-trial label is hidden for itemType 1.
        activity.mViewContainer.tvThreeDayFree.visibility =
            if (productInfo.product.itemType == 1) View.GONE else View.VISIBLE

        // Branches are tried in order, so itemId 1 reaches updateFreeTrialLabel whatever its
        // itemType. Other types get only the visibility set above.
        when {
            productInfo.product.itemId == 1 ->  PurchaseActivity.updateFreeTrialLabel(activity, productInfo)
            productInfo.product.itemType == 1 ->  {
                activity.mViewContainer.tvThreeDayFree.visibility = View.GONE
            }
            productInfo.product.itemType == 2 || productInfo.product.itemType == 3 || productInfo.product.itemType == 4   -> PurchaseActivity.updateFreeTrialLabel(activity, productInfo)
        }
    }

}
