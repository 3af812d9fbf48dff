/*
 * Walks PromoteChecker through the promotion rules on one checker and one config. The rules are:
 * nothing in the first day after first start, at least the interval (3 hours) since the last
 * dialog, and fewer shows than the limit (2). With first start 25 hours back, the recommend with
 * id 7 is shown even with a dialog just shown and the count at 2. That call stores the id and
 * resets the count to 0. Later calls then keep to the interval and the count.
 */
package app.billing.purchase

import app.config.RemoteConfig
import app.config.model.CommonRecommend
import app.config2.MainConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromoteCheckerTest {

    @Test
    fun promoWaitsForTheFirstDayTheIntervalAndTheCount() = runBlocking {
        val hour = 3_600_000L
        val now = System.currentTimeMillis()
        val config = MainConfig.getInstance()
        // the promotion config: at most 2 shows, 3 hours apart
        RemoteConfig.store.setLong("main_page_recommend_show_interval", 3)
        RemoteConfig.store.setLong("main_page_recommend_show_times", 2)
        val recommend = CommonRecommend(7, emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", "", 1, 1, "", emptyList(),
            emptyList(), false, emptyList(), false, emptyList(), false, emptyList(), false, emptyList(), false)
        val checker = PromoteChecker.instance

        config.putLong("first_start_time", now - hour)
        // First start one hour ago is within the first day, so nothing is shown.
        assertFalse(checker.shouldShowPromote(recommend))

        config.putLong("first_start_time", now - 25 * hour)
        config.putInt("show_dialog_num", 2)
        config.putLong("main_promote_last_dialog_time", now)
        assertTrue(checker.shouldShowPromote(recommend))
        assertEquals(7L, config.recommendId)
        assertEquals(0, config.showDialogNum)

        config.putLong("main_promote_last_dialog_time", now - hour)
        // One hour after the last dialog is under the 3-hour interval; four hours is over it.
        assertFalse(checker.shouldShowPromote(recommend))
        config.putLong("main_promote_last_dialog_time", now - 4 * hour)
        assertTrue(checker.shouldShowPromote(recommend))
        config.putInt("show_dialog_num", 2)
        // With the count back at the limit of 2, the promotion is refused.
        assertFalse(checker.shouldShowPromote(recommend))
    }
}
