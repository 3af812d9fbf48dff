/*
 * Drives the InsFontsIMS input method against a real EditText in a Robolectric activity. start()
 * binds the service, starts input on the field's InputConnection, attaches the input view and
 * calls onStartInputView; after that, km, keys and view reach into the live KeyboardManager,
 * FontsIme and KeyboardView. Taps are built as down and up touch events at a key's centre, and the
 * panel helpers scroll RecyclerViews and click view holders, idling the main looper after each
 * step so posted work lands before the assertions. unbind() releases input and resets the saved
 * keyboard language type after each test.
 */
package fonts.instagram.followers.ime

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.StubBackend
import app.config.model.CommonRecommend
import app.config.model.DialogText
import app.config2.MainConfig
import app.data.dao.FavoritesDetails
import app.keyboard.KeyboardManager
import app.keyboard.model.DecoListManager
import app.keyboard.model.EmojiListManager
import app.keyboard.model.FontListManager
import app.keyboard.model.LanguageConfig
import app.keyboard.panel.FontsIme
import app.keyboard.recommend.KeyboardRecommendTask
import app.stats.SessionManager
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.ime.core.KeyboardView
import fonts.instagram.followers.main.KeyboardActivity
import fonts.instagram.followers.main.db.DataDBManager
import fonts.instagram.followers.welcome.WelcomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The keyboard (InsFontsIMS) typing into an EditText of another app, job by job. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InsFontsIMSTest {
    private lateinit var ims: InsFontsIMS
    private lateinit var edit: EditText
    /**
     * This getter fails if the service has no keyboardManager, so it is usable only after start().
     */
    private val km: KeyboardManager get() = ims.keyboardManager!!
    private val keys: FontsIme get() = km.keyBoardContainer
    private val view: KeyboardView get() = keys.binding.keyboardView
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Binds the keyboard to an EditText of [packageName] and shows its view under the text. */
    private fun start(packageName: String = "org.example.chat", activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()): InsFontsIMS {
        StubBackend.start()
        FontListManager.currentFont = null // each test starts in the default font
        ims = Robolectric.setupService(InsFontsIMS::class.java)
        // An activity that already has a keyboard_ed field (as KeyboardActivity does) is reused;
        // otherwise a new EditText is placed in a vertical LinearLayout.
        edit = activity.findViewById<EditText>(R.id.keyboard_ed) ?: EditText(activity).also {
            activity.setContentView(LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; addView(it) })
        }
        edit.requestFocus()
        val info = EditorInfo()
        val connection = edit.onCreateInputConnection(info)
        // The package name is set after onCreateInputConnection has filled info, so the keyboard
        // sees the given app. keyboardMidHide acts differently for another app and for this app's
        // own package.
        info.packageName = packageName
        ims.onBindInput()
        (ims.onCreateInputMethodInterface() as InputMethod).startInput(connection, info)
        val input = ims.onCreateInputView()
        (edit.parent as? LinearLayout ?: activity.window.decorView as android.view.ViewGroup).addView(input)
        ims.onStartInputView(info, false)
        idle()
        return ims
    }

    @After
    fun unbind() {
        // The check skips this when a test failed before start() assigned ims.
        if (::ims.isInitialized) ims.onUnbindInput()
        // -1 is the same value FontsTest reads before any language is chosen.
        MainConfig.getInstance().putInt("get_key_board_lan_type", -1)
    }

    /**
     * Both lookups return -1 when no key matches, and tap() rejects that.
     */
    private fun keyIndex(label: String) = view.keyboard.keys.indexOfFirst { it.label?.toString() == label }
    private fun code(code: Int) = view.keyboard.keys.indexOfFirst { it.codes[0] == code }

    /**
     * Every event of one gesture shares the down time; at defaults to now.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float, down: Long, at: Long = SystemClock.uptimeMillis()) =
        v.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0))

    /** Taps the key at [index] of [v]'s keyboard. */
    private fun tap(index: Int, v: KeyboardView = view) {
        assertTrue("no such key", index >= 0)
        val key = v.keyboard.keys[index]
        // The touch lands at the key's centre.
        val x = key.x + key.width / 2f
        val y = key.y + key.height / 2f
        val down = SystemClock.uptimeMillis()
        touch(v, MotionEvent.ACTION_DOWN, x, y, down)
        // Down and up follow with no delay, so this is a tap and not a long press.
        touch(v, MotionEvent.ACTION_UP, x, y, down)
        idle()
    }

    /** Picks the font [id] in the keys' font strip. */
    private fun useFont(id: Int) {
        val strip = keys.binding.fontStyleList
        // This assumes the strip's adapter positions follow FontListManager.fonts.
        val position = FontListManager.fonts.indexOfFirst { it.font.decoId == id }
        // The strip is scrolled first because findViewHolderForAdapterPosition returns null for
        // rows that are not laid out.
        strip.scrollToPosition(position); idle()
        strip.findViewHolderForAdapterPosition(position)!!.itemView.performClick(); idle()
    }

    /** Taps the item at [index] of row [row] of a panel's list, whose rows hold the list [inner]. */
    private fun cell(list: RecyclerView, row: Int, inner: Int, index: Int) {
        // The outer row and then the inner cell are scrolled into view before the lookup, for the
        // same reason.
        list.scrollToPosition(row); idle()
        val cells = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(inner)!!
        cells.scrollToPosition(index); idle()
        cells.findViewHolderForAdapterPosition(index)!!.itemView.performClick(); idle()
    }

    @Test
    fun keysTypeInTheChosenFontWithShiftDeleteEnterSpaceAndPages() {
        start()
        useFont(100003) // Bold
        assertEquals("𝐪", view.keyboard.keys[0].label)
        tap(keyIndex("𝐡")); tap(keyIndex("𝐢"))
        // Code -1 is shift; one tap capitalises only the next letter, so the following "𝐢" is
        // lower case again.
        tap(code(-1)); tap(keyIndex("𝐇")); tap(keyIndex("𝐢"))
        tap(code(32))
        // -11 opens the number page, whose keys are also labelled in the font, and -14 goes back
        // to letters.
        tap(code(-11)); tap(keyIndex("𝟏")); tap(keyIndex("\$")); tap(code(-14))
        assertEquals("𝐡𝐢𝐇𝐢 𝟏\$", edit.text.toString())
        // Code -5 removes the "$" and code 10 adds a newline; the page ends on lowerKeyboard
        // because shift covered one letter only.
        tap(code(-5))
        tap(code(10))
        assertEquals("𝐡𝐢𝐇𝐢 𝟏\n", edit.text.toString())
        assertTrue(view.keyboard === keys.lowerKeyboard)
    }

    @Test
    fun longPressOpensThePopupInTheFontAndSwipesAct() {
        start()
        useFont(100006) // Double-struck
        val down = SystemClock.uptimeMillis()
        val e = view.keyboard.keys[keyIndex("𝕖")]
        touch(view, MotionEvent.ACTION_DOWN, e.x + 5f, e.y + 5f, down)
        // One second of looper time passes the long-press delay, and the popup opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.miniKeyboardOnScreen && view.popupKeyboard.isShowing)
        val popup = view.miniKeyboard!!
        // The popup's first key is the same letter with a combining grave accent, shown in the
        // font.
        assertEquals("𝕖̀", popup.keyboard.keys[0].label)
        // Lifting the finger types nothing; only the tap on the popup key commits it, and that tap
        // also closes the popup.
        touch(view, MotionEvent.ACTION_UP, e.x + 5f, e.y + 5f, down)
        tap(0, popup)
        assertEquals("𝕖̀", edit.text.toString())
        assertFalse(view.miniKeyboardOnScreen || view.popupKeyboard.isShowing)

        // A fast fling to the left deletes; one that ends slowly types the key it began on
        edit.setText("ab"); edit.setSelection(2)
        fun fling(vararg points: Pair<Float, Long>) {
            val t = SystemClock.uptimeMillis()
            points.forEachIndexed { i, (x, dt) ->
                touch(view, if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.lastIndex) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE, x, 5f, t, t + dt)
            }
            idle()
        }
        val right = view.width - 5f
        // The move from the right edge to x = 5 in 40 ms counts as a fast fling and removes one
        // character, "b".
        fling(right to 0L, right / 2 to 20L, 5f to 40L)
        assertEquals("a", edit.text.toString())
        // The later moves cover 5 px per 50 ms, so the gesture ends slowly and types the key under
        // its starting point, at the right end of the top row.
        fling(right to 0L, 20f to 20L, 15f to 100L, 10f to 150L, 5f to 200L)
        assertEquals("a𝕡", edit.text.toString())
    }

    @Test
    fun aFreeFontOfTheStripBecomesCurrentALockedOneOpensItsUnlockView() {
        start()
        val transfers = mutableListOf<Any?>()
        // Records the type and dataBase extras of each ACTION_DATA_TRANSFER.
        SyretorMessageManager.register(Fonts.Actions.ACTION_DATA_TRANSFER) { _: Context, i -> transfers += i.extras?.get("type") to i.getStringExtra("dataBase") }
        useFont(100004) // Italic, free
        assertEquals(100004, FontListManager.currentFont!!.decoId)
        // Picking the font sends one message, of type 1, carrying the font's name in that font,
        // and stores a usage row.
        assertEquals(listOf(1 to "𝐼𝑡𝑎𝑙𝑖𝑐"), transfers)
        assertTrue(DataDBManager.getInstance().usageDao.findAll().any { it.fontId == 100004 })
        assertEquals("𝑞", view.keyboard.keys[0].label)
        // A locked font shows the unlock view and leaves the current font as it was.
        useFont(100007) // Mono, VIP
        assertEquals(View.VISIBLE, keys.binding.unlockView.visibility)
        assertEquals(100004, FontListManager.currentFont!!.decoId)
        keys.binding.unlockBtn.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, opened.component!!.className)
        // The unlock screen gets type 0, the font id and promoteType 2; a locked emoji sends type
        // 1 instead.
        assertEquals(listOf(0, 100007, 2), listOf(opened.getIntExtra("type", -1), opened.getIntExtra("itemID", -1), opened.getIntExtra("promoteType", -1)))
        assertEquals(View.GONE, keys.binding.unlockView.visibility)
    }

    private fun menu(position: Int) {
        km.mContainer.menuList.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun theMenuBarPanelsInsertOpenTheAppAndSwitchTheLanguage() {
        // The favourite is inserted before start(), so the favourites list already holds it.
        DataDBManager.getInstance().settingDao.insert(FavoritesDetails("𝐥𝐨𝐯𝐞"))
        start()
        val flipper = km.mContainer.fontMainContainer
        menu(1)
        // Menu 1 shows the emoji panel as child 2 of the flipper.
        assertEquals(2, flipper.displayedChild)
        val smileys = EmojiListManager.groups.indexOfFirst { it.groupId == "EmojiClass_001" }
        // Finds the smileys group's row and taps the emoji with the given id inside that row's
        // list.
        fun emoji(id: Int) = cell(km.mEmotionViewContainer.mContainer.rvEmoji, smileys, R.id.rv_item_emoji,
            EmojiListManager.groups[smileys].list.indexOfFirst { it.emoji.id == id })
        emoji(200002)
        assertEquals("😂", edit.text.toString())
        emoji(200004) // VIP
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(listOf(1, 200004, 2), listOf(opened.getIntExtra("type", -1), opened.getIntExtra("itemID", -1), opened.getIntExtra("promoteType", -1)))
        assertEquals("😎", opened.getStringExtra("name"))

        menu(2)
        val frames = DecoListManager.decoGroups.indexOfFirst { it.groupId == "DecoClass_001" }
        // Taps the first decoration with state 0; it inserts a frame with "<text>" selected and
        // returns to the keyboard.
        cell(km.mDecorationViewContainer.mContainer.rvDecoration, frames, R.id.rv_item_decoration,
            DecoListManager.decoGroups[frames].list.indexOfFirst { it.deco.state == 0 })
        assertEquals("<text>", edit.text.substring(edit.selectionStart, edit.selectionEnd))
        assertEquals(0, flipper.displayedChild) // SHOW_KEYBOARD

        menu(3)
        edit.setText("")
        // Menu 3 lists the favourites, and tapping one types it and returns to the keyboard.
        km.keyboardViewHolder.binding.rvFavorites.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("𝐥𝐨𝐯𝐞", edit.text.toString())
        assertEquals(0, flipper.displayedChild)

        menu(4)
        assertEquals(5, flipper.displayedChild)
        // Row 0, item 2 of the language list sets keyboardType 2; the letter page then starts with
        // a and z, and only languageSection remains in the sections.
        cell(km.toolbarContainer.binding.rvLanLayout, 0, R.id.rv_lan_layout, 2) // Français
        assertEquals(2, MainConfig.getInstance().keyboardType)
        assertEquals(listOf('a'.code, 'z'.code), keys.lowerKeyboard.keys.take(2).map { it.codes[0] })
        assertEquals(listOf(LanguageConfig.languageSection), LanguageConfig.sections)
        km.mContainer.keyboardBack.performClick()
        idle()
        assertEquals(0, flipper.displayedChild)

        menu(5)
        // Menu 5 opens WelcomeActivity with type 3.
        val skin = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, skin.component!!.className)
        assertEquals(3, skin.getIntExtra("type", -1))
    }

    @Test
    fun theKeyboardFollowsTheAppsMessages() {
        start()
        val flipper = km.mContainer.fontMainContainer
        keys.binding.keyboardMidHide.performClick() // another app: SHOW_FONT opens the font panel
        idle()
        assertEquals(1, flipper.displayedChild)
        val row = FontListManager.groups.indexOfFirst { it.groupId == "FontClass_001" }
        // A free font picked in the panel becomes current and returns to the keyboard, child 0.
        cell(km.fontContainer.binding.rvFontStyle, row, R.id.rv_font_style, 1) // Bold, free: SHOW_KEYBOARD
        assertEquals(0, flipper.displayedChild)
        assertEquals("𝐪", view.keyboard.keys[0].label)

        useFont(100007) // VIP: its unlock view shows
        // ACTION_UPDATE_USER_STATUS hides the unlock view that the locked font opened.
        SyretorMessageManager.sendAction(Fonts.Actions.ACTION_UPDATE_USER_STATUS)
        idle()
        assertEquals(View.GONE, keys.binding.unlockView.visibility)
    }

    /**
     * Builds a promo in which only position and action vary. The test shows action 1 opening the
     * page URL, 3 opening the market link, and 4 opening nothing when its app is not installed.
     */
    private fun promo(position: Int, action: Int) = CommonRecommend(
        7L, mapOf("en" to "Title $action"), mapOf("en" to "Text"), mapOf("en" to "Go"), emptyMap(), "", "", position, action,
        "https://example.org/page", listOf(DialogText("market://details?id=org.example.promo", "org.example.promo")),
        emptyList(), false, emptyList(), false, emptyList(), false, emptyList(), false, emptyList(), false
    )

    @Test
    fun theBackgroundRefreshLoadsThePromosThatActByType() {
        StubBackend.start()
        start()
        // runBlocking waits for the suspend task to finish; afterwards the stored last-check time
        // is still 0.
        runBlocking { KeyboardRecommendTask.run() }
        assertEquals(0L, MainConfig.getInstance().getLong("get_key_board_last_check_time", 0L))
        idle()
        assertNotNull(SessionManager.currentSession)
        assertEquals(View.VISIBLE, km.mContainer.menuPromotion.visibility)
        km.mContainer.menuPromotion.performClick()
        // The promotion menu item opens an activity with type 4.
        assertEquals(4, shadowOf(app).nextStartedActivity.getIntExtra("type", -1))

        for ((action, expected) in listOf(1 to "https://example.org/page", 3 to "market://details?id=org.example.promo")) {
            // lastSession is set directly, and opening menu 1 shows its popup with the title for
            // that action.
            SessionManager.lastSession = promo(4, action)
            menu(1)
            assertEquals(View.VISIBLE, km.mContainer.flPopup.visibility)
            assertEquals("Title $action", km.mContainer.tvPromotionTitle.text.toString())
            km.mContainer.tvPromotionBth.performClick()
            assertEquals(expected, shadowOf(app).nextStartedActivity.dataString)
        }
        // A launch banner whose app is not installed opens nothing.
        SessionManager.lastSession = promo(4, 4)
        menu(1)
        km.mContainer.tvPromotionBth.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        // SessionManager keeps these sessions in shared state, so the test clears them at the end.
        SessionManager.currentSession = null
        SessionManager.lastSession = null
    }

    @Test
    fun theTryItScreenShowsTheKeyboardAndClosesWithIt() {
        val activity = Robolectric.buildActivity(KeyboardActivity::class.java).setup().get()
        // Lets 400 ms of delayed main-looper work run before the soft input is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        assertTrue(shadowOf(imm).isSoftInputVisible)
        // Passes this app's own package name and the activity, so the keyboard binds to its
        // keyboard_ed field.
        start(app.packageName, activity)
        assertTrue(edit.hasFocus())
        tap(keyIndex("k"))
        assertEquals("k", edit.text.toString())
        keys.binding.keyboardMidHide.performClick() // this app: CLOSE_KEYBOARD
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shiftGoesFromOneCapitalToCapsLockAndBack() {
        start()
        // Trace: one shift gives "A" and then a lower-case "b"; two quick shifts turn on caps
        // lock, so "C" and "D" both stay capitals; a third shift turns it off, and "e" ends as
        // "AbCDe".
        tap(code(-1)); tap(keyIndex("A")); tap(keyIndex("b"))
        tap(code(-1)); tap(code(-1))
        assertTrue(keys.upperKeyboard.modifierKeys[0].on)
        tap(keyIndex("C")); tap(keyIndex("D"))
        tap(code(-1))
        assertFalse(keys.upperKeyboard.modifierKeys[0].on)
        tap(keyIndex("e"))
        assertEquals("AbCDe", edit.text.toString())
    }

    @Test
    fun modeKeysSwitchPagesAndReturnToTheLetterPageLeft() {
        start()
        // Shift is on when the number page opens.
        tap(code(-1)); tap(code(-11))
        assertTrue(view.keyboard === keys.numberKeyboard)
        tap(code(-13))
        assertTrue(view.keyboard === keys.symbolKeyboard)
        tap(code(-11))
        assertTrue(view.keyboard === keys.numberKeyboard)
        // -14 returns to upperKeyboard because shift was on before the letters were left.
        tap(code(-14))
        assertTrue(view.keyboard === keys.upperKeyboard)
    }
}
