/*
 * Shows the keyboard's menu row as a RecyclerView list of MenuItem entries and tracks which entry
 * is selected. Each bound row takes its icon from the item's selected flag and its label from the
 * keyboard_menu string array, indexed by the item id. Each row also gets a MenuClickListener,
 * which calls selectItem and then the outer listener. Selection is stored in the shared MENU_ITEMS
 * list, so selecting one entry clears the flag on every other entry before the list redraws.
 */
package app.keyboard.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.KMenuItemBinding

class MenuAdapter(context: Context, val listener: OnMenuClickListener) :
    ViewBindingAdapter<KMenuItemBinding, MenuAdapter.MenuItem>(context) {

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 通过反射调用 KMenuItemBinding.inflate 创建绑定
        val binding = KMenuItemBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, parent, false) as KMenuItemBinding
        return ViewBindingHolder(binding) { view: KMenuItemBinding, position: Int ->
            val menuItem = items[position]

            view.menuIcon.isSelected = menuItem.selected
            if (menuItem.selected) {
                view.menuIcon.setImageResource(menuItem.selectedIconRes)
            } else {
                view.menuIcon.setImageResource(menuItem.normalIconRes)
            }
            // The label is looked up by menuItem.id, so the keyboard_menu array needs an entry for
            // every id (six entries for ids 0 to 5); a missing entry makes the lookup throw.
            view.root.findViewById<TextView>(R.id.menu_name)!!.text = context.resources.getStringArray(R.array.keyboard_menu)[menuItem.id]

            view.root.setOnClickListener(MenuClickListener(this, position, menuItem))
        }
    }

    fun selectItem(position: Int) {
        // Position 5 is the last entry, which uses the same icon in both states, and it never
        // becomes selected; its click still reaches the listener through MenuClickListener.
        if (position == 5) {
            return
        }
        // For position 2, entry 2 becomes true and entries 0, 1, 3, 4 and 5 become false.
        MENU_ITEMS.forEachIndexed { index, menuItem ->
            menuItem.selected = index == position
        }

        notifyDataSetChanged()
    }

    interface OnMenuClickListener {
        fun onItemClick(menuItem: MenuItem, position: Int)
    }

    class MenuItem(var id: Int, var selected: Boolean, var selectedIconRes: Int, var normalIconRes: Int)

    companion object {
        /**
         * This list sits in the companion object, so every adapter instance shares the same
         * selection flags; entry 0 starts selected.
         */
        val MENU_ITEMS = arrayListOf(
            MenuItem(0, true, R.mipmap.bth_a_selected, R.mipmap.bth_a_normal),
            MenuItem(1, false, R.mipmap.bth_symbols_selected, R.mipmap.bth_symbols_normal),
            MenuItem(2, false, R.mipmap.bth_t_selected, R.mipmap.bth_t_normal),
            MenuItem(3, false, R.mipmap.bth_collection_selected, R.mipmap.bth_collection_normal),
            MenuItem(4, false, R.mipmap.bth_language_selected, R.mipmap.bth_language_normal),
            MenuItem(5, false, R.mipmap.bth_skin_normal, R.mipmap.bth_skin_normal)
        )
    }
}
