package app.keyboard.panel

import android.content.Context
import android.inputmethodservice.InputMethodService
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.config2.MainConfig
import app.database.DecoCharacterEntry
import app.keyboard.font.FontKeyboardView
import app.keyboard.model.FontItem
import app.keyboard.model.FontListManager
import app.keyboard.panel.list.FontAdapter
import deco.store.DecoRepository
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.SoftKeyBoardLayoutBinding
import fonts.instagram.followers.font.db.FontDetails
import fonts.instagram.followers.ime.core.KeyboardView
import unnamed.FontClickListener

/**
 * The key page of the keyboard: the font strip, the keys and the unlock view of a locked font.
 * Keys type their character converted by the current font's FontDetails row.
 */
class FontsIme : KeyboardView.KeyboardActionListener {
    lateinit var inputService: InputMethodService
    lateinit var context: Context
    lateinit var binding: SoftKeyBoardLayoutBinding
    lateinit var adapter: FontAdapter

    /** True in this app's own editors: the hide button then closes the keyboard. */
    var keyboardVisible = false

    /** The locked font whose unlock view shows. */
    var selectedFont: FontItem? = null

    /** The language and layout the keys were built for. */
    var keyboardType = 0
    var keyboardLayout = 0
    lateinit var upperKeyboard: FontKeyboardView
    lateinit var lowerKeyboard: FontKeyboardView
    lateinit var numberKeyboard: FontKeyboardView
    lateinit var symbolKeyboard: FontKeyboardView
    lateinit var currentKeyboard: FontKeyboardView

    /** The letter page to go back to from the number and symbol pages. */
    var previousKeyboard: FontKeyboardView? = null

    /** Shift state of the letter pages: 0 lower case, 1 upper case for one letter, 2 caps lock. */
    var keyboardIndex = 0
    var keyboardWidth = 0
    var keyboardHeight = 0

    /** The row that converts what the keys type; null types plain characters. */
    var fontDetails: FontDetails? = null

    fun init(ims: InputMethodService, container: FrameLayout, width: Int, height: Int) {
        inputService = ims
        context = ims
        keyboardWidth = width
        keyboardHeight = height
        binding = SoftKeyBoardLayoutBinding.inflate(LayoutInflater.from(context), container, true)
        keyboardType = MainConfig.getInstance().keyboardType
        keyboardLayout = MainConfig.getInstance().keyboardLayout
        upperKeyboard = FontKeyboardView(context, widthFor(keyboardType), width, height)
        lowerKeyboard = FontKeyboardView(context, heightFor(keyboardType), width, height)
        numberKeyboard = FontKeyboardView(context, R.xml.keyboard_number, width, height)
        symbolKeyboard = FontKeyboardView(context, R.xml.keyboard_symbol, width, height)
        currentKeyboard = lowerKeyboard
        binding.keyboardView.keyboardActionListener = this

        adapter = FontAdapter(context)
        adapter.setOnFontSelectedListener(KeyboardFontClickHandler(this))
        binding.fontStyleList.adapter = adapter
        binding.keyboardMidHide.setOnClickListener(FontClickListener(0, this))
        binding.unlockBtn.setOnClickListener(FontClickListener(1, this))
        refreshUserStatus(null)
    }

    /** The upper-case page of a language (keyboard type); English follows the chosen layout. */
    fun widthFor(type: Int): Int = when (layoutOf(type)) {
        1 -> R.xml.keyboard_azerty_upper
        2 -> R.xml.keyboard_qwertz_upper
        else -> R.xml.keyboard_qwerty_upper
    }

    /** The lower-case page of a language (keyboard type). */
    fun heightFor(type: Int): Int = when (layoutOf(type)) {
        1 -> R.xml.keyboard_azerty_lower
        2 -> R.xml.keyboard_qwertz_lower
        else -> R.xml.keyboard_qwerty_lower
    }

    // 0 QWERTY, 1 AZERTY, 2 QWERTZ; languages in LanguageConfig order (1 Deutsch, 2 Français)
    private fun layoutOf(type: Int): Int = when (type) {
        1 -> 2
        2 -> 1
        3, 4, 5, 6 -> 0
        else -> MainConfig.getInstance().keyboardLayout
    }

    /** Shows the current keyboard page with its shift state. */
    fun refreshKeyboard() {
        upperKeyboard.modifierKeys[0]?.on = keyboardIndex == 2
        binding.keyboardView.setKeyboard(currentKeyboard)
    }

    /** Back to the keys in the current font, the strip scrolled to it. */
    fun showKeyboard() {
        changePanelState(false, null)
        clearSelection()
        adapter.notifyDataSetChanged()
        binding.fontStyleList.scrollToPosition(FontListManager.currentFontIndex)
    }

    /** After a change of lock states: the strip is rebuilt, and the unlock view shows for fontItem only. */
    fun refreshUserStatus(fontItem: FontItem?) {
        adapter.setItems(FontListManager.fonts)
        changePanelState(fontItem != null, fontItem)
        clearSelection()
    }

    /** Shows or hides the unlock view of a locked font (the keys stay covered while it shows). */
    fun changePanelState(visible: Boolean, fontItem: FontItem? = null) {
        selectedFont = fontItem
        binding.unlockView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Labels the keys in a font to preview it; what the keys type doesn't change. */
    fun selectFont(font: DecoCharacterEntry) {
        applyLabels(DecoRepository.fetchFontDetails(font.decoId))
    }

    /** The current font types again and labels the keys. */
    fun clearSelection() {
        fontDetails = DecoRepository.fetchFontDetails(FontListManager.currentFont?.decoId ?: -1)
        applyLabels(fontDetails)
    }

    /** Back from a menu panel to the key page. */
    fun switchMainFont() {
        changePanelState(false, null)
        clearSelection()
    }

    private fun applyLabels(details: FontDetails?) {
        details?.let {
            upperKeyboard.applyFontDetails(it)
            lowerKeyboard.applyFontDetails(it)
            numberKeyboard.applyFontDetails(it)
            symbolKeyboard.applyFontDetails(it)
        }
        refreshKeyboard()
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        val inputConnection = inputService.currentInputConnection ?: return
        when (primaryCode) {
            -1 -> {
                if (currentKeyboard != upperKeyboard && currentKeyboard != lowerKeyboard) return
                keyboardIndex = (keyboardIndex + 1) % 3
                currentKeyboard = if (keyboardIndex == 0) lowerKeyboard else upperKeyboard
                refreshKeyboard()
            }
            -5 -> inputService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL)
            10 -> inputService.sendKeyChar('\n')
            32 -> inputConnection.commitText(" ", 1)
            -11, -13 -> {
                if (currentKeyboard == upperKeyboard || currentKeyboard == lowerKeyboard) {
                    previousKeyboard = currentKeyboard
                }
                currentKeyboard = if (primaryCode == -11) numberKeyboard else symbolKeyboard
                refreshKeyboard()
            }
            -14 -> {
                currentKeyboard = previousKeyboard ?: lowerKeyboard
                refreshKeyboard()
            }
            else -> {
                val character = String(Character.toChars(primaryCode))
                inputConnection.commitText(fontDetails?.getValue(primaryCode.toChar()) ?: character, 1)
                // One upper-case letter, then lower case again
                if (keyboardIndex == 1 && currentKeyboard == upperKeyboard) {
                    keyboardIndex = 0
                    currentKeyboard = lowerKeyboard
                    refreshKeyboard()
                }
            }
        }
    }

    override fun onPress(primaryCode: Int) {}

    override fun onRelease(primaryCode: Int) {}

    override fun onText(text: CharSequence?) {
        inputService.currentInputConnection?.commitText(text, 1)
    }

    override fun onSwipeDown() {
        inputService.requestHideSelf(0)
    }

    override fun onSwipeLeft() {
        onKey(-5, null)
    }

    override fun onSwipeRight() {}

    override fun onSwipeUp() {}

    companion object {
        fun contextOf(fontsIme: FontsIme): Context = fontsIme.context
    }
}
