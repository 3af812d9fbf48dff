/*
 * Draws the layout items of one language group as selectable rows, marking a row with the selected
 * background and accent colour when its isSelect flag is set. A click is passed to the single
 * listener with the item and its position, and the group adapter uses this to report a language
 * choice.
 */
package app.keyboard.panel.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import app.keyboard.model.LanLayoutItem
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.ItemLanLayoutItemBinding

class LanguageItemAdapter(context:Context): ViewBindingAdapter<ItemLanLayoutItemBinding, LanLayoutItem>(context) {

    /**
     * Only one listener is kept, and setting a new one replaces the old one.
     */
    private var listener: OnLanguageItemClickListener? = null

    fun setListener(listener: OnLanguageItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemLanLayoutItemBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, parent, false) as ItemLanLayoutItemBinding

        return ViewBindingHolder(binding) { viewContainer, position ->
            val layoutItem = items.get(position)

            viewContainer.tvLanItem.text=layoutItem.name

            // Both branches set the background and text colour, so a recycled row drops the style
            // of the item it showed before.
            if (layoutItem.isSelect){
                viewContainer.tvLanItem.setBackgroundResource(R.drawable.keyboard_item_font_bg_selected)
                viewContainer.tvLanItem.setTextColor(ContextCompat.getColor(context, R.color.color_EE5988))
            }else {
                viewContainer.tvLanItem.setBackgroundResource(R.drawable.keyboard_item_font_bg_normal)
                viewContainer.tvLanItem.setTextColor(ContextCompat.getColor(context, R.color.keyboard_item_text))
            }
            // The item and position are captured when the row is bound, and the click itself does
            // not change isSelect.
            viewContainer.root.setOnClickListener { listener?.onLanguageItemClick(layoutItem,position) }
        }
    }


    interface OnLanguageItemClickListener {
        fun onLanguageItemClick(item: LanLayoutItem, position: Int)
    }
}
