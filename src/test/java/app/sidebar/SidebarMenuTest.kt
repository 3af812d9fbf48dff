/*
 * Tests the side menu of MainActivity: its texts, the screens its entries start, how it shows a
 * paid order, the rate-us dialog and the promotion card. Each test starts the stub backend, sets
 * the keyboard language type to 0, builds a new MainActivity and then works on that activity's
 * mSlideMenu. The click helper presses a view, runs the main looper and pops the next started
 * intent from the shadow application. tearDown clears the session list so a paid state set here
 * does not reach other tests.
 */
package app.sidebar

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.StubBackend
import app.config.model.CommonRecommend
import app.config.model.DialogText
import app.config.model.VersionRecord
import app.config2.MainConfig
import app.gift.dialog.TipsDialog
import app.stats.SessionManager
import fonts.instagram.follower.R
import fonts.instagram.followers.about.AboutActivity
import fonts.instagram.followers.feedback.FeedbackActivity
import fonts.instagram.followers.main.MainActivity
import fonts.instagram.followers.purchase.PurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SidebarMenuTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var menu: SidebarMenu
    /**
     * The !! makes a missing view fail at once rather than later.
     */
    private fun text(id: Int) = menu.activity.findViewById<TextView>(id)!!.text.toString()
    private fun click(id: Int): Intent {
        menu.activity.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Returns null when the click started nothing.
        return shadowOf(app).nextStartedActivity
    }

    @Before
    fun open() {
        StubBackend.start()
        MainConfig.getInstance().putInt("get_key_board_lan_type", 0)
        // setup() runs the activity through create, start and resume, so the menu is built before
        // any test reads it.
        menu = Robolectric.buildActivity(MainActivity::class.java).setup().get().mSlideMenu
    }

    @After
    fun tearDown() {
        SessionManager.sessionList = null
    }

    @Test
    fun theCardTheEntriesAndTheVersion() {
        // With no sessions, the card offers the subscription.
        assertEquals("Subscribe to VIP", text(R.id.tv_menu_subscribe))
        assertEquals(app.getString(R.string.menu_now), text(R.id.tv_menu_now))
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals(app.getString(R.string.version, version), text(R.id.tv_version))

        val join = click(R.id.tv_menu_now)
        assertEquals(PurchaseActivity::class.java.name, join.component!!.className)
        // The sidebar opens the purchase screen with addLockDialog 4, where the promotion dialog
        // passes 1.
        assertEquals(4, join.getIntExtra("addLockDialog", -1))
        assertEquals(FeedbackActivity::class.java.name, click(R.id.ll_contact_us).component!!.className)
        assertEquals(AboutActivity::class.java.name, click(R.id.ll_about).component!!.className)
        val share = click(R.id.ll_share)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Share wraps a text/plain send intent in a chooser.
        assertEquals("text/plain", (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.type)

        // A paid order (only a test may make one) shows its number and expiry.
        val now = System.currentTimeMillis()
        // A record with order text GPA.7 and a far expiry in its fourth field.
        SessionManager.sessionList = mutableListOf(VersionRecord(2, 1, 1, 1_893_456_000_000, now, "GPA.7"))
        // The menu is refreshed by hand after each change to sessionList.
        menu.refreshPurchaseState()
        assertEquals(app.getString(R.string.order_num, "GPA.7"), text(R.id.tv_menu_unlock))
        assertEquals(app.getString(R.string.expire_on, "2030-01-01"), text(R.id.tv_menu_now))
        // A record whose first field is 1 and fourth field is 0, the shape SessionManagerTest uses
        // for a lifetime order, shows never_expire.
        SessionManager.sessionList = mutableListOf(VersionRecord(1, 0, 1, 0, now, "GPA.8"))
        menu.refreshPurchaseState()
        assertEquals(app.getString(R.string.never_expire), text(R.id.tv_menu_now))
    }

    /** No Play Store here, so "rate now" opens the web store. */
    @Test
    fun rateUsAsksThenOpensTheStore() {
        menu.activity.findViewById<View>(R.id.ll_rate_us)!!.performClick()
        // The cast fails the test if the latest dialog is not a TipsDialog.
        val dialog = ShadowDialog.getLatestDialog() as TipsDialog
        // The view with the cancel id carries the rate-now text, so it is the button that rates.
        val rate = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        assertEquals(app.getString(R.string.rate_now), rate.text.toString())
        rate.performClick()
        // The press is saved in MainConfig before the store opens.
        assertTrue(MainConfig.getInstance().getBoolean("on_click_praise_dialog", false))
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=fonts.instagram.follower"), store.data)
    }

    @Test
    fun thePromoCardActsByItsType() {
        // Only the action varies. All three cards share type 3, a web URL and one DialogText with
        // a store URL and a package that is not installed.
        fun promo(action: Int) = CommonRecommend(1, mapOf(), mapOf(), mapOf(), mapOf(), "", "", 3, action,
            "https://promo.example/page", listOf(DialogText("https://store.example/app", "com.example.notinstalled")),
            listOf(), false, listOf(), false, listOf(), false, listOf(), false, listOf(), false)
        RecommendClickListener(menu, promo(1)).onClick(menu.promotionButton)
        // Action 1 opens the web URL.
        assertEquals(Uri.parse("https://promo.example/page"), shadowOf(app).nextStartedActivity.data)
        RecommendClickListener(menu, promo(3)).onClick(menu.promotionButton)
        // Action 3 opens the URL of the first DialogText.
        assertEquals(Uri.parse("https://store.example/app"), shadowOf(app).nextStartedActivity.data)
        // A launch card whose app is not installed opens nothing.
        RecommendClickListener(menu, promo(4)).onClick(menu.promotionButton)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
