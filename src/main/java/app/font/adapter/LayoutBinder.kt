/*
 * Binds one keyboard layout row. The shared MainConfig keyboardType decides whether the row is
 * interactive. At 0 it shows the selected or normal style and forwards clicks. At any other value
 * it shows a grey, inert look built from the item's ash icon.
 */
package app.font.adapter

import androidx.core.content.ContextCompat
import fonts.instagram.follower.R
import app.config2.MainConfig
import fonts.instagram.followers.databinding.ItemLayoutBinding

class LayoutBinder(val adapter: LayoutAdapter) : Function2<ItemLayoutBinding, Int, Unit> {

    override fun invoke(viewContainer: ItemLayoutBinding, position: Int) {
        val item = adapter.items[position]

        viewContainer.tvNameLayout.setText(item.layoutName)

        // Read on every bind, so a change to keyboardType shows only after the rows are bound
        // again, for example after a notify on the adapter.
        val keyboardType = MainConfig.getInstance().keyboardType
        if (keyboardType == 0){
            viewContainer.root.setOnClickListener(LayoutItemClickListener(this, item, position))
            // The selected state swaps background, icon and text color together. Each recycled row
            // therefore gets all three from the current item.
            if (item.isSelect) {
                viewContainer.layoutContainer.setBackgroundResource(R.drawable.item_layout_bg_selected)
                viewContainer.imKeyLayout.setImageResource(item.layoutSelectIcon)
                viewContainer.tvNameLayout.setTextColor(
                    ContextCompat.getColor(adapter.context, R.color.color_F7646E)
                )
            } else {
                viewContainer.layoutContainer.setBackgroundResource(R.drawable.item_layout_bg_normal)
                viewContainer.imKeyLayout.setImageResource(item.layoutNormalIcon)
                viewContainer.tvNameLayout.setTextColor(
                    ContextCompat.getColor(adapter.context, R.color.color_222222)
                )
            }
        }else{
            // Replacing the listener, rather than leaving it in place, stops a recycled row from
            // keeping a working LayoutItemClickListener from an earlier bind.
            viewContainer.root.setOnClickListener(NoOpClickListener())
            viewContainer.layoutContainer.setBackgroundResource(R.drawable.item_layout_bg_normal)
            viewContainer.imKeyLayout.setImageResource(item.ash)
            viewContainer.tvNameLayout.setTextColor(
                ContextCompat.getColor(adapter.context, R.color.color_C7C7C7)
            )
        }
    }
}
