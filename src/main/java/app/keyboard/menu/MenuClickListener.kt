/*
 * Forwards a menu row click first to MenuAdapter.selectItem, which redraws the selection, and then
 * to the adapter's OnMenuClickListener with the same item and position.
 */
package app.keyboard.menu

import android.view.View

/**
 *
 * <p/>Description: 键盘菜单点击监听
 */
class MenuClickListener(
    private val adapter: MenuAdapter,
    private val position: Int,
    private val menuItem: MenuAdapter.MenuItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.selectItem(position)
        adapter.listener.onItemClick(menuItem, position)
    }
}
