/*
 * Supplies one row per font group to a RecyclerView and keeps at most one group selected through
 * setSelectedPosition. Each holder pairs a reflectively inflated row binding with a
 * FontTypeBinder.
 */
package app.font.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import app.keyboard.model.FontGroupItem
import fonts.instagram.followers.databinding.ItemHorizontalBinding

class HorizontalAdapter2(context: Context) : ViewBindingAdapter<ItemHorizontalBinding, FontGroupItem>(context) {
    var listener: OnFontTypeSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewBindingHolder<ItemHorizontalBinding>(
            ItemHorizontalBinding::class.java.getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.javaPrimitiveType
            ).invoke(null, inflater, parent, false) as ItemHorizontalBinding,
            FontTypeBinder(this)
        )
    }

    /**
     * Marks only index p as selected and clears every other flag, then redraws all rows; a p
     * outside the list, such as -1, clears every selection.
     */
    fun setSelectedPosition(p: Int) {
        synchronized(items) {
            items.forEachIndexed { index, fontType ->
                fontType.isSelect = index == p
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Callback for choosing a font group, given with its position.
     */
    interface OnFontTypeSelectListener {
        fun onFontTypeSelected(typeItem: FontGroupItem, pos: Int)
    }

}
