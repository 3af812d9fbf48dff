/*
 * Reports a click on one font style group to the FontStyleAdapter listener, with the position
 * captured at bind time, if a listener is set.
 */
package app.font.adapter

import android.view.View
import app.keyboard.model.DecoGroupItem

class FontStyleClickListener(
    private val owner: FontStyleBinder,
    private val font: DecoGroupItem,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.adapter.listener?.onItemClick(font, position)
    }
}
