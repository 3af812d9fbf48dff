/*
 * Robolectric tests of the promotion and popup dialogs, run against a stub backend that the
 * companion starts once before any test. Each test gets a fresh bare Activity and a list of
 * recommend records loaded from the primary data provider. placement filters that list by type and
 * lets RecommendHelper pick one record. Every click that should launch something goes through
 * startedBy, which runs the click and then alternates between idling the main looper and polling
 * the shadow application for a started intent, until one appears or fifteen seconds pass.
 */
package app.gift.dialog

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.StubBackend
import app.apkinstall.AppRestart
import app.config.DataProviders
import app.config.model.CommonRecommend
import app.config2.MainConfig
import app.ellefen.RecommendHelper
import app.product.info.ProductInfo
import com.syretor.android.framework.uix.apkinstall.ApkInstall
import fonts.instagram.follower.R
import fonts.instagram.followers.purchase.PurchaseActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PromotionsTest {
    private lateinit var activity: Activity
    /**
     * Reloaded in every setUp and read by placement, so each test picks from the same backend
     * data.
     */
    private lateinit var recommends: List<CommonRecommend>
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppRestart.started()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // runBlocking waits for the suspending load, so recommends is filled before any test body
        // runs.
        recommends = runBlocking { DataProviders.primary.loadRecords(1, true) }
    }

    @After
    fun tearDown() {
        // Runs tasks still queued on the main looper, so work posted by one test does not spill
        // into the next.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The last assertion of eachPlacementActsByItsRecommendType expects null here for type 6 once
     * the recommended app is installed.
     */
    private fun placement(position: Int) = RecommendHelper.pickInstalled(recommends.filter { it.type == position })

    private fun startedBy(click: () -> Unit): Intent {
        click()
        // Deadline of 15000 ms, since clicks that download from the stub backend need time on
        // other threads.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the first intent queued by startActivity; if nothing was queued, the loop
            // goes on.
            shadowOf(app).nextStartedActivity?.let { return it }
            // Fails with IllegalStateException once the deadline passes with nothing started.
            check(System.currentTimeMillis() < end) { "nothing started" }
            Thread.sleep(20)
        }
    }

    /**
     * Shows a PopupDialog for the chosen record and source, presses its get-now button and returns
     * the intent that follows.
     */
    private fun popupClick(position: Int, source: Int) = startedBy {
        PopupDialog(activity, placement(position), source).apply { show() }.findViewById<View>(R.id.tv_free_get_now).performClick()
    }

    @Test
    fun theVipPromotionShowsTheWeeklyPriceAndOpensThePurchaseScreen() {
        val products = runBlocking { DataProviders.primary.getPendingItems(true) }
        MainConfig.pending.clear()
        // Replaces MainConfig.pending with the backend's products, each wrapped with a null second
        // argument, before the dialog is shown.
        MainConfig.pending.addAll(products.map { ProductInfo(it, null) })
        val vip = recommends.first { it.type == 5 }
        val dialog = PromotionDialog(activity, 1, 9, "Cat", vip).apply { show() }
        // The yearly 19.99 makes 0.38 a week.
        val unlockAll = dialog.findViewById<TextView>(R.id.tv_unlock_all_font)
        // The price is expected inside the unlock_all_fonts string as "($0.38)/week", not as a
        // bare number.
        assertEquals(activity.getString(R.string.unlock_all_fonts, "(\$0.38)/week"), unlockAll.text.toString())
        assertEquals("Cat", dialog.findViewById<TextView>(R.id.tv_font).text.toString())
        val purchase = startedBy { unlockAll.performClick() }
        assertEquals(PurchaseActivity::class.java.name, purchase.component!!.className)
        assertEquals(1, purchase.getIntExtra("addLockDialog", -1))
        // Starting the purchase screen also closes the dialog.
        assertFalse(dialog.isShowing)

        // Its download button acts like the gift's: the recommended app is downloaded and installed.
        val download = PromotionDialog(activity, 1, 9, "Cat", vip).apply { show() }.findViewById<View>(R.id.tv_download)
        val install = startedBy { download.performClick() }
        assertEquals(ApkInstall::class.java.name, install.component!!.className)
        // The download records the package, the font name "Cat" and the constructor's 9 and 1,
        // joined by commas, under download_info.
        assertEquals("org.example.promo,Cat,9,1", MainConfig.getInstance().getString("download_info", ""))
    }

    @Test
    fun eachPlacementActsByItsRecommendType() {
        // home bar: a web page
        assertEquals(StubBackend.url + "/files/promo.html", popupClick(2, 2).dataString)
        // drawer card: the store link of an app not installed yet
        assertEquals("market://details?id=org.example.promo", popupClick(3, 3).dataString)
        // home popup: the app is downloaded, then handed to the installer
        assertEquals(ApkInstall::class.java.name, popupClick(1, 1).component!!.className)
        // keyboard banner: a web page until the recommended app is installed, then that app opens
        assertEquals(1, placement(4)!!.actionType)
        val launcher = ComponentName("org.example.promo", "org.example.promo.Main")
        // Installing the package, naming the store as its install source and giving it a launcher
        // activity makes it both installed and launchable for the code under test.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = launcher.packageName })
        shadowOf(app.packageManager).setInstallSourceInfo(launcher.packageName, "com.android.vending", "com.android.vending")
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
        // With the app now installed, the keyboard banner launches its launcher component instead
        // of a web page.
        assertEquals(launcher, popupClick(4, 3).component)
        // the gift placement's download offer is not picked once its app is installed
        assertNull(placement(6))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Started before the first test's setUp, which loads its records from it.
            StubBackend.start()
        }
    }
}
