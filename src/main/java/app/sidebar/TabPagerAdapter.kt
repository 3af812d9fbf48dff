/*
 * Holds the four tab pages and the icon lookups for a tab bar. tabTypes orders the tabs by
 * position, and each icon getter maps the type at a position to a normal or selected mipmap
 * through its own map. findFragment prefers a fragment already registered under the tag f plus the
 * position, so an existing page is reused instead of the fresh instance.
 */
package app.sidebar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.emoji.decoration.ui.DecorationFragment
import app.emoji.decoration.ui.EmojiFragment
import app.emoji.decoration.ui.FavoritesFragment
import app.emoji.decoration.ui.FontStyleFragment
import app.log.DbLogger
import fonts.instagram.follower.R

class TabPagerAdapter {
    var selectContentIndex: Int = 0

    /**
     * All four pages are created when the adapter is constructed, even if findFragment later
     * returns an existing fragment in their place.
     */
    var stylePage = FontStyleFragment()
    var emojiPage = EmojiFragment()
    var decorationPage = DecorationFragment()
    var favoritePage = FavoritesFragment()

    // Tab配置信息
    var tabTypes = arrayListOf(
        "FontStyle",
        "Emojis",
        "Decoration",
        "Favorites"
    )
    val fragments = ArrayList<Fragment>()

    // 图标资源映射
    private val normalIcons = hashMapOf(
        "FontStyle" to R.mipmap.bth_a_normal,
        "Emojis" to R.mipmap.bth_symbols_normal,
        "Decoration" to R.mipmap.bth_t_normal,
        "Favorites" to R.mipmap.bth_collection_normal
    )

    private val selectedIcons = hashMapOf(
        "FontStyle" to R.mipmap.bth_a_selected,
        "Emojis" to R.mipmap.bth_symbols_selected,
        "Decoration" to R.mipmap.bth_t_selected,
        "Favorites" to R.mipmap.bth_collection_selected
    )

    /**
     * 根据位置获取正常状态图标
     */
    fun getNormalIcon(position: Int): Int {
        val tabType = tabTypes[position]
        // The fallback icon is used only when a tabTypes entry has no key in the map, e.g. after
        // tabTypes is changed. A position outside tabTypes throws IndexOutOfBoundsException
        // instead.
        return normalIcons[tabType] ?: R.mipmap.bth_fonts_normal
    }

    /**
     * 根据位置获取选中状态图标
     */
    fun getSelectedIcon(position: Int): Int {
        val tabType = tabTypes[position]
        // This follows the same fallback rule as getNormalIcon, using the selected-state maps.
        return selectedIcons[tabType] ?: R.mipmap.bth_fonts_selected
    }

    /**
     * 查找已存在的Fragment
     *
     * @param position Tab位置
     * @param newInstance 当前持有的新Fragment实例
     * @param fragmentManager FragmentManager实例
     * @return 返回已存在的Fragment实例或传入的新实例
     */
    fun findFragment(
        position: Int,
        newInstance: Fragment,
        fragmentManager: FragmentManager
    ): Fragment {
        // 按标签 f + position 查找
        val filterTag = "f$position"
        // With tag f2, say, this finds a fragment already added under that tag. When none exists,
        // e.g. on first creation, newInstance is returned.
        val fragment = fragmentManager.findFragmentByTag(filterTag)
        DbLogger.infoTagged("ms-StylePage", "findFragmentByTag :$filterTag, $fragment")
        return fragment ?: newInstance
    }
}
