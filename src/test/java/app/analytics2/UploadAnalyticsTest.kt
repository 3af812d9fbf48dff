/*
 * Drives event uploads against the stub backend. The backend stores each request under
 * store/statistic/<n>/request.json, so the number of entries counts requests. Uploads finish off
 * the test thread, so each test polls for the request count and an empty event table. The tests
 * cover four cases: grouping of repeated events, one request per group of version and params, the
 * upload interval, and the retry scheduled on the main looper after a failed send.
 */
package app.analytics2

import android.os.Looper
import android.os.SystemClock
import app.StubBackend
import app.config.DataProviders
import app.config.RemoteConfig
import app.stats.StatsBridge
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.analytics.AnalyticsManager as FontsAnalyticsManager

@RunWith(RobolectricTestRunner::class)
class UploadAnalyticsTest {
    private val manager = StatsBridge.StatsBridgeDefaults.IMPL as FontsAnalyticsManager
    private val db = AnalyticsManager::class.java.getDeclaredField("mAnalyticsDatabase")
        .apply { isAccessible = true }.get(manager) as AnalyticsDatabase
    /**
     * The directory is missing until the first request, so count() treats a null list as 0.
     */
    private val sent = File(StubBackend.store, "statistic")

    private fun count() = sent.list()?.size ?: 0
    private fun body(n: Int) = JSONObject(File(sent, "$n/request.json").readText())
    /**
     * Each item reads as "id,position,count", for example "5,2,2" for two identical events.
     */
    private fun item(body: JSONObject, i: Int) = body.getJSONArray("data").getJSONObject(i).let {
        "${it.getString("id")},${it.getString("position")},${it.getInt("count")}"
    }

    /**
     * Polls every 50 ms and fails after 20 seconds.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    /** Stores an event as an app of another version would have. */
    private fun store(version: Long, name: String, params: String) {
        // Each version gets its own database object with its own device id. Events of versions 2
        // and 3 must therefore go out in separate requests.
        val other = AnalyticsDatabase(version, "google_play")
        other.globalParam = JSONObject().put("language", "en").put("device_id", "d$version").toString()
        other.withDatabase(InsertEventAction(other, DownloadState().also { it.name = name; it.errorMessage = params }))
    }

    @Before
    fun clear() {
        // This also restores backend.url after the failure test points it at a closed port.
        StubBackend.start()
        db.deleteEvent(db.queryAllEvent())
    }

    @Test
    fun uploadRunsOnTheConfigIntervalSendsGroupedItemsDeletesAndStamps() {
        runBlocking { DataProviders.primary.flushQueue(true) }
        // With the config flushed, the interval reads 30 minutes.
        assertEquals(30 * 60_000L, runBlocking { manager.getUploadInterval() })
        val start = System.currentTimeMillis()
        // The last upload is stamped 31 minutes back, so the interval has passed and the next
        // event can start an upload.
        db.updateUploadTime(start - 31 * 60_000L)
        val before = count()
        // Two identical events merge into one item with count 2, and the third event makes an item
        // with count 1.
        manager.setDimension(5, 2)
        manager.setDimension(5, 2)
        manager.setDimension(7, 0)
        // Runs any work the events posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        await { count() == before + 1 && db.queryAllEvent().isEmpty() }
        val body = body(before + 1)
        assertEquals(listOf("5,2,2", "7,0,1"), listOf(item(body, 0), item(body, 1)))
        assertTrue(db.getUploadTime() >= start)
    }

    @Test
    fun eachGroupGoesOutAlone() {
        // Version 2 stores two identical events and version 3 stores one. This gives two requests:
        // "4,1,2" first, then "6,2,1".
        store(2, "f_font_item", """{"id":4,"position":1}""")
        store(3, "f_font_item", """{"id":6,"position":2}""")
        store(2, "f_font_item", """{"id":4,"position":1}""")
        val before = count()
        manager.uploadAnalytics(true)
        await { count() == before + 2 && db.queryAllEvent().isEmpty() }
        assertEquals("4,1,2", item(body(before + 1), 0))
        assertEquals("6,2,1", item(body(before + 2), 0))
    }

    @Test
    fun anUnforcedUploadWaitsForTheIntervalAForcedOneDoesNot() {
        // The interval is one hour and the last upload was a minute ago. The unforced call
        // therefore must not send.
        runBlocking { RemoteConfig.store.setLong("analytics_commit_interval_time", 3_600_000L) }
        db.updateUploadTime(System.currentTimeMillis() - 60_000L)
        store(1, "f_font_item", """{"id":1,"position":1}""")
        val before = count()
        manager.uploadAnalytics(false)
        // Gives a wrongly started upload time to reach the backend before the count is checked.
        Thread.sleep(1_500)
        assertEquals(before, count())
        assertEquals(1, db.queryAllEvent().size)
        manager.uploadAnalytics(true)
        await { count() == before + 1 && db.queryAllEvent().isEmpty() }
    }

    @Test
    fun aFailedUploadKeepsItsEventsAndIsRetriedForcedAMinuteLater() {
        val looper = shadowOf(Looper.getMainLooper())
        // Nothing listens on port 1, so the send fails.
        System.setProperty("backend.url", "http://127.0.0.1:1")
        db.updateUploadTime(0)
        store(1, "f_font_item", """{"id":2,"position":3}""")
        val before = count()
        manager.uploadAnalytics(true)
        // Waits until the main looper holds a task scheduled at least 59 seconds ahead, the retry.
        await { looper.lastScheduledTaskTime >= Duration.ofMillis(SystemClock.uptimeMillis() + 59_000) }
        assertEquals(1, db.queryAllEvent().size)
        // A failed send leaves the upload time as it was.
        assertEquals(0L, db.getUploadTime())

        StubBackend.start()
        // Advancing the clock by a minute runs the retry, which now reaches the restarted backend.
        looper.idleFor(Duration.ofSeconds(60))
        await { count() == before + 1 && db.queryAllEvent().isEmpty() }
        assertEquals("2,3,1", item(body(before + 1), 0))
    }
}
