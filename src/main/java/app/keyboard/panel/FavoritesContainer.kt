/*
 * Shows the saved favorites inside the keyboard's frame container, and switches to an empty-state
 * layout when there are none. init must run first. It inflates the binding, wires the adapter and
 * click listener, then calls updateData. updateData reloads every row from the settings DAO, hands
 * the rows to the adapter, and lets updateEmptyState choose which view is visible.
 */
package app.keyboard.panel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.data.dao.FavoritesDetails
import app.font.adapter.FavoritesAdapter
import app.log.DbLogger2
import fonts.instagram.followers.databinding.FragmentFavoritesBinding
import fonts.instagram.followers.ime.InsFontsIMS
import fonts.instagram.followers.main.db.DataDBManager

class FavoritesContainer {
    lateinit var binding: FragmentFavoritesBinding
    lateinit var context: Context
    lateinit var imsManager: InsFontsIMS
    lateinit var adapter: FavoritesAdapter
    /**
     * Replaced as a whole on each updateData by the list the DAO returns; updateEmptyState reads
     * only its size.
     */
    var items: MutableList<FavoritesDetails> = ArrayList()

    fun init(ims: InsFontsIMS, container: FrameLayout) {
        imsManager = ims
        context = ims
        // With attachToRoot set to true, the inflated layout is added straight into the given
        // container.
        binding = FragmentFavoritesBinding.inflate(LayoutInflater.from(ims), container, true)
        adapter = FavoritesAdapter(ims)
        binding.rvFavorites.adapter = adapter
        adapter.listener = FavoritesClickListener(this)
        updateData()
    }

    fun updateData() {
        items.clear()
        items = DataDBManager.getInstance().settingDao.findAll() as MutableList<FavoritesDetails>
        DbLogger2.infoTagged("zx-FavoritesViewContainer","updateData list:" + items.size)
        adapter.setItems(items)
        updateEmptyState()
    }

    fun updateEmptyState() {
        if (items.size > 0) {
            binding.rvFavorites.visibility = View.VISIBLE
            binding.rlFavorites.visibility = View.GONE
        } else {
            binding.rvFavorites.visibility = View.GONE
            binding.rlFavorites.visibility = View.VISIBLE
        }
    }
}
