/*
 * Supplies favorites rows to a RecyclerView. Each view holder wraps a row binding created by
 * calling the binding class's static inflate method, found by reflection, and is paired with a
 * FavoriteItemBinder that fills the row and wires its listeners to the optional callback held
 * here.
 */
package app.font.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import app.data.dao.FavoritesDetails
import fonts.instagram.followers.databinding.ItemFavoritsBinding

class FavoritesAdapter(context: Context) : ViewBindingAdapter<ItemFavoritsBinding, FavoritesDetails>(context) {
    var listener: OnFavoriteItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewBindingHolder<ItemFavoritsBinding>(
            ItemFavoritsBinding::class.java.getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.javaPrimitiveType
            ).invoke(null, inflater, parent, false) as ItemFavoritsBinding,
            FavoriteItemBinder(this),
        )
    }


    /**
     * Callback for taps and long presses on a favorites row; only the long-press variant also
     * receives the pressed view.
     */
    interface OnFavoriteItemClickListener {
        fun onItemClick(item: FavoritesDetails, pos: Int)

        fun onItemLongClick(view: View, item: FavoritesDetails, pos: Int)
    }

}
