/*
 * Reports a click on one keyboard font to the KeyboardFontAdapter listener, with the position
 * captured at bind time, if a listener is set.
 */
package app.font.adapter

import android.view.View
import app.keyboard.model.FontItem

class KeyboardFontClickListener(
    private val owner: KeyboardFontBinder,
    private val font: FontItem,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.adapter.listener?.onItemClick(font, position)
    }
}
