/*
 * Shows a fixed list in a RecyclerView, inflating the same layout for every row and letting the
 * caller's lambda fill each row's view with the item at its position, so no item-specific holder
 * class is needed.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class GenericListAdapter<T>(
    private val context: Context,
    private val layoutId: Int,
    private val items: List<T>,
    private val bindAction: (View, T) -> Unit
) : RecyclerView.Adapter<GenericListAdapter.GenericViewHolder<T>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericViewHolder<T> {
        val inflater = LayoutInflater.from(context)
        // Passing parent with attachToRoot false lets the layout's params resolve against the list
        // while RecyclerView attaches the row itself.
        val view = inflater.inflate(layoutId, parent, false)
        return GenericViewHolder(view, bindAction)
    }

    override fun onBindViewHolder(holder: GenericViewHolder<T>, position: Int) {
        val item = items[position]
        holder.binder(holder.itemView, item)
    }

    override fun getItemCount(): Int = items.size

    class GenericViewHolder<T>(
        itemView: View, 
        val binder: (View, T) -> Unit
    ) : RecyclerView.ViewHolder(itemView)
}
