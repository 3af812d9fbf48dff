/*
 * Reports a click on one font type to the HorizontalAdapter2 listener, with the position captured
 * at bind time, if a listener is set.
 */
package app.font.adapter

import android.view.View
import app.keyboard.model.FontGroupItem

class FontItemClickListener(
    private val owner: FontTypeBinder,
    private val font: FontGroupItem,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.adapter.listener?.onFontTypeSelected(font, position)
    }
}
