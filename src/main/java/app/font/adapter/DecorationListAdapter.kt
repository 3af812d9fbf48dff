/*
 * Lists decoration groups, where each row holds its own nested RecyclerView of items.
 * DecorationListBinder binds the rows, and clicks on nested items reach the single listener
 * declared here.
 */
package app.font.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import app.keyboard.model.DecoGroupItem
import app.keyboard.model.DecoItem
import fonts.instagram.followers.databinding.ItemDecorationListBinding

@Suppress("RedundantVisibilityModifier")
public class DecorationListAdapter(context: Context,
    val columnCount: Int = 0) : ViewBindingAdapter<ItemDecorationListBinding, DecoGroupItem>(context) {

    public interface OnDecorationClickListener {
        public fun onItemClick(item: DecoItem, position: Int)
    }

    /**
     * Receives item clicks from every group, together with the position of the group row.
     */
    public var listener: OnDecorationClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val onBind = DecorationListBinder(this)
        val binding = ItemDecorationListBinding.inflate(inflater, parent, false)
        return ViewBindingHolder(binding, onBind)
    }
}
