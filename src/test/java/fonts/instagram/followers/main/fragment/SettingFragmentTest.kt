/*
 * Tests the setting fragment inside MainActivity: the two-step keyboard guide, the sub-tabs that
 * appear once the app is the default keyboard, and the try-it screen. Before each test, open()
 * sets keyboard language type 0, builds and resumes MainActivity through a controller kept for
 * later lifecycle calls, and advances the main looper 500 ms. enableKeyboard() marks the keyboard
 * as enabled. Making it the default takes a Settings.Secure write plus an
 * ACTION_INPUT_METHOD_CHANGED broadcast. Results are read from started intents, toasts and view
 * visibility.
 */
package fonts.instagram.followers.main.fragment

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import app.StubBackend
import app.config2.MainConfig
import fonts.instagram.follower.R
import fonts.instagram.followers.main.InputGuideActivity
import fonts.instagram.followers.main.KeyboardActivity
import fonts.instagram.followers.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Setting tab of MainActivity; the system's keyboard list is Robolectric's input method manager. */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Component in package/class form, the format Settings.Secure.DEFAULT_INPUT_METHOD holds.
     * enableKeyboard builds its InputMethodInfo from the same package and class.
     */
    private val ime = "fonts.instagram.follower/fonts.instagram.followers.ime.InsFontsIMS"
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    /**
     * The !! throws NullPointerException if the tab manager has no setting fragment, so it is read
     * only after open() has idled.
     */
    private val setting get() = main.tabManager.settingFragment!!

    @Before
    fun open() {
        StubBackend.start()
        MainConfig.getInstance().putInt("get_key_board_lan_type", 0)
        // The controller is kept, not just its activity, so a test can call pause() and resume()
        // on it later.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(500)
    }


    /**
     * Moves the simulated main-looper clock by ms and runs what falls due; it does not sleep.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Replaces the enabled list with one entry for the app's input method service. The last
     * argument, the settings activity, is null.
     */
    private fun enableKeyboard() = shadowOf(app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .setEnabledInputMethodInfoList(listOf(InputMethodInfo("fonts.instagram.follower", "fonts.instagram.followers.ime.InsFontsIMS", "Fonts", null)))

    @Test
    fun theGuideOpensTheKeyboardSettingsWithTheOverlayAndPollsUntilTheKeyboardIsOn() {
        val guide = setting.mViewContainer.guideOne
        // While the keyboard is not enabled, only the first step is clickable.
        assertTrue(guide.flStartFonts.isEnabled)
        assertFalse(guide.flSwitchFonts.isEnabled)
        guide.flStartFonts.performClick()
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadowOf(app).nextStartedActivity.action)
        // The overlay intent appears only after the looper has moved on, and 100 ms is enough for
        // it.
        idle(100)
        val overlay = shadowOf(app).nextStartedActivity
        assertEquals(InputGuideActivity::class.java.name, overlay.component!!.className)
        // The overlay intent is passed back in, so the guide screen gets the extras the fragment
        // gave it.
        val guideScreen = Robolectric.buildActivity(InputGuideActivity::class.java, overlay).setup().get()
        guideScreen.mViewContainer.viewClose.performClick()
        assertTrue(guideScreen.isFinishing)
        // While the keyboard is still off, 2 s of looper time must start nothing.
        idle(2000)
        assertEquals(null, shadowOf(app).nextStartedActivity)

        enableKeyboard()
        // Once the keyboard is enabled, 600 ms must be enough for MainActivity to be started again
        // with FLAG_ACTIVITY_CLEAR_TOP set.
        idle(600)
        val back = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        idle(600)
        assertEquals(app.getString(R.string.select_an_input_method), ShadowToast.getTextOfLatestToast())
        // The timer field must be null once the keyboard has been found.
        assertEquals(null, setting.countDownTimer)
    }

    @Test
    fun switchShowsThePickerTheKeyboardChangeShowsTheSubTabs() {
        enableKeyboard()
        // The enabled list changed after open() resumed the activity. A pause and a resume come
        // before the check that the switch step is now enabled.
        controller.pause().resume()
        val binding = setting.mViewContainer
        assertTrue(binding.guideOne.flSwitchFonts.isEnabled)
        binding.guideOne.flSwitchFonts.performClick()
        assertEquals(app.getString(R.string.select_an_input_method), ShadowToast.getTextOfLatestToast())

        assertEquals(View.GONE, binding.llSetting.visibility)
        // Makes the app the default keyboard. The broadcast that follows gets 100 ms of looper
        // time to be handled.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime)
        app.sendBroadcast(Intent(Intent.ACTION_INPUT_METHOD_CHANGED))
        idle(100)
        assertEquals(View.GONE, binding.headSelectView.visibility)
        assertEquals(View.VISIBLE, binding.llSetting.visibility)
        assertEquals(app.getString(R.string.is_activated), ShadowToast.getTextOfLatestToast())
        // Three sub-tabs in this order: themes, language, layout. The pager behind them must hold
        // the same number of pages.
        assertEquals(listOf(R.string.title_tab_themes, R.string.title_tab_language, R.string.title_tab_layout).map { app.getString(it) },
            (0 until binding.coinTab.tabCount).map { binding.coinTab.getTabAt(it)!!.text.toString() })
        assertEquals(3, binding.viewpager2.adapter!!.itemCount)
    }

    @Test
    fun theTryItScreenClosesOnATapOutside() {
        // Built alone, without MainActivity, since closing on a tap outside only involves this
        // activity.
        val tryIt = Robolectric.buildActivity(KeyboardActivity::class.java).setup().get()
        tryIt.mViewContainer.clBlur.performClick()
        assertTrue(tryIt.isFinishing)
    }
}
