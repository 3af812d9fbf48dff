/*
 * Passes a tab click to HorizontalAdapter's listener, through the binder, with the group item and
 * position fixed at bind time. A null listener ignores it.
 */
package app.font.adapter

import android.view.View
import app.keyboard.model.EmojiGroupItem

class HorizontalItemClickListener(
    private val adapter: HorizontalBinder,
    private val item: EmojiGroupItem,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.adapter.listener?.onItemClick(item, position)
    }
}
