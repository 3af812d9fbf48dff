/*
 * Forwards a click on one emoji cell to the owning EmojiItemAdapter's listener, through the binder
 * that made it, together with the item and position captured at bind time.
 */
package app.font.adapter

import android.view.View
import app.keyboard.model.EmojiItem

class EmojiItemClickListener(private val adapter: EmojiItemBinder, private val item: EmojiItem, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.adapter.listener?.onItemClick(item, position)
    }
}
