/*
 * Holds a view binding and the lambda that binds it to an adapter position.
 */
package app.binding

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class ViewBindingHolder<VB : ViewBinding>(
  val viewContainer: VB,
  val onBind: (VB, Int) -> Unit
) : RecyclerView.ViewHolder(viewContainer.root)
