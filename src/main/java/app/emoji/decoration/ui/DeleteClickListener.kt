/*
 * Handles a tap on the popup's delete entry by removing the favorite from the database and from
 * the fragment's list, then refreshing the list or empty view, showing a toast and closing the
 * popup.
 */
package app.emoji.decoration.ui

import android.view.View
import android.widget.Toast
import app.data.dao.FavoritesDetails
import fonts.instagram.follower.R
import fonts.instagram.followers.main.db.DataDBManager

internal class DeleteClickListener(private val fragment: FavoritesFragment, private val item: FavoritesDetails) : View.OnClickListener {
    override fun onClick(view: View) {
        DataDBManager.getInstance().settingDao.delete(item)
        fragment.favorites.remove(item)

        fragment.adapter.notifyDataSetChanged()
        fragment.updateEmptyState()
        Toast.makeText(fragment.mContext, fragment.getString(R.string.deleted), Toast.LENGTH_SHORT).show()
        fragment.mPopWindow.dismiss();
    }
}
