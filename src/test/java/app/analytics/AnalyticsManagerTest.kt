/*
 * Checks the analytics manager behind StatsBridge. On start it sets the Firebase user properties.
 * Each event goes to Firebase, to a local per-name counter and to the event table. The event table
 * reuses DownloadState columns: totalBytes holds the version code, path holds the channel, url
 * holds the global parameter JSON, and errorMessage holds the event parameters.
 */
package app.analytics

import app.analytics2.AnalyticsDatabase
import app.stats.StatsBridge
import com.syretor.android.framework.utils.DeviceUtils
import common.util.DisplayUtils
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.analytics.test.AnalyticsDBManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsManagerTest {
    private val stats = StatsBridge.StatsBridgeDefaults.IMPL
    /**
     * The private database is read by reflection on each access, so the tests see the manager's
     * own instance.
     */
    private val events: AnalyticsDatabase
        get() = app.analytics2.AnalyticsManager::class.java.getDeclaredField("mAnalyticsDatabase")
            .apply { isAccessible = true }.get(stats) as AnalyticsDatabase

    @Test
    fun startInitialisesStatsBridgeWithItsDatabaseParametersAndStandIns() {
        val app = Fonts.instance
        val firebase = AnalyticsConfig.analytics!!
        assertEquals(app.channel, firebase.userProperties["app_channel"])
        assertEquals(DisplayUtils.getVersionCode(app).toString(), firebase.userProperties["app_version"])

        // The table is emptied first, so single() sees only the event logged next.
        events.deleteEvent(events.queryAllEvent())
        (stats as AnalyticsManager).onEvent("f_font_item", "{}")
        val event = events.queryAllEvent().single()
        assertEquals(DisplayUtils.getVersionCode(app), event.totalBytes)
        assertEquals(app.channel, event.path)
        assertEquals(DeviceUtils.deviceId, JSONObject(event.url).getString("device_id"))
    }

    @Test
    fun eventsReachFirebaseTheLocalCountersAndTheEventTable() {
        val counters = AnalyticsDBManager.instance.analyticsDao()
        // A counter that was never written counts as 0.
        val shown = counters.find("font_show")?.count ?: 0
        // As asserted here, setSessionId logs a font_show event with category conventional and
        // increments its counter by one.
        stats.setSessionId("font_show")
        val logged = AnalyticsConfig.analytics!!.events.last()
        assertEquals("font_show", logged.first)
        assertEquals("conventional", logged.second!!.getString("category"))
        assertEquals(shown + 1, counters.find("font_show")!!.count)

        events.deleteEvent(events.queryAllEvent())
        // A counter key carries the id and the position in brackets, for example f_font_item[3,7].
        val used = counters.find("f_font_item[3,7]")?.count ?: 0
        stats.setDimension(3, 7)
        assertEquals(used + 1, counters.find("f_font_item[3,7]")!!.count)
        // The parameters of the stored f_font_item row hold id 3 and position 7.
        val params = JSONObject(events.queryAllEvent().single { it.name == "f_font_item" }.errorMessage)
        assertEquals(3, params.getInt("id"))
        assertEquals(7, params.getInt("position"))
    }
}
