/*
 * Drives AboutActivity and ContributorsActivity under Robolectric against StubBackend. It covers
 * the version label, the update check when online and offline, the already-latest case, the
 * acknowledgements list read from a raw resource, and the two legal links. Results that arrive off
 * the main thread are awaited with waitFor, which runs the main looper between polls. tearDown
 * destroys the apkDownloader held by the shared UpdateManager and clears it after each test, so a
 * download started by one test does not remain for the next.
 */
package fonts.instagram.followers.about

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.StubBackend
import app.update.UpdateManager
import fonts.instagram.follower.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
    }

    @After
    fun tearDown() {
        UpdateManager.instance.apkDownloader?.destroy()
        UpdateManager.instance.apkDownloader = null
    }

    /**
     * Polls up to 500 times, 20 ms apart, which is about 10 seconds. Main-looper tasks run before
     * each check so that posted results become visible, and the test fails once the polls run out.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /** The host's network has no internet capability until a test gives it one. */
    private fun online() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /**
     * Builds the activity and takes it through create, start and resume before returning it.
     */
    private fun open() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    @Test
    fun showsTheVersionAndTheCheckOffersTheServersUpdate() {
        online()
        val activity = open()
        assertEquals("Version 1.0", activity.mViewContainer.tvAppVersion.text.toString())
        activity.mViewContainer.llUpdates.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The loading dialog shows check_update_tip while the request is in flight.
        assertEquals(app.getString(R.string.check_update_tip), activity.updateDialog!!.findViewById<TextView>(R.id.tv_loading_text)!!.text.toString())
        // The update offer arrives as an AlertDialog whose title carries the server's version, and
        // the loading dialog has been dismissed by then.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("Version 1.1", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.fuix_app_update_title)!!.text.toString())
        assertFalse(activity.updateDialog!!.isShowing)
    }

    @Test
    fun theCheckSaysOfflineOrLatestWhenTheServerHasNoNewerVersion() {
        // With the installed version code raised to 2, the online check ends in the already-latest
        // toast rather than in an update dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 2
        val activity = open()
        activity.mViewContainer.llUpdates.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Without online(), the check ends during this idle, without waiting on the backend, in a
        // dialog that shows network_failure.
        val offline = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_buy_context)!!.text.toString()
        assertEquals(app.getString(R.string.network_failure), offline)
        assertFalse(activity.updateDialog!!.isShowing)
        online()
        activity.mViewContainer.llUpdates.performClick()
        // The toast is awaited because it comes only after the network answer.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.already_latest_version), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.updateDialog!!.isShowing)
    }

    @Test
    fun acknowledgementsListTheLibrariesAndTheLinksOpenABrowser() {
        val activity = open()
        activity.mViewContainer.llAcknowledgements.performClick()
        // nextStartedActivity takes the recorded intent, and the same intent is used to start
        // ContributorsActivity.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ContributorsActivity::class.java.name, next.component!!.className)
        val contributors = Robolectric.buildActivity(ContributorsActivity::class.java, next).setup().get()
        val list = contributors.mViewContainer.rrContributors
        val lines = app.resources.openRawResource(R.raw.acknowledgements).bufferedReader().readLines()
        // The list has one row for each line of the raw acknowledgements file.
        assertEquals(lines.size, list.adapter!!.itemCount)
        assertEquals("AndroidX - Apache License 2.0", (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())

        // Each link's intent is taken before the next tap, so each tap yields its own URI.
        val links = listOf(activity.mViewContainer.tvTermsOfService, activity.mViewContainer.tvPrivacyPolicy).map {
            it.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            intent.data
        }
        assertEquals(listOf(Uri.parse("https://www.legal-pages.example/eula"), Uri.parse("https://www.app-site.example/privacy")), links)
    }
}
