/*
 * Feeds SessionManager lists of orders and checks the type of the best session and the paid state.
 * No orders gives 1, and only an expired order gives 3 and not paying. Adding an active order
 * gives 2 and paying, with user_type 2 stored. A lifetime order gives 4 and becomes the best
 * session.
 */
package app.stats

import app.config.model.VersionRecord
import app.config2.UserConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    /**
     * Type of whichever session getBestSession picks.
     */
    private fun type() = SessionManager.getSessionType(SessionManager.getBestSession())

    /** The orders here stand for ones the server accepted: only a test may make the user paid. */
    @Test
    fun sessionTypeAndPaidStateFollowTheCheckedOrders() {
        val now = System.currentTimeMillis()
        try {
            SessionManager.updateSessions(mutableListOf())
            assertEquals(1, type())
            val expired = VersionRecord(2, 1, 1, now - 1000, now, "expired")
            SessionManager.updateSessions(mutableListOf(expired))
            assertEquals(3, type())
            assertFalse(SessionManager.isPaying())

            val active = VersionRecord(2, 1, 1, now + 86_400_000, now, "active")
            SessionManager.updateSessions(mutableListOf(expired, active))
            assertEquals(2, type())
            assertTrue(SessionManager.isPaying())
            assertEquals(2, UserConfig.lazyInstance.value.getInt("user_type"))

            SessionManager.updateSessions(mutableListOf(active, VersionRecord(1, 0, 1, 0, now, "lifetime")))
            assertEquals(4, type())
            assertEquals("lifetime", SessionManager.getBestSession()!!.text)
        } finally {
            // Runs even when an assertion fails, so later tests start unpaid.
            SessionManager.sessionList = null
        }
    }
}
