/*
 * Binds one keyboard font row: it shows the font's character, styles the row by selection and
 * picks a badge based on the font's state.
 */
package app.font.adapter

import androidx.core.content.ContextCompat
import android.view.View
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.KeyboardFontStyleItemBinding

class KeyboardFontBinder(
    val adapter: KeyboardFontAdapter
) : (KeyboardFontStyleItemBinding, Int) -> Unit {
    override fun invoke(binding: KeyboardFontStyleItemBinding, position: Int) {
        val item = adapter.items[position]
        binding.tvFontItem.run {
            text = item.font.character
        }
        // Each branch sets both the background and the text color, so a recycled view loses the
        // previous item's look.
        if (item.isSelect) {
            binding.tvFontItem.setBackgroundResource(R.drawable.keyboard_item_font_bg_selected)
            binding.tvFontItem.setTextColor(ContextCompat.getColor(adapter.context, R.color.color_EE5988))
        } else {
            binding.tvFontItem.setBackgroundResource(R.drawable.keyboard_item_font_bg_normal)
            binding.tvFontItem.setTextColor(ContextCompat.getColor(adapter.context, R.color.keyboard_item_text))
        }

        // State 0 hides the badge, while states 1 and 2 show different badge images. Any other
        // value leaves the badge as the recycled view last had it.
        when (item.font.state) {
            0 -> {
                binding.imItemVip.visibility = View.GONE
            }

            1 -> { // reward
                binding.imItemVip.visibility = View.VISIBLE
                binding.imItemVip.setImageResource(R.mipmap.label_gift_symbols_app)
            }

            2 -> { // vip
                binding.imItemVip.visibility = View.VISIBLE
                binding.imItemVip.setImageResource(R.mipmap.label_vip_symbols_app)
            }
        }

        // The handler captures the item and position from this bind.
        binding.root.setOnClickListener(KeyboardFontClickListener(this, item, position))
    }
}
