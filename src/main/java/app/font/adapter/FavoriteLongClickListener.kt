package app.font.adapter

import android.view.View
import app.data.dao.FavoritesDetails

class FavoriteLongClickListener(
    private val binder: FavoriteItemBinder,
    private val item: FavoritesDetails,
    private val pos: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        binder.adapter.listener?.onItemLongClick(
            v,
            item,
            pos
        )
        // Returning false leaves the long press unhandled, so releasing the touch also fires the
        // row's click listener.
        return false
    }
}
