/*
 * Adapter for the horizontal strip of emoji group tabs. HorizontalBinder colors each tab by its
 * isSelect flag. Clicks go out through the listener, and select() moves the highlight and redraws
 * every tab.
 */
package app.font.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import fonts.instagram.followers.databinding.ItemHorizontalBinding
import app.keyboard.model.EmojiGroupItem

class HorizontalAdapter(context: Context) : ViewBindingAdapter<ItemHorizontalBinding, EmojiGroupItem>(context) {

    fun interface OnFontClickListener {
        fun onItemClick(font: EmojiGroupItem, position: Int)
    }

    var listener: OnFontClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val adapter = HorizontalBinder(this@HorizontalAdapter)
        val binding = ItemHorizontalBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, parent, false) as ItemHorizontalBinding
        return ViewBindingHolder(binding, adapter)
    }

    /**
     * Sets isSelect true only at the given index and false on all others. For example, select(2)
     * on five tabs leaves only the third flagged, and an index out of range clears every tab.
     * Clicking a tab does not call this itself, so the listener's owner must.
     */
    fun select(position: Int) {
        synchronized(items) {
            items.forEachIndexed { index, item ->
                item.isSelect = index == position
            }
        }
        // Rebinds every tab so HorizontalBinder reapplies the pink or grey text color. Like any
        // RecyclerView notify call, it belongs on the main thread.
        this.notifyDataSetChanged()
    }
}
