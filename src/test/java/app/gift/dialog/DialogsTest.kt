package app.gift.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.apkinstall.AppRestart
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
        AppRestart.started()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Dialog.view(id: Int) = findViewById<View>(id)!!
    private fun Dialog.text(id: Int) = (view(id) as TextView).text.toString()

    @Test
    fun buyShowsItsTitleContentImageAndClose() {
        val dialog = BuyDialog(activity).apply {
            closeVisible = true
            setTitleText(R.string.failed)
            setContentText(R.string.network_failure)
            setImageResId(R.mipmap.win_taskfailed_wrong_icon)
            setCancelAction(R.string.retry) { clicks += it }
            show()
        }
        assertEquals(activity.getString(R.string.failed), dialog.text(R.id.tv_buy_title))
        assertEquals(activity.getString(R.string.network_failure), dialog.text(R.id.tv_buy_context))
        assertEquals(activity.getString(R.string.retry), dialog.text(R.id.tv_buy_cancel))
        assertEquals(View.GONE, dialog.view(R.id.tv_font_style).visibility)
        dialog.view(R.id.tv_buy_cancel).performClick()
        assertEquals(listOf<Dialog>(dialog), clicks)
        assertTrue(dialog.isShowing)
        dialog.view(R.id.im_buy_close).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(View.GONE, BuyDialog(activity).apply { show() }.view(R.id.im_buy_close).visibility)
    }

    @Test
    fun tipsRunsItsVisibleButtonAndHidesTheOthers() {
        val dialog = TipsDialog(activity).apply {
            contextText = "Rate us"
            imageResId = R.mipmap.icon_star_rating
            confirmVisible = false
            titleVisible = false
            cancelText = "Rate now"
            cancelListener = { clicks += it }
            show()
        }
        assertEquals("Rate us", dialog.text(R.id.tv_remind_context))
        assertEquals(View.GONE, dialog.view(R.id.tv_confirm).visibility)
        assertEquals(View.GONE, dialog.view(R.id.v_interval).visibility)
        assertEquals(View.GONE, dialog.view(R.id.tv_remind_title).visibility)
        dialog.view(R.id.tv_cancel).performClick()
        assertEquals(listOf<Dialog>(dialog), clicks)
        dialog.view(R.id.im_close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun loadingSpinsAndOnlyABackListenerLetsBackClose() {
        val locked = LoadingDialog(activity).apply { show() }
        assertEquals(activity.getString(R.string.waiting), locked.text(R.id.tv_loading_text))
        val spinner = locked.view(R.id.lv_loading)
        val start = spinner.rotation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNotEquals(start, spinner.rotation)
        locked.onBackPressed()
        assertTrue(locked.isShowing)
        locked.dismiss()

        val closable = LoadingDialog(activity).apply {
            message = "Checking"
            backPressListener = { clicks += it }
            show()
        }
        assertEquals("Checking", closable.text(R.id.tv_loading_text))
        closable.onBackPressed()
        assertFalse(closable.isShowing)
        assertEquals(listOf<Dialog>(closable), clicks)
    }
}
