/*
 * Lists keyboard font entries. KeyboardFontBinder binds each row with its character, selection
 * styling and a badge chosen by state, and clicks go to listener along with the item and position.
 */
package app.font.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import app.keyboard.model.FontItem
import fonts.instagram.followers.databinding.KeyboardFontStyleItemBinding

public class KeyboardFontAdapter(context: Context,
                               columnCount: Int) : ViewBindingAdapter<KeyboardFontStyleItemBinding, FontItem>(context) {
    public interface KeyboardFontListener {
        public fun onItemClick(font: FontItem, position: Int)
    }

    /**
     * While this is null, clicks on rows are ignored.
     */
    public var listener: KeyboardFontListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val onBind = KeyboardFontBinder(this)
        val binding = KeyboardFontStyleItemBinding.inflate(inflater, parent, false)
        return ViewBindingHolder(binding, onBind)
    }
}
