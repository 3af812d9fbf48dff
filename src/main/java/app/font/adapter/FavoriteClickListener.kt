/*
 * Passes a tap on a favorite row to the adapter's listener, if one is set, along with the item and
 * position captured at bind time.
 */
package app.font.adapter

import android.view.View
import app.data.dao.FavoritesDetails

class FavoriteClickListener(
    private val binder: FavoriteItemBinder,
    private val item: FavoritesDetails,
    private val pos: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        binder.adapter.listener?.onItemClick(
            item,
            pos
        )
    }
}
