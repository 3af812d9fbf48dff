/*
 * Reports a click on one decoration row to the listener of the binder's adapter, with the position
 * captured at bind time; nothing happens if no listener is set.
 */
package app.font.adapter

import android.view.View
import app.keyboard.model.DecoItem

class DecorationItemClickListener(
    private val owner: DecorationItemBinder,
    private val item: DecoItem,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.adapter.listener?.onItemClick(item, position)
    }
}
