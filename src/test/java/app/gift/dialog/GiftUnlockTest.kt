/*
 * Taps gift-locked items in the Style page's font, emoji and decoration lists and follows each
 * dialog through to its unlock by rating, sharing or installing a recommended app. StubBackend
 * starts once per class. Before each test, the source's queue is cleared, the app's input method
 * is made the default and MainActivity is built. Unlocks are checked through database rows keyed
 * by item id, whose timestamps must fall inside the window set by hours, and through the started
 * activities, the notification and the follow-up dialog. The rated helper makes a gift offer
 * sharing or the recommended app instead of rating.
 */
package app.gift.dialog

import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.StubBackend
import app.apkinstall.AppRestart
import app.config.DataProviders
import app.config2.MainConfig
import app.keyboard.model.DecoListManager
import app.keyboard.model.EmojiListManager
import app.keyboard.model.FontListManager
import app.stats.SessionManager
import com.syretor.android.framework.uix.apkinstall.ApkInstall
import fonts.instagram.follower.R
import fonts.instagram.followers.main.MainActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A tap on a gift-locked item of the Style page's sub-tabs, and the dialog it opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GiftUnlockTest {
    private lateinit var main: MainActivity
    private val pages get() = main.tabManager.styleFragment!!.styleTabs
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read on every use through runBlocking, and treated by the tests as a count of hours.
     */
    private val hours get() = runBlocking { DataProviders.primary.getLastSyncTime() }

    @Before
    fun setUp() {
        AppRestart.started()
        runBlocking { DataProviders.primary.clearQueue(true) } // the recommendations the start fetches
        // The keyboard is on, so Main opens on the Style tab.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "fonts.instagram.follower/fonts.instagram.followers.ime.InsFontsIMS")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits on the wall clock for up to 15,000 ms, idling the main looper each round, and returns
     * the first non-null value. On timeout, check throws IllegalStateException with "timed out".
     */
    private fun <T> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Taps the item at [index] of row [row] of a sub-tab's list, whose rows hold the list [inner]. */
    private fun tap(list: () -> RecyclerView?, row: Int, inner: Int, index: Int): Dialog {
        // The list is passed as a supplier so it is read again until the page's binding exists.
        val rows = waitFor(list)
        rows.scrollToPosition(row)
        val cells = waitFor { rows.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<RecyclerView>(inner) }
        waitFor { cells.findViewHolderForAdapterPosition(index) }.itemView.performClick()
        // Callers cast this to the dialog they expect, so a different dialog fails with
        // ClassCastException.
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.click(id: Int) = findViewById<View>(id)!!.performClick()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * Drains every recorded start in order; generateSequence stops at the first null.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList()
    /**
     * Returns null until a notification with this id has been posted.
     */
    private fun unlockNotice() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(12234)

    /** The unlock lasts style_unlock_time hours from now. */
    private fun assertUnlockedFor(expiry: Long, before: Long) {
        // Both bounds add hours × 3,600,000 ms, one to a time taken before the tap and one to now.
        // With 72 hours the offset is 259,200,000 ms.
        assertTrue(expiry in before + hours * 3600_000..System.currentTimeMillis() + hours * 3600_000)
    }

    /** The user rated once: a gift then offers the recommended app, or sharing when there is none. */
    private fun rated() = MainConfig.getInstance().putBoolean("on_click_praise_dialog", true)

    @Test
    fun rateUnlocksTheGiftThenOpensTheWebStore() {
        // The lookup is retried until indexOfFirst finds the group instead of returning -1.
        val row = waitFor { FontListManager.groups.indexOfFirst { it.groupId == "FontClass_003" }.takeIf { it >= 0 } }
        val wide = FontListManager.groups[row].list.indexOfFirst { it.font.decoId == 100009 }
        val dialog = tap({ pages.stylePage.binding?.rvFontStyle }, row, R.id.rv_font_style, wide) as GiftRateDialog
        val before = System.currentTimeMillis()
        // On the rate dialog this button is the rate action, and it writes a cache row keyed by
        // the item's decoId.
        dialog.click(R.id.tv_share)
        val unlock = waitFor { DataDBManager.getInstance().cacheDao.findById(100009) }
        assertUnlockedFor(unlock.timestamp, before)
        assertTrue(MainConfig.getInstance().praiseDialogClicked)
        // No store app here: the store's web page opens.
        assertEquals("http://play.google.com/store/apps/details?id=fonts.instagram.follower", started().single().dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun shareUnlocksTheGiftThenOpensTheShareChooser() {
        rated()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "org.example.promo" }) // nothing to recommend
        val row = waitFor { EmojiListManager.groups.indexOfFirst { it.groupId == "EmojiClass_002" }.takeIf { it >= 0 } }
        val heart = EmojiListManager.groups[row].list.indexOfFirst { it.emoji.id == 200006 }
        val dialog = tap({ pages.emojiPage.binding?.rvEmoji }, row, R.id.rv_item_emoji, heart) as GiftShareDialog
        val before = System.currentTimeMillis()
        dialog.click(R.id.tv_share)
        // The shared emoji's unlock is stored in historyDao under its id.
        val unlock = waitFor { DataDBManager.getInstance().historyDao.findById(200006) }
        assertUnlockedFor(unlock.timestamp, before)
        val chooser = started().single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries an ACTION_SEND intent in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)!!.action)
        val freeDays = ShadowDialog.getLatestDialog()
        assertEquals("💖", freeDays.text(R.id.tv_gift_font))
        // The success text receives hours / 24 as whole days, e.g. 72 / 24 = 3.
        assertEquals(main.getString(R.string.free_use_three, (hours / 24).toString()), freeDays.text(R.id.tv_success_desc))
        assertTrue(waitFor { unlockNotice() } != null)
    }

    @Test
    fun installingTheRecommendedAppUnlocksTheGift() {
        rated()
        // Waits until SessionManager has at least one completed session before tapping.
        waitFor { SessionManager.completedSessions.takeIf { it.isNotEmpty() } }
        val row = waitFor { DecoListManager.decoGroups.indexOfFirst { it.groupId == "DecoClass_002" }.takeIf { it >= 0 } }
        val frame = DecoListManager.decoGroups[row].list.indexOfFirst { it.deco.decoId == 300006 }
        val item = DecoListManager.decoGroups[row].list[frame]
        val dialog = tap({ pages.decorationPage.binding?.rvDecoration }, row, R.id.rv_item_decoration, frame) as GiftDialog
        assertEquals("A gift for you", dialog.text(R.id.tv_gift_title))
        dialog.click(R.id.tv_share)
        // The pending install is stored as the package name, the item's character, its id and 2,
        // joined by commas.
        assertEquals("org.example.promo,${item.deco.character},300006,2", MainConfig.getInstance().getString("download_info", ""))
        val install = waitFor { started().firstOrNull { it.component?.className == ApkInstall::class.java.name } }
        // The installer receives the downloaded file's path, and the file is named after the
        // package plus ".apk".
        val apk = File(install.getStringExtra("apk_path")!!)
        assertEquals("org.example.promo.apk", apk.name)

        // The user allows the install and the installer reports the package in place.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Builds the installer activity from the captured intent.
        val installer = Robolectric.buildActivity(ApkInstall::class.java, install).setup()
        // The package appears with a lastUpdateTime of now, and an install source is set for it
        // below.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.promo"
            lastUpdateTime = System.currentTimeMillis()
        })
        shadowOf(app.packageManager).setInstallSourceInfo("org.example.promo", "com.android.vending", "com.android.vending")
        // Pausing and resuming runs the installer's resume handling again, now with the package
        // present.
        installer.pause().resume()

        assertEquals(item.deco.character, waitFor { ShadowDialog.getLatestDialog().takeIf { it is FreeThreeDayDialog } }.text(R.id.tv_gift_font))
        assertTrue(waitFor { unlockNotice() } != null)
        // The "x" default tells a cleared empty value apart from a missing key.
        assertEquals("", MainConfig.getInstance().getString("download_info", "x"))
        assertFalse(dialog.isShowing)
        // The same item object now has state 0.
        assertEquals(0, item.deco.state)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            StubBackend.start()
        }
    }
}
