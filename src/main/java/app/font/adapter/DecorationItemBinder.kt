/*
 * Binds one decoration row: it reads the item at the position from the adapter's list, shows its
 * character, and picks a badge icon from the decoration's state. It then attaches a
 * DecorationItemClickListener that carries this binder, the item and the position, so the click
 * handling can reach the adapter and its data.
 */
package app.font.adapter

import android.view.View
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.ItemDecorationBinding

class DecorationItemBinder(val adapter: DecorationAdapter) :
    Function2<ItemDecorationBinding, Int, Unit> {

    override fun invoke(viewContainer: ItemDecorationBinding, position: Int) {
        val item = adapter.items[position]
        viewContainer.tvItemDecoration.setText(item.deco.character)
        // State 0 hides the badge, and states 1 and 2 show the gift or VIP mipmap. Any other state
        // sets neither visibility nor image, so a recycled row keeps whatever badge it showed
        // last.
        when (item.deco.state) {
            0 -> {
                viewContainer.imItemDecoration.visibility = View.GONE
            }
            1 -> {
                viewContainer.imItemDecoration.visibility = View.VISIBLE
                viewContainer.imItemDecoration.setImageResource(R.mipmap.label_gift_symbols_app)
            }
            2 -> {
                viewContainer.imItemDecoration.visibility = View.VISIBLE
                viewContainer.imItemDecoration.setImageResource(R.mipmap.label_vip_symbols_app)
            }
        }
        viewContainer.root.setOnClickListener(DecorationItemClickListener(this, item, position))
    }
}
