/*
 * Lists the saved favorites read from the database and switches between the list and an
 * empty-state view. onAttach must run before onViewBound, which needs mContext to build the
 * adapter. The adapter's FavoritePopupHandler and its delete listener work back through favorites,
 * adapter, mPopWindow and updateEmptyState. onUpdate reloads everything from the database.
 */
package app.emoji.decoration.ui

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import app.data.dao.FavoritesDetails
import app.data.callback.OnUpdateListener
import app.font.adapter.FavoritesAdapter
import app.ui.fragment.BaseViewBindingFragment
import fonts.instagram.followers.databinding.FragmentFavoritesBinding
import fonts.instagram.followers.main.presenter.FavoritesFragmentPresenter
import fonts.instagram.followers.main.db.DataDBManager

class FavoritesFragment : BaseViewBindingFragment<FragmentFavoritesBinding, FavoritesFragmentPresenter>(), OnUpdateListener {

    /**
     * onViewBound and onUpdate replace this with a new list from findAll, so other classes reach
     * it through the fragment each time.
     */
    var favorites: MutableList<FavoritesDetails> = ArrayList()

    lateinit var mContext: Context
    lateinit var mPopWindow: PopupWindow

    override fun onViewBound(viewContainer: FragmentFavoritesBinding) {

        favorites = DataDBManager.getInstance().settingDao.findAll()
        updateEmptyState()

        adapter = FavoritesAdapter(mContext)
        adapter.setItems(favorites)
        binding!!.rvFavorites.adapter = adapter

        adapter.listener = FavoritePopupHandler(this@FavoritesFragment)
    }

    lateinit var adapter: FavoritesAdapter

    fun updateEmptyState() {
        var isEmpty = false

        // The list shows only when favorites has at least one entry. With zero entries,
        // rlFavorites shows instead.
        if(favorites.size > 0) {
            isEmpty = true
        }

        if(isEmpty){
            binding!!.rvFavorites.setVisibility(View.VISIBLE)
            binding!!.rlFavorites.setVisibility(View.GONE)
        }else {
            binding!!.rvFavorites.setVisibility(View.GONE)
            binding!!.rlFavorites.setVisibility(View.VISIBLE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onUpdate() {
        // clear empties the old list object before the field is pointed at the new one, which
        // setItems then hands to the adapter.
        favorites.clear()
        favorites = DataDBManager.getInstance().settingDao.findAll()
        adapter.setItems(favorites)
        updateEmptyState()
    }
}
