/*
 * Fills one favorites row with the favorite's name, hides its decoration image, and attaches
 * long-press and tap listeners that report the bound item and position to the adapter's listener.
 */
package app.font.adapter

import android.view.View
import fonts.instagram.followers.databinding.ItemFavoritsBinding

class FavoriteItemBinder(val adapter: FavoritesAdapter) :
    (ItemFavoritsBinding, Int) -> Unit {

    override fun invoke(viewBinding: ItemFavoritsBinding, pos: Int) {
        val item = adapter.items[pos]

        // The image is set to gone on every bind, so a recycled row never shows an icon.
        viewBinding.imItemDecoration.visibility = View.GONE
        viewBinding.tvItemDecoration.text = item.favoriteName

        //长按
        viewBinding.root.setOnLongClickListener(
            FavoriteLongClickListener(
                this,
                item,
                pos
            )
        )


        // 点击
        viewBinding.root.setOnClickListener(
            FavoriteClickListener(
                this,
                item,
                pos
            )
        )
    }
}
