/*
 * Handles PurchaseActivity clicks chosen by type: type 0 acts like the back button, and type 1
 * starts buying the selected product. Type 1 ignores repeated clicks, tags the stats session by
 * plan, shows the loading dialog and hands the product to the PurchasePresenter.
 */
package unnamed

import android.view.View
import app.stats.StatsBridge
import fonts.instagram.followers.purchase.PurchaseActivity
import fonts.instagram.followers.purchase.presenter.PurchasePresenter

class PurchaseClickListener(val type: Int, val `object`: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (`object` as PurchaseActivity).onBackPressed()
            }
            1 -> {
                // For example, if the last accepted click was at 5000 ms, a click at 5800 returns
                // early and one at 6000 goes ahead and becomes the new lastClickTime.
                System.currentTimeMillis().apply {
                    if (this - (`object` as PurchaseActivity).lastClickTime < 1000)
                        return
                    (`object` as PurchaseActivity).lastClickTime = this
                }

                (`object` as PurchaseActivity).apply {
                    val selected = purchaseAdapter.getSelectedProduct()
                    // With no product selected nothing happens, but the timestamp has already been
                    // updated, so another click within a second is also ignored.
                    selected ?: return
                    // itemId 1 counts as lifetime whatever its itemType. Otherwise itemType 1, 2
                    // and 4 map to week, month and year, and any other type sets no session id,
                    // though the purchase still starts.
                    if (selected.product.itemId == 1) {
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId(String.format("purchase_%s", "lifetime"))
                    } else {
                        when (selected.product.itemType) {
                            1 -> {
                                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId(String.format("purchase_%s", "week"))
                            }
                            2 -> {
                                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId(String.format("purchase_%s", "month"))
                            }
                            4 -> {
                                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId(String.format("purchase_%s", "year"))
                            }
                        }
                    }

                    // The loading dialog is shown before startPurchase runs.
                    loadingDialog.show()
                    (presenter as PurchasePresenter).startPurchase(false, this, selected.product)
                }
            }
        }
    }
}
