/*
 * Converts typed and pasted text through the character mapping of the currently selected font
 * decoration. Text coming through the input connection is mapped inside PasteFilterConnection,
 * which wraps every connection this view hands out. A paste from the context menu is caught
 * separately and runs the same mapping over the clipboard's first item. Both paths look up the
 * decoration by the current font's decoId, using -1 when no font is set. When that lookup gives
 * null, the text passes through unchanged.
 */
package fonts.instagram.followers.widget

import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText
import deco.store.DecoRepository
import app.keyboard.model.FontListManager
import fonts.instagram.followers.font.db.FontDetails
import app.log.DbLogger2

class MonitorEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {
    /**
     * Passing true makes the wrapper mutable, so its target connection can be swapped later
     * through setTarget.
     */
    class PasteFilterConnection(wrapped: InputConnection?) : InputConnectionWrapper(wrapped, true) {
        override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
            // Null or empty text is reported as handled but never reaches the wrapped connection.
            if (text == null || text.isEmpty()) {
                return true
            }
            val currentDeco = DecoRepository.fetchFontDetails(FontListManager.currentFont?.decoId ?: -1)
            val sBuilder = StringBuilder()
            if (currentDeco != null) {
                // Each mapped character is replaced by its mapped value, whose length can differ.
                // For example, if 'a' maps to "x1" and 'b' has no mapping, committing "ab" sends
                // "x1b".
                text.forEach { c ->
                    sBuilder.append(currentDeco.getValue(c) ?: c.toString())
                }
                return super.commitText(sBuilder.toString(), newCursorPosition)
            }

            return super.commitText(text.toString(), newCursorPosition)
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // Key events are logged with their key code and forwarded unchanged, so hardware and
            // delete keys are not mapped.
            DbLogger2.logger.error("InputConnectionCustomize===event.keyCode=====" + event.keyCode +"====event.keyCode.toChar()" + event.keyCode.toChar().toString())
            return super.sendKeyEvent(event)
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        val ic: InputConnection? = super.onCreateInputConnection(outAttrs)
        return PasteFilterConnection(ic)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // With no clip or a clip that has no items, the paste is reported as handled and the
            // text stays as it is.
            var clipText: String = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString() ?: return true
            DbLogger2.logger.error("onTextContextMenuItem======" + clipText)

            val currentDeco = DecoRepository.fetchFontDetails(FontListManager.currentFont?.decoId ?: -1)
            if (currentDeco != null) {
                var sBuilder = ""
                clipText.forEach { c ->
                    sBuilder += currentDeco.getValue(c) ?: c.toString()
                }
                clipText = sBuilder
            }
            DbLogger2.logger.error("onTextContextMenuItem======" + clipText)
            // The text replaces the current selection in place of the default paste.
            editableText.replace(minOf(selectionStart, selectionEnd), maxOf(selectionStart, selectionEnd), clipText)
            return true
        }
        // This is required for other clipboard tasks like copy, cut, text selection, etc.
        return super.onTextContextMenuItem(id)
    }
}
