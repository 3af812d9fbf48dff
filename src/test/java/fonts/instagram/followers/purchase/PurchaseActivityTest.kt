/*
 * Opens PurchaseActivity with addLockDialog 3. It checks the product list and its selection, the
 * self-scrolling perks list and the close button, then the error dialogs after a failed subscribe
 * or a failed order check. waitFor alternates 100 ms of simulated main-looper time with a 50 ms
 * real sleep, so work the looper clock does not drive also gets real time. It fails after 150
 * rounds, which is 15 s simulated and 7.5 s real. open() calls StubBackend.start() and returns
 * once the adapter holds four products.
 */
package fonts.instagram.followers.purchase

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.StubBackend
import app.gift.dialog.BuyDialog
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import com.syretor.android.framework.message.SyretorMessageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Without a Play Store here, billing reports unavailable: the screen runs in the user's unpaid state. */
@RunWith(RobolectricTestRunner::class)
class PurchaseActivityTest {

    private fun waitFor(check: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The check runs after each looper step, so a condition that is already true returns
            // after the first 100 ms.
            if (check()) return
            Thread.sleep(50)
        }
        // Reached only when all 150 rounds end with the check still false.
        fail("timed out")
    }

    private fun open(): PurchaseActivity {
        StubBackend.start()
        val intent = Intent(RuntimeEnvironment.getApplication(), PurchaseActivity::class.java).putExtra("addLockDialog", 3)
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get()
        // Four items, matching the four products named in the first test.
        waitFor { activity.purchaseAdapter.itemCount == 4 }
        return activity
    }

    private fun latestBuyDialogText() =
        (ShadowDialog.getLatestDialog() as BuyDialog).findViewById<TextView>(R.id.tv_buy_context)!!.text.toString()

    @Test
    fun opensWithTheServersProductsThePerksAndTheClose() {
        val activity = open()
        assertFalse(activity.loadingDialog.isShowing)
        val adapter = activity.purchaseAdapter
        assertEquals(listOf("en_week", "en_month", "en_year", "en_lifetime"), adapter.items.map { it.productInfo.product.itemName })
        // No row has store details, yet row 0 must still show $1.99 below.
        assertTrue(adapter.items.all { it.productInfo.skuDetails == null })
        // en_year is the selection before any click.
        assertEquals("en_year", adapter.getSelectedProduct()!!.product.itemName)

        val rows = activity.mViewContainer.rvPurchaseList
        // Row 3 may not be laid out yet. Waiting until its view holder exists keeps the !! below
        // from meeting null.
        waitFor { rows.findViewHolderForAdapterPosition(3) != null }
        assertEquals("$1.99", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_money)!!.text.toString())
        rows.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals("en_lifetime", adapter.getSelectedProduct()!!.product.itemName)
        // After the lifetime row is picked, the line under the button stays visible but shows the
        // lifetime_cancel_anytime text.
        assertEquals(View.VISIBLE, activity.mViewContainer.tvThreeDayFree.visibility)
        assertEquals(activity.getString(R.string.lifetime_cancel_anytime), activity.mViewContainer.tvThreeDayFree.text.toString())

        // the perks list starts mid-way in its endless run and scrolls by itself
        val perks = activity.mViewContainer.rvPremiumInfo
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The adapter position of the first visible child after 1 s. A left edge below 0 shows the
        // list has already scrolled partway into an item.
        assertEquals(1073741820, perks.getChildAdapterPosition(perks.getChildAt(0)))
        assertTrue(perks.getChildAt(0).left < 0)

        activity.mViewContainer.imPurchaseClose.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun subscribeWithoutPlayShowsTheErrorAndDropsTheSpinner() {
        val activity = open()
        activity.mViewContainer.btSubscribe.performClick()
        // The spinner shows as soon as subscribe is clicked, before any error dialog.
        assertTrue(activity.loadingDialog.isShowing)
        waitFor { ShadowDialog.getLatestDialog() is BuyDialog }
        assertEquals(activity.getString(R.string.no_google_play), latestBuyDialogText())
        assertFalse(activity.loadingDialog.isShowing)
    }

    @Test
    fun retryAfterAFailedOrderCheckDropsTheSpinnerWhenNoOrderComesBack() {
        val activity = open()
        // Sends the failed-purchase action directly, so the service_error dialog appears without
        // any real order check.
        SyretorMessageManager.sendAction(Fonts.Actions.ACTION_FAILED_PURCHASE_MESSAGE)
        waitFor { ShadowDialog.getLatestDialog() is BuyDialog }
        assertEquals(activity.getString(R.string.service_error), latestBuyDialogText())
        // The dialog's tv_buy_cancel view starts the retry, which shows the spinner again.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_buy_cancel)!!.performClick()
        assertTrue(activity.loadingDialog.isShowing)
        // With no order coming back, the spinner must go away on its own while the activity stays
        // open.
        waitFor { !activity.loadingDialog.isShowing }
        assertFalse(activity.isFinishing)
    }
}
