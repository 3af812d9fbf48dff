/*
 * Starts WelcomeActivity with four extras under a chosen locale. It checks the keyboard language
 * type stored afterwards, the pending product list, and the MainActivity intent it starts. start()
 * calls StubBackend.start(), sets the locale on Fonts.context's resources and builds the activity.
 * It then alternates 100 ms of looper time with a 50 ms real sleep and returns the first intent
 * started.
 */
package fonts.instagram.followers.welcome

import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import app.StubBackend
import app.config2.MainConfig
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    /** Starts the splash with the extras a keyboard tap gives it and returns the activity it opens. */
    private fun start(locale: Locale): Intent {
        StubBackend.start()
        // The app reads the locale through its first (process-wide) context.
        val res = Fonts.context.resources
        // The configuration is copied with only its locale changed, so the other settings stay as
        // they were.
        res.updateConfiguration(Configuration(res.configuration).apply { setLocale(locale) }, res.displayMetrics)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WelcomeActivity::class.java)
            .putExtra("type", 0).putExtra("name", "Bold").putExtra("itemID", 7).putExtra("promoteType", 2)
        Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup()
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // A non-local return from the inline repeat, so start() itself returns the first
            // intent started.
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        // Reached after 300 rounds, 30 s simulated and 15 s real, with no intent started.
        throw AssertionError("MainActivity was not opened")
    }

    @Test
    fun startSetsTheKeyboardLanguageSyncsAndOpensMainWithItsExtras() {
        MainConfig.getInstance().putInt("get_key_board_lan_type", -1)
        // Clearing pending means the product list checked below can only come from this start.
        MainConfig.pending.clear()
        val main = start(Locale.FRANCE)
        // With type -1 and a French locale, keyboardType ends up 2.
        assertEquals(2, MainConfig.getInstance().keyboardType)
        // the server's products, kept without store details (no Play Store here)
        assertEquals(listOf("en_week", "en_month", "en_year", "en_lifetime"), MainConfig.pending.map { it.product.itemName })
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // All four extras must reach the MainActivity intent unchanged.
        assertEquals(listOf(0, "Bold", 7, 2), listOf(main.getIntExtra("type", -1), main.getStringExtra("name"),
            main.getIntExtra("itemID", -1), main.getIntExtra("promoteType", -1)))
    }

    @Test
    fun aChosenKeyboardLanguageStaysAndOthersGetEnglish() {
        MainConfig.getInstance().putInt("get_key_board_lan_type", 5)
        // A chosen type, 5, is kept under a German locale. With -1 and a Japanese locale, the type
        // falls to 0.
        start(Locale.GERMANY)
        assertEquals(5, MainConfig.getInstance().keyboardType)
        MainConfig.getInstance().putInt("get_key_board_lan_type", -1)
        start(Locale.JAPAN)
        assertEquals(0, MainConfig.getInstance().keyboardType)
    }
}
