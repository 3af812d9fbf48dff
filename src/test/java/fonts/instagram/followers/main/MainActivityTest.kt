/*
 * Drives MainActivity under Robolectric and checks its tabs and title, the menu drawer, the VIP
 * button and the expiry dialog. Before each test, setUp sets three MainConfig values: keyboard
 * language type 0, the expiration-dialog flag false and an expiration time of 0. tearDown sets
 * SessionManager.sessionList back to null, so the paid order one test puts there does not reach
 * the next. Each test builds the activity through open(). Started activities are read back one per
 * nextStarted() call, oldest first.
 */
package fonts.instagram.followers.main

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.StubBackend
import app.config.model.VersionRecord
import app.config2.MainConfig
import app.gift.dialog.BuyDialog
import app.stats.SessionManager
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.purchase.PurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, so it is read on each use and gives the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
        MainConfig.getInstance().putInt("get_key_board_lan_type", 0)
        MainConfig.getInstance().putBoolean("expiration_dialog_show_hide", false)
        // 0 is the baseline. The expiry test overwrites it with a time one second in the past
        // before it opens the activity.
        MainConfig.getInstance().putLong("expiration_dialog", 0)
    }

    @After
    fun tearDown() {
        SessionManager.sessionList = null
    }

    private fun open(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Moves Robolectric's simulated main-looper clock by 500 ms and runs the posts that fall
        // due, without sleeping, so delayed work from startup has run before the first assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return main
    }

    /**
     * Removes and returns the oldest started intent not yet read, or null when none is left.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    /** The tab's own view is disabled; its custom view (added last) takes the clicks. */
    private fun clickTab(main: MainActivity, i: Int) =
        main.mViewContainer.tabLayout.getTabAt(i)!!.view.let { it.getChildAt(it.childCount - 1).performClick() }

    @Test
    fun tabsSwitchTheTitleTheMenuOpensTheDrawerAndVipOpensThePurchaseScreen() {
        // With another keyboard as the default the Setting tab comes first.
        val main = open()
        val title = main.mViewContainer.tvMainTitle
        // The pager starts on item 1, whose title is the keyboard string. Clicking tab 0 and then
        // tab 1 checks that the title follows the page both ways.
        assertEquals(1, main.mViewContainer.viewpager.currentItem)
        assertEquals(main.getString(R.string.keyboard), title.text.toString())
        clickTab(main, 0)
        assertEquals(0, main.mViewContainer.viewpager.currentItem)
        // Tab 0's title is compared with a literal here, not with a string resource.
        assertEquals("Fonts", title.text.toString())
        clickTab(main, 1)
        assertEquals(main.getString(R.string.keyboard), title.text.toString())

        main.mViewContainer.imMainMenu.performClick()
        // The drawer slides in as frames are drawn: draw some.
        val decor = main.window.decorView
        // A bitmap the size of the decor view, so each decor.draw below runs a full draw pass.
        val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        // 60 steps of 16 ms each give 960 ms of simulated time, with one draw after each step.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            decor.draw(canvas)
        }
        assertTrue(main.mSlideMenu.drawerLayout.isDrawerOpen(main.mSlideMenu.navigationView))

        main.mViewContainer.imMainVip.performClick()
        val purchase = nextStarted()
        assertEquals(PurchaseActivity::class.java.name, purchase.component!!.className)
        // The VIP button passes addLockDialog 3; the renew path below passes 5. -1 is only the
        // default returned when the extra is absent.
        assertEquals(3, purchase.getIntExtra("addLockDialog", -1))
    }

    /** A paid order (only a test may make one) hides the VIP button when the paid state is broadcast. */
    @Test
    fun theVipButtonFollowsThePaidState() {
        val main = open()
        assertEquals(View.VISIBLE, main.mViewContainer.imMainVip.visibility)
        val now = System.currentTimeMillis()
        // The record holds two times: now, and now plus 86 400 000 ms (one day).
        SessionManager.sessionList = mutableListOf(VersionRecord(2, 1, 1, now + 86_400_000, now, "GPA.1"))
        SyretorMessageManager.sendAction(Fonts.Actions.ACTION_UPDATE_USER_STATUS)
        // idle() runs the tasks already due on the main looper without moving the clock, so
        // anything the action posted there runs before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, main.mViewContainer.imMainVip.visibility)
    }

    @Test
    fun anExpiredOrderShowsTheRenewDialogAndTheNotificationOnce() {
        // One second in the past, so the stored expiration time has already gone by when open()
        // runs.
        MainConfig.getInstance().putLong("expiration_dialog", System.currentTimeMillis() - 1000)
        open()
        // The cast fails the test if the last dialog shown is not a BuyDialog.
        val dialog = ShadowDialog.getLatestDialog() as BuyDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.vip_expired), dialog.findViewById<TextView>(R.id.tv_buy_title)!!.text.toString())
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // "android.text" is the key of Notification.EXTRA_TEXT, the notification's content text.
        assertEquals(app.getString(R.string.vip_expired_tips),
            notifications.getNotification(0x3039).extras.getString("android.text"))
        // The flag is now true. The second open() below leaves it as it is and must show no
        // BuyDialog.
        assertTrue(MainConfig.getInstance().getBoolean("expiration_dialog_show_hide", false))

        // Clicking tv_buy_cancel must start the purchase screen with addLockDialog 5.
        dialog.findViewById<View>(R.id.tv_buy_cancel)!!.performClick()
        val renew = nextStarted()
        assertEquals(PurchaseActivity::class.java.name, renew.component!!.className)
        assertEquals(5, renew.getIntExtra("addLockDialog", -1))

        // Clears the shadow's record of dialogs, so getLatestDialog below can only return a dialog
        // from the second open().
        ShadowDialog.reset()
        open()
        assertFalse(ShadowDialog.getLatestDialog() is BuyDialog)
    }
}
