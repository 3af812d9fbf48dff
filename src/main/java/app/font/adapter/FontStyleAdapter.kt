/*
 * Lists font style groups that are bound by FontStyleBinder, which colors the selected entry.
 * selectPosition moves the selection, and clicks go to listener.
 */
package app.font.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import app.keyboard.model.DecoGroupItem
import fonts.instagram.followers.databinding.ItemHorizontalBinding

public class FontStyleAdapter(context: Context) : ViewBindingAdapter<ItemHorizontalBinding, DecoGroupItem>(context) {
    public interface FontStyleListener {
        public fun onItemClick(font: DecoGroupItem, position: Int)
    }

    public var listener: FontStyleListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val onBind = FontStyleBinder(this)
        val binding = ItemHorizontalBinding.inflate(inflater, parent, false)

        return ViewBindingHolder(binding, onBind)
    }

    /**
     * Selects only the item at position and clears every other flag while holding the items list's
     * lock. A position outside the list, such as 5 in a 3-item list, clears them all. The full
     * rebind then recolors every row.
     */
    public fun selectPosition(position: Int) {
        synchronized(items) {
            items.forEachIndexed { index, item ->
                item.isSelect = index == position
            }
        }
        notifyDataSetChanged()
    }
}
