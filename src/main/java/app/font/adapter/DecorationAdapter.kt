/*
 * Shows one group's decoration items as a nested list, binding each inflated ItemDecorationBinding
 * row through a DecorationItemBinder that is given this adapter.
 */
package app.font.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import app.keyboard.model.DecoItem
import fonts.instagram.followers.databinding.ItemDecorationBinding

class DecorationAdapter(context: Context,
                                columnCount: Int
)  : ViewBindingAdapter<ItemDecorationBinding, DecoItem>(context) {
    interface DecorationListener {
        fun onItemClick(item: DecoItem, position: Int)
    }

    /**
     * DecorationListBinder replaces this with a new DecorationClickBinder each time the enclosing
     * group row is bound.
     */
    var listener: DecorationListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val onBind = DecorationItemBinder(this)
        val binding = ItemDecorationBinding.inflate(inflater, parent, false)
        return ViewBindingHolder(binding, onBind)
    }
}
