/*
 * Copies the list's scroll state into PurchaseActivity; hasPendingPurchase is true whenever the
 * state is not 0, which is SCROLL_STATE_IDLE.
 */
package purchase

import androidx.recyclerview.widget.RecyclerView
import fonts.instagram.followers.purchase.PurchaseActivity

class PurchaseScrollListener(
    private val activity: PurchaseActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        activity.pendingRequestCode = newState
        activity.hasPendingPurchase = newState != 0
    }
}
