/*
 * Outer adapter for the emoji panel, with one row per EmojiGroupItem. Each row is bound by
 * EmojiListBinder, which nests an EmojiItemAdapter. spanCount is stored so the binder can hand it
 * to each nested adapter. Emoji clicks from any nested grid surface through this adapter's
 * listener.
 */
package app.font.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import fonts.instagram.followers.databinding.ItemEmojiListBinding
import app.keyboard.model.EmojiGroupItem
import app.keyboard.model.EmojiItem

class EmojiListAdapter(context: Context, val spanCount: Int = 0) : ViewBindingAdapter<ItemEmojiListBinding, EmojiGroupItem>(context) {

    fun interface OnEmojiListClickListener {
        fun onItemClick(emoji: EmojiItem, position: Int)
    }

    /**
     * Receives every emoji click from the nested grids, after EmojiListItemListener has done its
     * database step. When it is null, the click is dropped.
     */
    var listener: OnEmojiListClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A new binder is made for every view holder. It is passed with the binding to
        // ViewBindingHolder.
        val adapter = EmojiListBinder(this@EmojiListAdapter)
        val binding = ItemEmojiListBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, parent, false) as ItemEmojiListBinding
        return ViewBindingHolder(binding, adapter)
    }
}
