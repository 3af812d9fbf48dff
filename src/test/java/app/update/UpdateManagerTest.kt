/*
 * Tests the app-update flow of the UpdateManager singleton against a stub backend. It covers the
 * check and its dialog, the download with progress, the hand-off to ApkInstall and its permission
 * step, and the store path. It also covers forced and failed updates, the installer's file checks
 * and the dialog listener. Values passed to the callbacks are gathered in results.
 * UpdateManager.instance keeps its apkDownloader between tests, so tearDown destroys and clears
 * it. idleUntil and startedActivities let a test wait for work on other threads and drain every
 * intent started.
 */
package app.update

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.StubBackend
import app.apkinstall.ApkInstaller
import app.apkinstall.AppRestart
import app.apkinstall.DialogController
import app.apkinstall.DownloadTaskState
import app.apkinstall.UpdateDialog
import app.config.model.VersionUpdate
import app.gift.dialog.BuyDialog
import app.util2.Md5Hasher
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.apkinstall.ApkInstall
import fonts.instagram.follower.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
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
class UpdateManagerTest {
    private lateinit var activity: Activity
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new list per test, since JUnit makes a new instance for each test method.
     */
    private val results = mutableListOf<Int>()

    @Before
    fun setUp() {
        AppRestart.started()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
        // Destroys and clears the downloader held by the singleton so the next test does not see
        // this test's downloader.
        UpdateManager.instance.apkDownloader?.destroy()
        UpdateManager.instance.apkDownloader = null
    }

    /**
     * Checks done before each round and fails after 15000 ms.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Builds an update to version 1.1 whose download defaults to update.apk on the stub backend
     * and whose what's-new text defaults to English "Version 1.1".
     */
    private fun update(gotoGp: Boolean, type: Int, url: String = StubBackend.url + "/files/update.apk",
                       whatIsNew: Map<String, String> = mapOf("en" to "Version 1.1")) = VersionUpdate(
        2, "1.1", url, "", gotoGp, type, whatIsNew, mapOf("en" to listOf("Fixes")),
        emptyList(), false, emptyList(), false, emptyList(), false, emptyList(), false
    )

    private fun latestDialog() = ShadowDialog.getLatestDialog()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * Drains the queue of started intents; the sequence stops at the first null.
     */
    private fun startedActivities() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun anUpdateIsDownloadedWithProgressAndHandedToTheInstaller() {
        runBlocking { UpdateManager.instance.checkUpdate(activity, false) { results += it } }
        // The callback is called twice during the check, first with 2 and then with 0.
        assertEquals(listOf(2, 0), results)
        val dialog = latestDialog() as AlertDialog
        assertEquals("Version 1.1", dialog.text(R.id.fuix_app_update_title))
        dialog.findViewById<View>(R.id.fuix_app_update_update_button)!!.performClick()
        val progress = mutableListOf<String>()
        // Registered after the click, so each progress broadcast records what the dialog's
        // progress text shows at that moment.
        SyretorMessageManager.register("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_PROGRESS") { _, _ ->
            progress += dialog.text(R.id.downloading_progress_text)
        }
        // The dialog closes itself when the download is done.
        idleUntil { !dialog.isShowing }
        assertEquals(activity.getString(R.string.have_downloadedn, "100%"), progress.last())
        val installs = startedActivities().filter { it.component?.className == ApkInstall::class.java.name }
        assertEquals(1, installs.size)
        val apk = File(installs[0].getStringExtra("apk_path")!!)
        // The downloaded file must have the same MD5 as the backend's update file.
        assertEquals("c81464587497e968288f90695996681f", apk.inputStream().use { Md5Hasher.md5Stream(it, false) })

        // The installer asks for the unknown-sources permission, then installs through the FileProvider.
        val install = Intent(app, ApkInstall::class.java).putExtra("apk_path", apk.path)
        // With install permission denied, the installer first opens the unknown-sources settings
        // screen.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val controller = Robolectric.buildActivity(ApkInstall::class.java, install).setup()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(controller.get()).nextStartedActivity.action)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Pausing and resuming after the grant makes the installer check again and start the
        // install view.
        controller.pause().resume()
        val view = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/vnd.android.package-archive", view.type)
        assertEquals("fonts.instagram.follower.apkinstall.ApkInstallFileProvider", view.data!!.authority)
        // The reader of the content URI gets read permission through this flag.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun noUpdateReportsLatestAndGotoGpOpensTheStore() {
        UpdateManager.instance.showUpdateDialog(activity, null, false, false) { results += it }
        // A null update reports -1 once.
        assertEquals(listOf(-1), results)
        // An update without what's-new text shows its dialog with an empty title.
        UpdateManager.instance.showUpdateDialog(activity, update(false, 1, whatIsNew = emptyMap()), false, false, null)
        assertEquals("", latestDialog().text(R.id.fuix_app_update_title))
        latestDialog().dismiss()

        val store = ComponentName("com.android.vending", "Store")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = store.packageName })
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
        })
        // A fake store app that handles market view intents, with the store named as its own
        // install source.
        shadowOf(app.packageManager).setInstallSourceInfo("com.android.vending", "com.android.vending", "com.android.vending")
        UpdateManager.instance.showUpdateDialog(activity, update(true, 1), false, false) { results += it }
        val dialog = latestDialog()
        assertEquals("Version 1.1", dialog.text(R.id.fuix_app_update_title))
        dialog.findViewById<View>(R.id.fuix_app_update_update_button)!!.performClick()
        // single() fails unless exactly one intent was started.
        val market = startedActivities().single()
        assertEquals("market://details?id=fonts.instagram.follower", market.dataString)
        // The intent is pinned to the store package.
        assertEquals("com.android.vending", market.`package`)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aForcedUpdateCannotBeDismissed() {
        // Type 2 with the third argument true is the forced case, and the close button is hidden.
        UpdateManager.instance.showUpdateDialog(activity, update(false, 2), true, false) { results += it }
        val dialog = latestDialog()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.fuix_app_update_close_button)!!.visibility)
        dialog.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The back press is ignored.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun aFailedDownloadShowsTheFailureDialog() {
        // The download URL points at missing.apk, and the test expects the failure path.
        UpdateManager.instance.showUpdateDialog(activity, update(false, 1, StubBackend.url + "/files/missing.apk"), false, false) { results += it }
        val dialog = latestDialog()
        dialog.findViewById<View>(R.id.fuix_app_update_update_button)!!.performClick()
        // Waits, while other threads run, until a BuyDialog is the latest dialog shown.
        idleUntil { latestDialog() is BuyDialog }
        assertFalse(dialog.isShowing)
        assertEquals(activity.getString(R.string.network_failure), latestDialog().text(R.id.tv_buy_context))
    }

    @Test
    fun theInstallerKeepsOneApkPathRejectsAWrongMd5AndTheDialogReportsShowThenDismiss() {
        val installer = ApkInstaller(activity)
        val apk = File(installer.resolveApkPath())
        // A second call yields the same path.
        assertEquals(apk.path, installer.resolveApkPath())
        // The directory may not exist yet, so it is created before writing.
        apk.parentFile!!.mkdirs()
        apk.writeText("not the update")
        installer.apkMd5 = "c81464587497e968288f90695996681f"
        assertTrue(installer.checkApkFile(apk.path).startsWith("md5 error"))
        // A file whose MD5 does not match gives a result starting with "md5 error" and is deleted.
        assertFalse(apk.exists())

        val events = mutableListOf<String>()
        val state = DownloadTaskState(installer.tag).apply {
            // These fields take a layout id and a style id here.
            progress = R.layout.dialog_update
            size = R.style.default_dialog
            listener = object : DialogController {
                override fun isShowing() = true
                override fun onShow(dialog: AlertDialog) { events += "show" }
                override fun onDismiss(dialog: AlertDialog) { events += "dismiss" }
                override fun onCancel(dialog: AlertDialog) {}
                override fun onProgress(dialog: AlertDialog, current: Long, total: Long) { events += "progress" }
                override fun onButton(dialog: AlertDialog, which: Int) {}
                override fun isEnabled() = true
                override fun onUpdate(dialog: AlertDialog) {}
            }
        }
        // The !! fails at once if create returns null.
        val dialog = UpdateDialog.create(activity, state)!!
        dialog.mUpdateButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialog.dismiss()
        // Sent after the dismiss.
        SyretorMessageManager.sendLocal(installer.newIntent("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_PROGRESS").putExtra("current", 1L).putExtra("total", 2L))
        shadowOf(Looper.getMainLooper()).idle()
        // Only show and dismiss arrive, so the progress sent after dismissal is not passed to the
        // listener.
        assertEquals(listOf("show", "dismiss"), events)
    }

    @Test
    fun aReplacedInstallerIsUnsubscribed() {
        UpdateManager.instance.showUpdateDialog(activity, update(false, 1), true, false) { results += it }
        val first = UpdateManager.instance.apkDownloader!!
        UpdateManager.instance.showUpdateDialog(activity, update(false, 1), true, false) { results += it }
        val second = UpdateManager.instance.apkDownloader!!
        assertNotEquals(first, second)
        // Bound references to the same method on the same object are equal in Kotlin, so
        // unregister can match them. false shows the first downloader was already unsubscribed
        // when it was replaced, and true shows the second was still subscribed.
        assertEquals(false, SyretorMessageManager.unregister("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK", first::onActionEvent))
        assertEquals(true, SyretorMessageManager.unregister("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK", second::onActionEvent))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Started once for the class, and each test's check and download calls read from it.
            StubBackend.start()
        }
    }
}
