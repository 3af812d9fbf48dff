/*
 * Adapter for the keyboard layout choices. Each view holder gets its own LayoutBinder, and item
 * clicks are exposed through the listener.
 */
package app.font.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import fonts.instagram.followers.databinding.ItemLayoutBinding
import app.model.LayoutModel

class LayoutAdapter(context: Context) : ViewBindingAdapter<ItemLayoutBinding, LayoutModel>(context) {

    fun interface OnLayoutClickListener {
        fun onItemClick(layout: LayoutModel, position: Int)
    }

    /**
     * Fed only by LayoutItemClickListener, which LayoutBinder attaches while keyboardType is 0.
     * For other types the rows cannot reach it.
     */
    var listener: OnLayoutClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val adapter = LayoutBinder(this@LayoutAdapter)
        // The binding is inflated by reflection through the static inflate method, without
        // attaching to the parent.
        val binding = ItemLayoutBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, parent, false) as ItemLayoutBinding
        return ViewBindingHolder(binding, adapter)
    }
}
