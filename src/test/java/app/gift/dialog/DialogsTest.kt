/*
 * Checks the button and back handling of BuyDialog, TipsDialog and LoadingDialog, each shown over
 * a plain Activity built before every test. Callbacks append the dialog they receive to clicks, so
 * a test can assert that a callback ran once and with its own dialog. tearDown drains the main
 * looper so work posted during a test runs before it ends.
 */
package app.gift.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import fonts.instagram.follower.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private lateinit var activity: Activity
    private val clicks = mutableListOf<Dialog>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * !! fails the test if the shown layout has no view with that id.
     */
    private fun Dialog.view(id: Int) = findViewById<View>(id)!!
    private fun Dialog.text(id: Int) = (view(id) as TextView).text.toString()

    @Test
    fun buyCancelRunsItsActionAndStaysOpenOnlyCloseDismisses() {
        val dialog = BuyDialog(activity).apply {
            setCancelAction(R.string.retry) { clicks += it }
            show()
        }
        // Cancel runs the action with the dialog but leaves it open; only the close icon dismisses
        // it.
        dialog.view(R.id.tv_buy_cancel).performClick()
        assertEquals(listOf<Dialog>(dialog), clicks)
        assertTrue(dialog.isShowing)
        dialog.view(R.id.im_buy_close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun tipsHidesTheDividerWithTheConfirmButtonAndCloses() {
        val dialog = TipsDialog(activity).apply {
            // Hiding the confirm button also hides the v_interval divider.
            confirmVisible = false
            show()
        }
        assertEquals(View.GONE, dialog.view(R.id.v_interval).visibility)
        dialog.view(R.id.im_close).performClick()
        assertFalse(dialog.isShowing)
        // A second dialog with default settings checks that confirm also dismisses.
        val confirmable = TipsDialog(activity).apply { show() }
        confirmable.view(R.id.tv_confirm).performClick()
        assertFalse(confirmable.isShowing)
    }

    @Test
    fun loadingSpinsAndOnlyABackListenerLetsBackClose() {
        val locked = LoadingDialog(activity).apply { show() }
        assertEquals(activity.getString(R.string.waiting), locked.text(R.id.tv_loading_text))
        val spinner = locked.view(R.id.lv_loading)
        val start = spinner.rotation
        // Advancing 300 ms of looper time runs the spinner animation, so its rotation moves away
        // from the starting value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNotEquals(start, spinner.rotation)
        // With no back listener set, back is ignored and the dialog stays up.
        locked.onBackPressed()
        assertTrue(locked.isShowing)
        locked.dismiss()

        val closable = LoadingDialog(activity).apply {
            message = "Checking"
            backPressListener = { clicks += it }
            show()
        }
        assertEquals("Checking", closable.text(R.id.tv_loading_text))
        // Once a listener is set, back dismisses the dialog and passes it to the listener.
        closable.onBackPressed()
        assertFalse(closable.isShowing)
        assertEquals(listOf<Dialog>(closable), clicks)
    }
}
