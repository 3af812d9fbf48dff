package purchase

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.purchase.ui.PremiumInfoAdapter

class ScrollToCenterTask(
    private val layoutManager: LinearLayoutManager,
    private val recyclerView: RecyclerView
) : Runnable {
    /**
     * Must run after a PremiumInfoAdapter is attached, or the cast throws.
     */
    override fun run() {
        (recyclerView.adapter as PremiumInfoAdapter)
            .apply {
                // Start in the middle of the endless list, aligned to the first item
                layoutManager.scrollToPositionWithOffset(
                    1073741823 - 1073741823 % items.size,
                    0
                )
            }
    }
}
