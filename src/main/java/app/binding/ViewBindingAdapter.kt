/*
 * Base RecyclerView adapter that holds a list of items and binds rows through ViewBindingHolder.
 * Subclasses create the holders; onBindViewHolder casts each one and calls its onBind lambda with
 * the binding and the position. Every row uses view type 0, and the first getItemViewType call
 * adapts the screen density once.
 */
package app.binding

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.util2.ScreenAdaptUtils

abstract class ViewBindingAdapter<VB : ViewBinding, Data>(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  protected val inflater: LayoutInflater = LayoutInflater.from(context)

  var items: List<Data> = emptyList()
    private set

  private var resourcesInitialized = false

  fun setItems(list: List<Data>, immutable: Boolean = false) {
    // With immutable set to true, a copy is kept, so later changes to the caller's list do not
    // reach the adapter.
    items = if (immutable) list.toList() else list
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = items.size

  override fun getItemViewType(position: Int): Int {
    if (!resourcesInitialized) {
      resourcesInitialized = true
      ScreenAdaptUtils.adaptDensity(context.resources)
    }
    return 0
  }

  @Suppress("UNCHECKED_CAST")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewHolder = holder as ViewBindingHolder<VB>
    viewHolder.onBind(viewHolder.viewContainer, position)
  }
}
