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
        // The long press is consumed, so releasing the touch does not also fire the row's click.
        return true
    }
}
