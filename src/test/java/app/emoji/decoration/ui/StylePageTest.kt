/*
 * Drives MainActivity's Style tab under Robolectric with native graphics: typing into the editor,
 * the undo, copy, favourite, clear and promo buttons, and picks from the font, emoji, decoration
 * and favourite lists, including locked items. It also covers the Setting tab's skin, language and
 * layout pages. Before each test it starts the backend, makes the app's input method the default,
 * resets a stored language value and empties the favourites table. It then builds the activity and
 * waits for the style and favourite pages to bind. The lists are nested RecyclerViews, with one
 * outer row per group holding an inner list of items. The helpers therefore scroll the outer list,
 * wait for the row, then wait for the cell, advancing the main looper between checks.
 */
package app.emoji.decoration.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.StubBackend
import app.config.model.CommonRecommend
import app.config2.MainConfig
import app.gift.dialog.GiftRateDialog
import app.gift.dialog.PopupDialog
import app.keyboard.model.DecoItem
import app.keyboard.model.EmojiItem
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.main.KeyboardActivity
import fonts.instagram.followers.main.MainActivity
import fonts.instagram.followers.main.db.DataDBManager
import fonts.instagram.followers.purchase.PurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Style page and the sub-tabs of the Style and Setting tabs, hosted by MainActivity on our content database. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StylePageTest {
    /**
     * Set anew by openMain before every test. The getters below read through it on each use, so
     * they always reach the current activity, fragment and editor.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()
    private val style get() = main.tabManager.styleFragment!!
    private val editor get() = style.mViewContainer.etEnter
    private val text get() = editor.text.toString()

    /**
     * Polls up to 100 times, each round advancing the paused main looper by 100 ms and sleeping 20
     * ms of real time. That gives 100 × 100 ms, ten seconds of looper time, before the test fails.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    @Before
    fun openMain() {
        StubBackend.start()
        val app = RuntimeEnvironment.getApplication()
        // Makes the app's own input method the default, the state in which MainActivity opens on
        // the Style tab.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "fonts.instagram.follower/fonts.instagram.followers.ime.InsFontsIMS")
        // Stores 0 under this key so every test starts from the same value.
        MainConfig.getInstance().putInt("get_key_board_lan_type", 0)
        // Deletes the stored favourites one by one, since several tests expect the table to start
        // empty.
        DataDBManager.getInstance().settingDao.run { findAll().forEach { delete(it) } }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Tests reach into the style and favourite pages directly, so setup waits until both have
        // bound views.
        waitFor { style.styleTabs.stylePage.binding != null && style.styleTabs.favoritePage.binding != null }
    }

    private fun click(view: View) {
        // performClick runs the listener synchronously. idle then runs whatever it posted to the
        // main looper without moving the clock.
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The item view at [index] of the inner list of the outer row [row] (rows and cells laid out first). */
    private fun cell(list: RecyclerView, row: Int, inner: Int, index: Int): View {
        // RecyclerView only makes view holders for laid-out positions. So the outer row is
        // scrolled into view and awaited before its inner list is read, and the inner cell is
        // awaited the same way.
        list.scrollToPosition(row)
        waitFor { list.findViewHolderForAdapterPosition(row) != null }
        val rows = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(inner)!!
        waitFor { rows.findViewHolderForAdapterPosition(index) != null }
        return rows.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /**
     * Each call removes the next recorded start from the shadow application, or returns null when
     * none remain. A later check therefore sees only newer starts.
     */
    private fun startedActivity(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun anItemPickedWithTheCursorAtTheStartGoesBeforeTheTextAndFillsAnEmptyEditor() {
        // Saving "second fav" first gives the favourites tab one entry at position 0 for later in
        // this test.
        editor.setText("second fav")
        click(style.mViewContainer.imCollect)
        click(style.mViewContainer.selectTab.getTabAt(1)!!.view)
        editor.setText("")
        // Tab 1 holds the emoji page.
        click(emojiCell("EmojiClass_001") { it.emoji.name == "😀" })
        assertEquals("😀", text)
        // The cursor ends at 2 because the emoji is a surrogate pair of two UTF-16 chars.
        assertEquals(2, editor.selectionStart)
        editor.setText("abc")
        editor.setSelection(0)
        click(emojiCell("EmojiClass_001") { it.emoji.name == "😀" })
        // With the cursor at 0, the pick goes in front of the existing text.
        assertEquals("😀abc", text)

        // Tab 3 holds the favourites page.
        click(style.mViewContainer.selectTab.getTabAt(3)!!.view)
        editor.setText("abc")
        editor.setSelection(0)
        val favourites = style.styleTabs.favoritePage.binding!!.rvFavorites
        waitFor { favourites.findViewHolderForAdapterPosition(0) != null }
        click(favourites.findViewHolderForAdapterPosition(0)!!.itemView)
        // The favourite's text goes in at cursor 0: "second fav" followed by "abc".
        assertEquals("second favabc", text)

        click(style.mViewContainer.selectTab.getTabAt(0)!!.view)
        val fonts = style.styleTabs.stylePage
        // Waits until the font list has more than two rows before looking up a group.
        waitFor { fonts.adapter.itemCount > 2 }
        val row = fonts.adapter.items.indexOfFirst { it.groupId == "FontClass_001" }
        // Picks the font whose character is "Normal" in group FontClass_001. As the next two lines
        // show, this changes the main title but not the editor text.
        click(cell(fonts.binding!!.rvFontStyle, row, R.id.rv_font_style, fonts.adapter.items[row].list.indexOfFirst { it.font.character == "Normal" }))
        assertEquals("Fonts", main.mViewContainer.tvMainTitle.text.toString())
        assertEquals("second favabc", text)
    }

    @Test
    fun editorUndoesCopiesSavesAFavouriteClearsAndOpensThePromo() {
        "hello".forEach { editor.text!!.insert(editor.selectionStart, it.toString()) }
        // Each character was inserted separately, so each is its own edit, and the single undo
        // below removes only the final "o".
        assertEquals(View.VISIBLE, style.mViewContainer.styleRl.visibility)
        click(style.mViewContainer.imRevoke)
        assertEquals("hell", text)

        click(style.mViewContainer.imCopy)
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the whole editor text on the clipboard as the first clip item.
        assertEquals("hell", clipboard.primaryClip!!.getItemAt(0).text.toString())

        click(style.mViewContainer.imCollect)
        assertEquals(main.getString(R.string.saved), ShadowToast.getTextOfLatestToast())
        // The favourite reaches the settings table at once, but the favourites page's own list
        // updates later, hence the wait.
        assertEquals(listOf("hell"), DataDBManager.getInstance().settingDao.findAll().map { it.favoriteName })
        waitFor { style.styleTabs.favoritePage.favorites.map { it.favoriteName } == listOf("hell") }

        click(style.mViewContainer.imDelete)
        assertEquals("", text)
        assertEquals(View.GONE, style.mViewContainer.styleRl.visibility)
        assertEquals(main.getString(R.string.deleted), ShadowToast.getTextOfLatestToast())
        // The clear cannot be undone: undo after it leaves the editor empty.
        click(style.mViewContainer.imRevoke)
        assertEquals("", text)
        // A paste replaces the selection with the clipboard's text.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "hell"))
        editor.setText("abc")
        editor.setSelection(1, 2)
        editor.onTextContextMenuItem(android.R.id.paste)
        // Selection 1..2 covers "b", so the result is "a" + "hell" + "c".
        assertEquals("ahellc", text)

        // The recommendation is set directly on the fragment so the popup button has something to
        // show.
        style.commonRecommend = CommonRecommend(
            7, mapOf("en" to "Try it"), mapOf("en" to "A new app"), mapOf("en" to "Open"), emptyMap(), "", "", 2, 1,
            "http://127.0.0.1/", emptyList(), emptyList(), true, emptyList(), true, emptyList(), true, emptyList(), true,
            emptyList(), true
        )
        click(style.mViewContainer.imPopup)
        assertTrue(ShadowDialog.getLatestDialog() is PopupDialog)
    }

    @Test
    fun undoKeepsTheLastTenEditsAndRevertsAReplaceInOneStep() {
        "abcdefghijkl".forEach { editor.text!!.insert(editor.selectionStart, it.toString()) }
        // Twelve single-character edits followed by twelve undos leave two characters. Only the
        // last ten edits are kept, and 12 − 10 = 2 leaves "ab".
        repeat(12) { click(style.mViewContainer.imRevoke) }
        assertEquals("ab", text)

        editor.setSelection(0, 2)
        // Replacing the two selected characters with "Z" counts as one edit, so one undo brings
        // back "ab".
        editor.text!!.replace(0, 2, "Z")
        assertEquals("Z", text)
        click(style.mViewContainer.imRevoke)
        assertEquals("ab", text)
    }

    @Test
    fun aFreeFontIsChosenAndTheGroupStripFollowsTheList() {
        val fonts = style.styleTabs.stylePage
        waitFor { fonts.adapter.itemCount > 2 }
        val groups = fonts.adapter.items
        val row = groups.indexOfFirst { g -> g.groupId == "FontClass_001" }
        val shapes = groups.indexOfFirst { g -> g.groupId == "FontClass_003" }
        val list = fonts.binding!!.rvFontStyle
        val strip = fonts.binding!!.rvHorizontal
        // The same index serves the group strip and the main list, so their positions are expected
        // to match.
        waitFor { strip.findViewHolderForAdapterPosition(shapes) != null }
        click(strip.findViewHolderForAdapterPosition(shapes)!!.itemView)
        assertTrue(fonts.horizontalRVAdapter.items[shapes].isSelect)
        // Tapping a strip entry selects it and scrolls the main list until that group's row is the
        // first visible one.
        waitFor { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == shapes }

        val bold = groups[row].list.indexOfFirst { it.font.character == "𝐁𝐨𝐥𝐝" }
        val boldCell = cell(list, row, R.id.rv_font_style, bold)
        // Scrolling the list back to the FontClass_001 row moves the strip's selection to that
        // group.
        assertTrue(fonts.horizontalRVAdapter.items[row].isSelect)
        click(boldCell)
        assertEquals("𝐁𝐨𝐥𝐝", main.mViewContainer.tvMainTitle.text.toString())
        // Picking the font records a usage row with this fontId and marks the item as selected.
        assertTrue(DataDBManager.getInstance().usageDao.findAll().any { it.fontId == 100003 })
        assertTrue(groups[row].list[bold].isSelect)
    }

    private fun emojiCell(group: String, pick: (EmojiItem) -> Boolean): View {
        val page = style.styleTabs.emojiPage
        // Waits for the binding and for more than one group in the strip. Row indexes come from
        // the strip's items and are used as positions in rvEmoji.
        waitFor { page.binding != null && page.horizontalRVAdapter.itemCount > 1 }
        val groups = page.horizontalRVAdapter.items
        val row = groups.indexOfFirst { it.groupId == group }
        return cell(page.binding!!.rvEmoji, row, R.id.rv_item_emoji, groups[row].list.indexOfFirst(pick))
    }

    private fun decorationCell(group: String, pick: (DecoItem) -> Boolean): View {
        val page = style.styleTabs.decorationPage
        // Same lookup as emojiCell, but the groups come from the decoration page's main adapter.
        waitFor { page.binding != null && page.adapter.itemCount > 1 }
        val groups = page.adapter.items
        val row = groups.indexOfFirst { it.groupId == group }
        return cell(page.binding!!.rvDecoration, row, R.id.rv_item_decoration, groups[row].list.indexOfFirst(pick))
    }

    @Test
    fun aFreeEmojiReplacesTheSelection() {
        click(style.mViewContainer.selectTab.getTabAt(1)!!.view)
        editor.setText("ab")
        editor.setSelection(1, 2)
        click(emojiCell("EmojiClass_001") { it.emoji.name == "😀" })
        // Selection 1..2 covers "b", which the emoji replaces.
        assertEquals("a😀", text)
    }

    @Test
    fun aFreeDecorationIsInsertedWithItsTextSelected() {
        click(style.mViewContainer.selectTab.getTabAt(2)!!.view)
        editor.setText("abc")
        editor.setSelection(0)
        click(decorationCell("DecoClass_002") { it.deco.character == "【 <text> 】" })
        assertEquals("【 <text> 】abc", text)
        // The placeholder is selected after insertion. "【 " is two chars, so the selection runs
        // from 2 to 8 over "<text>".
        assertEquals("<text>", text.substring(editor.selectionStart, editor.selectionEnd))
    }

    @Test
    fun aFavouriteIsInsertedOnTapAndDeletedFromItsLongPressPopup() {
        editor.setText("saved text")
        click(style.mViewContainer.imCollect)
        val favourites = style.styleTabs.favoritePage
        // The saved favourite shows up in the page's adapter only after posted work runs, so the
        // test waits for one item.
        waitFor { favourites.adapter.itemCount == 1 }
        editor.setText("")
        val list = favourites.binding!!.rvFavorites
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        click(row)
        assertEquals("saved text", text)

        editor.setText("")
        // A consumed long press keeps the release of the touch from also tapping the row.
        assertTrue(row.performLongClick())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(favourites.mPopWindow.isShowing)
        assertEquals("", text)
        // Delete in the popup removes the row from the table, shows rlFavorites and closes the
        // popup.
        click(favourites.mPopWindow.contentView.findViewById<TextView>(R.id.tv_delete)!!)
        assertTrue(DataDBManager.getInstance().settingDao.findAll().isEmpty())
        assertEquals(View.VISIBLE, favourites.binding!!.rlFavorites.visibility)
        assertFalse(favourites.mPopWindow.isShowing)
    }

    @Test
    fun aGiftItemOpensTheGiftFlowAndAVipItemThePurchaseScreen() {
        val fonts = style.styleTabs.stylePage
        waitFor { fonts.adapter.itemCount > 2 }
        val groups = fonts.adapter.items
        val fancy = groups.indexOfFirst { it.groupId == "FontClass_002" }
        // Within FontClass_002, an item with state 1 opens GiftRateDialog, and below, one with
        // state 2 starts PurchaseActivity.
        val gift = groups[fancy].list.indexOfFirst { it.font.state == 1 }
        click(cell(fonts.binding!!.rvFontStyle, fancy, R.id.rv_font_style, gift))
        assertTrue(ShadowDialog.getLatestDialog() is GiftRateDialog)

        val vip = groups[fancy].list.indexOfFirst { it.font.state == 2 }
        click(cell(fonts.binding!!.rvFontStyle, fancy, R.id.rv_font_style, vip))
        assertEquals(PurchaseActivity::class.java.name, startedActivity()!!.component!!.className)

        // The gift dialog is dismissed so the next checks prove that a new GiftRateDialog is both
        // created and showing.
        ShadowDialog.getLatestDialog().dismiss()
        click(emojiCell("EmojiClass_001") { it.emoji.state == 1 })
        assertTrue(ShadowDialog.getLatestDialog() is GiftRateDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        click(decorationCell("DecoClass_001") { it.deco.state == 2 })
        assertEquals(PurchaseActivity::class.java.name, startedActivity()!!.component!!.className)
        // None of the locked picks wrote anything into the editor.
        assertEquals("", text)
    }

    @Test
    fun settingSubTabsShowTheSkinAndSaveTheLanguageAndLayoutChoices() {
        val sent = mutableListOf<String>()
        // Records each broadcast action in arrival order, so the assertions check order as well as
        // membership.
        val receiver = { _: Context, intent: Intent -> sent += intent.action!! }
        SyretorMessageManager.register(Fonts.Actions.ACTION_UPDATE_LAYOUT, receiver)
        SyretorMessageManager.register(Fonts.Actions.ACTION_SWITCH_KEYBOARD, receiver)
        // Switches to the Setting tab without smooth scrolling.
        main.mViewContainer.viewpager.setCurrentItem(1, false)
        val pages = main.tabManager.settingFragment!!.childFragmentManager
        // Waits until all three child pages have views before looking them up by type. single()
        // fails if a type is missing or repeated.
        waitFor { pages.fragments.count { (it as? androidx.fragment.app.Fragment)?.view != null } == 3 }
        val themes = pages.fragments.filterIsInstance<ThemeFragment>().single()
        val languages = pages.fragments.filterIsInstance<LanguageFragment>().single()
        val layouts = pages.fragments.filterIsInstance<LayoutFragment>().single()

        assertEquals(main.getString(R.string.default_name), themes.binding!!.tvSkinName.text.toString())
        // Copies the current configuration with the night bits set to yes and all other uiMode
        // bits kept: mode = NIGHT_YES or (mode and not NIGHT_MASK).
        themes.onConfigurationChanged(Configuration(themes.resources.configuration).apply {
            uiMode = Configuration.UI_MODE_NIGHT_YES or (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
        })
        // Under night mode the skin name changes from the default name to the black one.
        assertEquals(main.getString(R.string.black), themes.binding!!.tvSkinName.text.toString())

        val languageList = languages.binding!!.rvLanguage
        // Waiting for position 6 ensures at least seven languages are laid out before position 1
        // is tapped.
        waitFor { languageList.findViewHolderForAdapterPosition(6) != null }
        click(languageList.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals(1, MainConfig.getInstance().keyboardType)
        assertEquals(listOf(Fonts.Actions.ACTION_UPDATE_LAYOUT, Fonts.Actions.ACTION_SWITCH_KEYBOARD), sent)
        // Choosing language 1 stores type 1, sends UPDATE_LAYOUT then SWITCH_KEYBOARD, and starts
        // KeyboardActivity.
        assertEquals(KeyboardActivity::class.java.name, startedActivity()!!.component!!.className)

        val layoutList = layouts.binding!!.rvLayout
        click(layoutList.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals(0, MainConfig.getInstance().keyboardLayout)
        // With language 1 chosen, tapping layout 1 stores layout 0 and starts nothing.
        assertEquals(null, startedActivity())

        click(languageList.findViewHolderForAdapterPosition(0)!!.itemView)
        // Discards the KeyboardActivity start from switching back to language 0, and clearing sent
        // drops its broadcasts. Only the next tap's effects are then checked.
        startedActivity()
        sent.clear()
        click(layoutList.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals(1, MainConfig.getInstance().keyboardLayout)
        // With language 0, the same layout tap stores layout 1, sends only SWITCH_KEYBOARD and
        // starts KeyboardActivity.
        assertEquals(listOf(Fonts.Actions.ACTION_SWITCH_KEYBOARD), sent)
        assertEquals(KeyboardActivity::class.java.name, startedActivity()!!.component!!.className)
    }
}
