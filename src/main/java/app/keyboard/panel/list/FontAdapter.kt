/*
 * Lists fonts as rows that show a font's character, a highlight when the item is selected, and a
 * gift or VIP badge taken from its state. A click is only reported to the registered listener. The
 * selection itself changes when a caller then calls selectItem, which updates the isSelect flags
 * and redraws every row.
 */
package app.keyboard.panel.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import app.keyboard.model.FontItem
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.ItemKeyFontHorizontalBinding

class FontAdapter(context: Context) : ViewBindingAdapter<ItemKeyFontHorizontalBinding, FontItem>(context) {

    private var listener: OnFontSelectedListener? = null
    /**
     * Holds the last position passed to selectItem, even an out-of-range one like -1, so the
     * non-font path can clear that item later.
     */
    private var selectedIndex: Int = 0

    fun setOnFontSelectedListener(listener: OnFontSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Calls the binding's static inflate(LayoutInflater, ViewGroup, boolean) through
        // reflection, with attachToParent false so the RecyclerView attaches the row itself.
        val binding = ItemKeyFontHorizontalBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, parent, false) as ItemKeyFontHorizontalBinding

        return ViewBindingHolder(binding) { viewContainer, position ->
            val font = items[position]

            viewContainer.tvFontType.text = font.font.character

            // Both branches set the background and text colour, so a recycled row never keeps the
            // previous item's highlight.
            if (font.isSelect) {
                viewContainer.tvFontType.setBackgroundResource(R.drawable.font_item_selecter_bg)
                viewContainer.tvFontType.setTextColor(ContextCompat.getColor(context, R.color.color_EE5988))
            } else {
                viewContainer.tvFontType.setBackgroundColor(ContextCompat.getColor(context, R.color.color_00000000))
                viewContainer.tvFontType.setTextColor(ContextCompat.getColor(context, R.color.color_727272))
            }

            // 0: free, 1: gift, 2: vip
            when (font.font.state) {
                0 -> viewContainer.labelIcon.visibility = View.GONE
                1 -> {
                    viewContainer.labelIcon.visibility = View.VISIBLE
                    viewContainer.labelIcon.setImageResource(R.mipmap.label_gift_symbols_mini)
                }
                2 -> {
                    viewContainer.labelIcon.visibility = View.VISIBLE
                    viewContainer.labelIcon.setImageResource(R.mipmap.label_vip_symbols_mini)
                }
            }

            // The position is the one captured at bind time, and the adapter does not select the
            // item itself.
            viewContainer.root.setOnClickListener {
                listener?.onFontSelected(font, position)
            }
        }
    }

    /**
     * With isFont, every item is recomputed, so only position ends selected (none if it is out of
     * range, e.g. -1). Otherwise only the previously stored index (skipped when out of range) and
     * position are touched, and position must be a valid index.
     */
    fun selectItem(position: Int, isFont: Boolean) {
        if (isFont) {
            items.forEachIndexed { index, font ->
                font.isSelect = index == position
            }
        } else {
            items.getOrNull(selectedIndex)?.isSelect = false
            items[position].isSelect = true
        }
        selectedIndex = position
        // Every row is rebound, because either path may have changed the flags of two or more
        // items.
        notifyDataSetChanged()
    }

    interface OnFontSelectedListener {
        fun onFontSelected(font: FontItem, position: Int)
    }
}
