package app.gift.dialog

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.StubBackend
import app.apkinstall.AppRestart
import app.config.DataProviders
import app.config2.MainConfig
import app.database.DecoCharacter
import app.keyboard.model.DecoListManager
import app.stats.FontClassManager
import com.syretor.android.framework.uix.apkinstall.ApkInstall
import fonts.instagram.follower.R
import fonts.instagram.followers.main.db.DataDBManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GiftUnlockTest {
    private lateinit var activity: Activity
    private val app get() = RuntimeEnvironment.getApplication()
    private val hours get() = runBlocking { DataProviders.primary.getLastSyncTime() }

    @Before
    fun setUp() {
        AppRestart.started()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun Dialog.click(id: Int) = findViewById<View>(id)!!.performClick()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()
    private fun unlockNotice() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(12234)

    /** The unlock lasts style_unlock_time hours from now. */
    private fun assertUnlockedFor(expiry: Long, before: Long) {
        assertTrue(expiry in before + hours * 3600_000..System.currentTimeMillis() + hours * 3600_000)
    }

    @Test
    fun rateUnlocksTheGiftThenOpensTheWebStore() {
        val dialog = GiftRateDialog(activity, 0, 7, "Bold").apply { show() }
        val before = System.currentTimeMillis()
        dialog.click(R.id.tv_share)
        val row = waitFor { DataDBManager.getInstance().cacheDao.findById(7) }
        assertUnlockedFor(row.timestamp, before)
        assertTrue(MainConfig.getInstance().praiseDialogClicked)
        // No store app here: the store's web page opens.
        assertEquals("http://play.google.com/store/apps/details?id=fonts.instagram.follower", started().single().dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun shareUnlocksTheGiftThenOpensTheShareChooser() {
        val dialog = GiftShareDialog(activity, 1, 3, "Smile").apply { show() }
        val before = System.currentTimeMillis()
        dialog.click(R.id.tv_share)
        val row = waitFor { DataDBManager.getInstance().historyDao.findById(3) }
        assertUnlockedFor(row.timestamp, before)
        val chooser = started().single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)!!.action)
        val freeDays = ShadowDialog.getLatestDialog()
        assertEquals("Smile", freeDays.text(R.id.tv_gift_font))
        assertEquals(activity.getString(R.string.free_use_three, (hours / 24).toString()), freeDays.text(R.id.tv_success_desc))
        assertTrue(waitFor { unlockNotice() } != null)
    }

    @Test
    fun installingTheRecommendedAppUnlocksTheGift() {
        val gift = runBlocking { DataProviders.primary.loadRecords(1, true) }.first { it.type == 6 }
        // What a tap on the gift-locked decoration stores: unlocked while the package is installed.
        FontClassManager.scheduleType2(5, "org.example.promo", true, false)
        waitFor { DataDBManager.getInstance().fontDao.findById(5) }
        val deco = DecoCharacter(5, "Deco", "Class_1", 0, 1, 0, 0)
        assertEquals(1, DecoListManager.checkInstallState(deco, DataDBManager.getInstance().fontDao))
        val dialog = GiftDialog(activity, "Deco", 2, 5, gift).apply { show() }
        assertEquals(gift.titles["en"], dialog.text(R.id.tv_gift_title))
        dialog.click(R.id.tv_share)
        assertEquals("org.example.promo,Deco,5,2", MainConfig.getInstance().getString("download_info", ""))
        val install = waitFor { started().firstOrNull { it.component?.className == ApkInstall::class.java.name } }
        val apk = File(install.getStringExtra("apk_path")!!)
        assertEquals("org.example.promo.apk", apk.name)

        // The user allows the install and the installer reports the package in place.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val installer = Robolectric.buildActivity(ApkInstall::class.java, install).setup()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.promo"
            lastUpdateTime = System.currentTimeMillis()
        })
        shadowOf(app.packageManager).setInstallSourceInfo("org.example.promo", "com.android.vending", "com.android.vending")
        installer.pause().resume()

        assertEquals("Deco", waitFor { ShadowDialog.getLatestDialog().takeIf { it is FreeThreeDayDialog } }.text(R.id.tv_gift_font))
        assertTrue(waitFor { unlockNotice() } != null)
        assertEquals("", MainConfig.getInstance().getString("download_info", "x"))
        assertFalse(dialog.isShowing)
        assertEquals(0, DecoListManager.checkInstallState(deco, DataDBManager.getInstance().fontDao))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            StubBackend.start()
        }
    }
}
