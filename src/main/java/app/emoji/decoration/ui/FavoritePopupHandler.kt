/*
 * Listens for taps on favorites. A long press opens a popup whose delete entry gets a
 * DeleteClickListener for the pressed item; that listener closes the popup through the fragment's
 * mPopWindow. A short tap sends the favorite's name as a data-transfer message and toggles the
 * soft keyboard.
 */
package app.emoji.decoration.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView
import app.data.dao.FavoritesDetails
import app.font.adapter.FavoritesAdapter
import common.util.DisplayUtils
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.follower.R
import java.util.LinkedHashMap

internal class FavoritePopupHandler(private val fragment: FavoritesFragment) :
    FavoritesAdapter.OnFavoriteItemClickListener{

    override fun onItemLongClick(view: View, item: FavoritesDetails, i: Int) {
        val popupView = LayoutInflater.from(fragment.mContext).inflate(R.layout.favorites_item_delete, null);

        // The popup is stored on the fragment before the delete listener is attached, so
        // DeleteClickListener can dismiss it later.
        fragment.mPopWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        fragment.mPopWindow.contentView = popupView;

        popupView.findViewById<TextView>(R.id.tv_delete)!!.setOnClickListener(DeleteClickListener(fragment, item));
        // Offsets the popup right by half the screen width plus 24 dp and up by 20 dp from the
        // pressed row.
        fragment.mPopWindow.showAsDropDown(view, DisplayUtils.getScreenSize(fragment.mContext).x /2 + DisplayUtils.dpToPx(fragment.mContext, 24), DisplayUtils.dpToPx(fragment.mContext, -20));
    }

    override fun onItemClick(item: FavoritesDetails, i: Int) {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        // FontActionHandler sends type 1 with a font character on the same action; here type 4
        // carries a favorite's name.
        map["type"] = 4
        map["dataBase"] = item.favoriteName

        SyretorMessageManager.sendActionWithExtras("com.syretor.android.message.event.ACTION_DATA_TRANSFER", map);
        val inputMethodManager = fragment.mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
