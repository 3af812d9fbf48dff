/*
 * Inserts a tapped favorite's name into the text field through the service's current
 * InputConnection, logs the tap, then sends the show-keyboard action. The long-press handler has
 * an empty body.
 */
package app.keyboard.panel

import android.view.View
import app.data.dao.FavoritesDetails
import app.font.adapter.FavoritesAdapter
import app.log.DbLogger2
import com.syretor.android.framework.message.SyretorMessageManager

class FavoritesClickListener(private val container: FavoritesContainer) :
    FavoritesAdapter.OnFavoriteItemClickListener {
    override fun onItemClick(item: FavoritesDetails, i1: Int) {
        DbLogger2.debug("zx-FavoritesViewContainer", "onClickListener :$i1->${item.favoriteName}")
        container.imsManager.currentInputConnection.commitText(item.favoriteName, 1)
        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_SHOW_KEYBOARD")
    }

    override fun onItemLongClick(view: View, item: FavoritesDetails, position: Int) {
    }
}
