/*
 * Tests font lock state kept in cacheDao rows of PackageUpdate, which pair a deco id with a
 * package name and an expiry timestamp. resolveFontStatus reads the row for a font and returns 0
 * while the font is unlocked and 2 when it is locked. It resets rows whose time has run out, and a
 * row that names a package unlocks once that package is installed. The second test rebuilds the
 * font groups and checks that scheduleType0 grants a timed unlock, updates every list item for the
 * font and sends ACTION_UPDATE_USER_STATUS.
 */
package app.keyboard.model

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import app.data.dao.PackageUpdate
import app.stats.FontClassManager
import app.stats.SessionManager
import com.syretor.android.framework.message.SyretorMessageManager
import deco.store.DecoRepository
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.main.db.DataDBManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnlockStatusTest {

    private val app = RuntimeEnvironment.getApplication()
    private val fontStatus = DataDBManager.getInstance().cacheDao
    /**
     * Deco 100007 in FontClass_002, which the group build marks with lock state 2.
     */
    private val mono = DecoRepository.findGroupItems("FontClass_002").first { it.decoId == 100007 }

    private fun install(packageName: String) {
        // Marks the package installed and gives it the store as install source.
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })
        shadowOf(app.packageManager).setInstallSourceInfo(packageName, "com.android.vending", "com.android.vending")
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 300 rounds of idling the main looper and sleeping 20 ms, about six seconds of
        // sleep in total, before failing.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun statusRowsUnlockByExpiryOrInstalledPackageAndExpiredRowsAreReset() {
        val now = System.currentTimeMillis()
        // An expiry one minute ahead counts as unlocked.
        fontStatus.insert(PackageUpdate(100007, "", now + 60_000))
        assertEquals(0, FontListManager.resolveFontStatus(mono, fontStatus))

        fontStatus.insert(PackageUpdate(100007, "", now - 1))
        assertEquals(2, FontListManager.resolveFontStatus(mono, fontStatus))
        // The expired row is cleared to an empty package name and timestamp 0.
        fontStatus.findById(100007).let { assertEquals("" to 0L, it.packageName to it.timestamp) }

        // A row naming a package with timestamp 0 stays locked until that package is installed.
        fontStatus.insert(PackageUpdate(100007, "com.example.unlocks.font", 0))
        assertEquals(2, FontListManager.resolveFontStatus(mono, fontStatus))
        install("com.example.unlocks.font")
        assertEquals(0, FontListManager.resolveFontStatus(mono, fontStatus))
        // the installed package turns into a timed unlock
        waitFor { fontStatus.findById(100007).timestamp > now }
    }

    /**
     * A lambda, so each call reads the current groups after reloadFontClasses rebuilds them.
     */
    private val wide = { FontListManager.groups.flatMap { it.list }.filter { it.font.decoId == 100009 } }

    @Test
    fun grantUnlocksForStyleUnlockTimeAndBroadcastsTheNewState() {
        SessionManager.sessionList = null
        FontListManager.lastFontVersion = -1
        FontClassManager.reloadFontClasses()
        assertTrue(wide().isNotEmpty())
        // A row with no package and timestamp 0 leaves 100009 locked, so updatePopularStatus sets
        // its items to state 1.
        fontStatus.insert(PackageUpdate(100009, "", 0))
        FontClassManager.updatePopularStatus()
        assertTrue(wide().all { it.font.state == 1 })

        val received = mutableListOf<String?>()
        val receiver = { _: Context, intent: Intent -> received += intent.action }
        SyretorMessageManager.register(Fonts.Actions.ACTION_UPDATE_USER_STATUS, receiver)
        val before = System.currentTimeMillis()
        FontClassManager.scheduleType0(100009, "", false, true)
        waitFor { wide().all { it.font.state == 0 } && received.isNotEmpty() }
        // Unregisters the same lambda so later broadcasts do not add to this list.
        SyretorMessageManager.unregister(Fonts.Actions.ACTION_UPDATE_USER_STATUS, receiver)
        val expiry = fontStatus.findById(100009).timestamp
        // 72 * 3_600_000 ms is 72 hours. The window runs from the time before the call to the time
        // after it, so clock movement during the wait is allowed.
        assertTrue(expiry in before + 72 * 3_600_000L..System.currentTimeMillis() + 72 * 3_600_000L)
    }
}
