/*
 * Fills one emoji row from the adapter's item at the given position, shows a badge chosen by the
 * emoji's state, and attaches a click listener built from this binder, the item and its position.
 */
package app.font.adapter

import android.view.View
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.ItemEmojiBinding

class EmojiItemBinder(val adapter: EmojiItemAdapter) : (ItemEmojiBinding, Int) -> Unit {

    override fun invoke(viewBinding: ItemEmojiBinding, pos: Int) {
        val item = adapter.items[pos]
        viewBinding.tvEmoji.text = item.emoji.name

        // State 0 hides the badge, 1 shows the gift icon and 2 the VIP icon; any other value keeps
        // whatever the recycled view showed last.
        when (item.emoji.state) {
            0 -> viewBinding.imEmoji.visibility = View.GONE

            1 -> {
                viewBinding.imEmoji.visibility = View.VISIBLE
                viewBinding.imEmoji.setImageResource(R.mipmap.label_gift_symbols_app)
            }

            2 -> {
                viewBinding.imEmoji.visibility = View.VISIBLE
                viewBinding.imEmoji.setImageResource(R.mipmap.label_vip_symbols_app)
            }
        }

        viewBinding.root.setOnClickListener(
            EmojiItemClickListener(
                this,
                item,
                pos
            )
        )
    }
}
