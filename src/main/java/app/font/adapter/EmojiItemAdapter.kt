/*
 * Builds the grid of single emoji cells used inside each emoji group row. Each new view holder
 * gets a fresh EmojiItemBinder tied to this adapter. Clicks reach the public listener through
 * EmojiItemClickListener.
 */
package app.font.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import fonts.instagram.followers.databinding.ItemEmojiBinding
import app.keyboard.model.EmojiItem

class EmojiItemAdapter(context: Context, spanCount: Int) : ViewBindingAdapter<ItemEmojiBinding, EmojiItem>(context) {

    fun interface OnEmojiClickListener {
        fun onItemClick(item: EmojiItem, position: Int)
    }

    /**
     * Left null, clicks on emoji cells are dropped, because EmojiItemClickListener calls it with a
     * safe call.
     */
    var listener: OnEmojiClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val adapter = EmojiItemBinder(this@EmojiItemAdapter)
        // The static generated inflate(LayoutInflater, ViewGroup, Boolean) is called by reflection
        // with a null receiver. It passes false so RecyclerView, not the inflater, attaches the
        // cell to the parent.
        val binding = ItemEmojiBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, parent, false) as ItemEmojiBinding
        return ViewBindingHolder(binding, adapter)
    }
}
