package purchase

import fonts.instagram.followers.databinding.ActivityPurchaseBinding
import fonts.instagram.followers.purchase.PurchaseActivity
import app.purchase.ui.PurchaseAdapter
import app.product.info.ProductInfo

class ProductInfoPresenter(private val activity: PurchaseActivity) : PurchaseAdapter.ItemSelectListener {

    override fun onItemSelected(productInfo: ProductInfo) {
        activity.mViewContainer.let {
            (it as ActivityPurchaseBinding).let {
                // 8 is View.GONE and 0 is View.VISIBLE, so the free-trial label is hidden for
                // itemType 1.
                it.tvThreeDayFree.visibility =
                    if (productInfo.product.itemType == 1) 8 else 0
            }
        }

        when {
            // The first match wins, so itemId 1 updates the label even when itemType is 1.
            // Unmatched types keep the visibility set above.
            productInfo.product.itemId == 1 ->  PurchaseActivity.updateFreeTrialLabel(activity, productInfo)
            productInfo.product.itemType == 1 ->  {
                activity.mViewContainer.let {
                    (it as ActivityPurchaseBinding).let {
                        it.tvThreeDayFree.visibility = 8
                    }
                }
            }
            productInfo.product.itemType == 2 || productInfo.product.itemType == 3 || productInfo.product.itemType == 4   -> PurchaseActivity.updateFreeTrialLabel(activity, productInfo)
        }
    }

}
