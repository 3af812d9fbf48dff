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
import app.StubBackend
import app.config.model.CommonRecommend
import app.config.model.DialogText
import app.config2.MainConfig
import app.data.dao.FavoritesDetails
import app.keyboard.KeyboardManager
import app.keyboard.font.SwipeDetector
import app.keyboard.model.DecoListManager
import app.keyboard.model.EmojiItem
import app.database.DecoStyle
import app.keyboard.model.FontListManager
import app.keyboard.model.LanguageConfig
import app.keyboard.panel.FontsIme
import app.keyboard.recommend.KeyboardRecommendTask
import app.stats.SessionManager
import com.syretor.android.framework.message.SyretorMessageManager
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The keyboard (InsFontsIMS) typing into an EditText of another app, job by job (issue 6). */
@RunWith(RobolectricTestRunner::class)
class InsFontsIMSTest {
    private lateinit var ims: InsFontsIMS
    private lateinit var edit: EditText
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
        edit = activity.findViewById<EditText>(fonts.instagram.follower.R.id.keyboard_ed) ?: EditText(activity).also {
            activity.setContentView(LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; addView(it) })
        }
        edit.requestFocus()
        val info = EditorInfo()
        val connection = edit.onCreateInputConnection(info)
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
        if (::ims.isInitialized) ims.onUnbindInput()
        MainConfig.getInstance().putInt("get_key_board_lan_type", -1)
    }

    private fun keyIndex(label: String) = view.keyboard.keys.indexOfFirst { it.label?.toString() == label }
    private fun code(code: Int) = view.keyboard.keys.indexOfFirst { it.codes[0] == code }

    private fun touch(v: View, action: Int, x: Float, y: Float, down: Long) =
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))

    /** Taps the key at [index] of [v]'s keyboard. */
    private fun tap(index: Int, v: KeyboardView = view) {
        assertTrue("no such key", index >= 0)
        val key = v.keyboard.keys[index]
        val x = key.x + key.width / 2f
        val y = key.y + key.height / 2f
        val down = SystemClock.uptimeMillis()
        touch(v, MotionEvent.ACTION_DOWN, x, y, down)
        touch(v, MotionEvent.ACTION_UP, x, y, down)
        idle()
    }

    private fun useFont(id: Int) {
        FontListManager.updateSelect(FontListManager.fonts.first { it.font.decoId == id }.font)
        SyretorMessageManager.sendAction(Fonts.Actions.ACTION_SHOW_KEYBOARD)
        idle()
    }

    @Test
    fun keysTypeInTheChosenFontWithShiftDeleteEnterSpaceAndPages() {
        start()
        useFont(100003) // Bold
        assertEquals("𝐪", view.keyboard.keys[0].label)
        tap(keyIndex("𝐡")); tap(keyIndex("𝐢"))
        tap(code(-1)); tap(keyIndex("𝐇")); tap(keyIndex("𝐢"))
        tap(code(32))
        tap(code(-11)); tap(keyIndex("𝟏")); tap(keyIndex("\$")); tap(code(-14))
        assertEquals("𝐡𝐢𝐇𝐢 𝟏\$", edit.text.toString())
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(view.miniKeyboardOnScreen && view.popupKeyboard.isShowing)
        val popup = view.miniKeyboard!!
        assertEquals("𝕖̀", popup.keyboard.keys[0].label)
        touch(view, MotionEvent.ACTION_UP, e.x + 5f, e.y + 5f, down)
        tap(0, popup)
        assertEquals("𝕖̀", edit.text.toString())
        assertFalse(view.miniKeyboardOnScreen || view.popupKeyboard.isShowing)

        // A fast fling to the left deletes; one the touch points don't bear out types the key it began on
        edit.setText("ab"); edit.setSelection(2)
        val detector = SwipeDetector(view)
        fun fling(dt: Long): Boolean {
            val t = SystemClock.uptimeMillis()
            view.touchTracker.clear()
            view.downKey = code(32)
            val e1 = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width - 5f, 5f, 0)
            val e2 = MotionEvent.obtain(t, t + dt, MotionEvent.ACTION_UP, 5f, 5f, 0)
            view.touchTracker.addMovement(e1); view.touchTracker.addMovement(e2)
            return detector.onFling(e1, e2, -5000f, 0f)
        }
        assertTrue(fling(40))
        idle()
        assertEquals("a", edit.text.toString())
        assertFalse(fling(1000))
        assertEquals("a ", edit.text.toString())
    }

    @Test
    fun aFreeFontOfTheStripBecomesCurrentALockedOneOpensItsUnlockView() {
        start()
        val transfers = mutableListOf<Any?>()
        SyretorMessageManager.register(Fonts.Actions.ACTION_DATA_TRANSFER) { _: Context, i -> transfers += i.extras?.get("type") to i.getStringExtra("dataBase") }
        val strip = keys.binding.fontStyleList
        fun pick(id: Int) {
            val position = FontListManager.fonts.indexOfFirst { it.font.decoId == id }
            strip.scrollToPosition(position); idle()
            strip.findViewHolderForAdapterPosition(position)!!.itemView.performClick(); idle()
        }
        pick(100004) // Italic, free
        assertEquals(100004, FontListManager.currentFont!!.decoId)
        assertEquals(listOf(1 to "𝐼𝑡𝑎𝑙𝑖𝑐"), transfers)
        assertTrue(DataDBManager.getInstance().usageDao.findAll().any { it.fontId == 100004 })
        assertEquals("𝑞", view.keyboard.keys[0].label)
        pick(100007) // Mono, VIP
        assertEquals(View.VISIBLE, keys.binding.unlockView.visibility)
        assertEquals(100004, FontListManager.currentFont!!.decoId)
        keys.binding.unlockBtn.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf(0, 100007, 2), listOf(opened.getIntExtra("type", -1), opened.getIntExtra("itemID", -1), opened.getIntExtra("promoteType", -1)))
        assertEquals(View.GONE, keys.binding.unlockView.visibility)
    }

    private fun menu(position: Int) {
        km.mContainer.menuList.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun theMenuBarPanelsInsertOpenTheAppAndSwitchTheLanguage() {
        start()
        val flipper = km.mContainer.fontMainContainer
        menu(1)
        assertEquals(2, flipper.displayedChild)
        // (Robolectric draws no emoji, so the lists drop them: two rows of the content database)
        fun emoji(id: Int, name: String, state: Int) = EmojiItem(DecoStyle(id, name, "", "", null, "EmojiClass_001", 0, state, 0, 0), false)
        km.mEmotionViewContainer.fontAdapter.listener!!.onItemClick(emoji(200002, "😂", 0), 0)
        assertEquals("😂", edit.text.toString())
        val locked = emoji(200004, "😎", 2)
        km.mEmotionViewContainer.fontAdapter.listener!!.onItemClick(locked, 0)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(listOf(1, locked.emoji.id, 2), listOf(opened.getIntExtra("type", -1), opened.getIntExtra("itemID", -1), opened.getIntExtra("promoteType", -1)))
        assertEquals(locked.emoji.name, opened.getStringExtra("name"))

        menu(2)
        val deco = DecoListManager.decoGroups.flatMap { it.list }.first { it.deco.state == 0 }
        km.mDecorationViewContainer.fontAdapter.listener!!.onItemClick(deco, 0)
        idle()
        assertEquals("<text>", edit.text.substring(edit.selectionStart, edit.selectionEnd))
        assertEquals(0, flipper.displayedChild) // SHOW_KEYBOARD

        DataDBManager.getInstance().settingDao.insert(FavoritesDetails("𝐥𝐨𝐯𝐞"))
        menu(3)
        km.keyboardViewHolder.updateData()
        edit.setText("")
        km.keyboardViewHolder.adapter.listener!!.onItemClick(km.keyboardViewHolder.items[0], 0)
        idle()
        assertEquals("𝐥𝐨𝐯𝐞", edit.text.toString())
        assertEquals(0, flipper.displayedChild)

        menu(4)
        assertEquals(5, flipper.displayedChild)
        km.mContainer.keyboardBack.performClick()
        assertEquals(0, flipper.displayedChild)
        km.toolbarContainer.onLanguageSelected(LanguageConfig.languageSection, LanguageConfig.languages[2], 0, 2) // Français
        idle()
        assertEquals(2, MainConfig.getInstance().keyboardType)
        assertEquals(listOf('a'.code, 'z'.code), keys.lowerKeyboard.keys.take(2).map { it.codes[0] })
        assertEquals(listOf(LanguageConfig.languageSection), LanguageConfig.sections)

        menu(5)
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
        SyretorMessageManager.sendAction(Fonts.Actions.ACTION_SHOW_KEYBOARD)
        idle()
        assertEquals(0, flipper.displayedChild)

        MainConfig.getInstance().putInt("get_key_board_lan_type", 1) // Deutsch: QWERTZ
        SyretorMessageManager.sendAction(Fonts.Actions.ACTION_UPDATE_LAYOUT)
        SyretorMessageManager.sendAction(Fonts.Actions.ACTION_SWITCH_KEYBOARD)
        idle()
        assertEquals('z'.code, view.keyboard.keys[5].codes[0])
        assertEquals(1, keys.keyboardType)

        keys.changePanelState(true, FontListManager.fonts.first())
        SyretorMessageManager.sendAction(Fonts.Actions.ACTION_UPDATE_USER_STATUS)
        idle()
        assertEquals(View.GONE, keys.binding.unlockView.visibility)

        SessionManager.currentSession = promo(2, 1)
        SyretorMessageManager.sendAction(Fonts.Actions.ACTION_UPDATE_KEYBOARD_RECOMMEND)
        idle()
        assertEquals(View.VISIBLE, km.mContainer.menuPromotion.visibility)
        SessionManager.currentSession = null
    }

    private fun promo(position: Int, action: Int) = CommonRecommend(
        7L, mapOf("en" to "Title $action"), mapOf("en" to "Text"), mapOf("en" to "Go"), emptyMap(), "", "", position, action,
        "https://example.org/page", listOf(DialogText("market://details?id=org.example.promo", "org.example.promo")),
        emptyList(), false, emptyList(), false, emptyList(), false, emptyList(), false, emptyList(), false
    )

    @Test
    fun theBackgroundRefreshLoadsThePromosThatActByType() {
        StubBackend.start()
        start()
        runBlocking { KeyboardRecommendTask.run() }
        assertEquals(0L, MainConfig.getInstance().getLong("get_key_board_last_check_time", 0L))
        idle()
        assertNotNull(SessionManager.currentSession)
        assertEquals(View.VISIBLE, km.mContainer.menuPromotion.visibility)
        km.mContainer.menuPromotion.performClick()
        assertEquals(4, shadowOf(app).nextStartedActivity.getIntExtra("type", -1))

        for ((action, expected) in listOf(1 to "https://example.org/page", 3 to "market://details?id=org.example.promo")) {
            SessionManager.lastSession = promo(4, action)
            menu(1)
            assertEquals(View.VISIBLE, km.mContainer.flPopup.visibility)
            assertEquals("Title $action", km.mContainer.tvPromotionTitle.text.toString())
            km.mContainer.tvPromotionBth.performClick()
            assertEquals(expected, shadowOf(app).nextStartedActivity.dataString)
        }
        SessionManager.currentSession = null
        SessionManager.lastSession = null
    }

    @Test
    fun theTryItScreenShowsTheKeyboardAndClosesWithIt() {
        val activity = Robolectric.buildActivity(KeyboardActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        assertTrue(shadowOf(imm).isSoftInputVisible)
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
        tap(code(-1)); tap(code(-11))
        assertTrue(view.keyboard === keys.numberKeyboard)
        keys.onKey(-1, null) // no shift on this page
        assertTrue(view.keyboard === keys.numberKeyboard)
        tap(code(-13))
        assertTrue(view.keyboard === keys.symbolKeyboard)
        tap(code(-11))
        assertTrue(view.keyboard === keys.numberKeyboard)
        tap(code(-14))
        assertTrue(view.keyboard === keys.upperKeyboard)
    }

    @Test
    fun conversionUsesTheFontRowAndKeepsCharactersItLacks() {
        start()
        useFont(100004) // Italic
        keys.onKey('x'.code, null)
        keys.onKey('!'.code, null)
        keys.fontDetails = null
        keys.onKey('y'.code, null)
        assertEquals("𝑥!y", edit.text.toString())
        keys.selectFont(FontListManager.fonts.first { it.font.decoId == 100009 }.font) // a locked font: labels only
        assertEquals("ｑ", view.keyboard.keys[0].label)
        keys.onKey('q'.code, null)
        assertEquals("𝑥!yq", edit.text.toString())
    }
}
