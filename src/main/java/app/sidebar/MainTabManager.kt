/*
 * Holds the main screen's tab type names, their icons and cached fragments. getTabIcon maps a
 * position through types to that type's normal icon. findFragment looks up a fragment tagged with
 * "f" plus the position in the given FragmentManager, logs the result, and returns the fallback
 * when nothing is found.
 */
package app.sidebar

import app.emoji.decoration.ui.StyleFragment
import app.log.DbLogger2
import fonts.instagram.follower.R
import fonts.instagram.followers.main.fragment.SettingFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class MainTabManager {
    var types: ArrayList<String> = arrayListOf("Style", "Setting")
    val fragments = ArrayList<Fragment>()
    var styleFragment: StyleFragment? = null
    var settingFragment: SettingFragment? = null
    var currentPosition: Int = 0

    // 图标映射
    val tabNormalIcons = hashMapOf(
        "Style" to R.mipmap.bth_fonts_normal,
        "Setting" to R.mipmap.bth_keyboard_normal
    )

    val tabSelectedIcons = hashMapOf(
        "Style" to R.mipmap.bth_fonts_selected,
        "Setting" to R.mipmap.bth_keyboard_selected
    )

    fun getTabIcon(position: Int): Int {
        val type = types[position]
        // A type with no icon entry gets the Style normal icon, and a position outside types
        // throws IndexOutOfBoundsException.
        return tabNormalIcons[type] ?: R.mipmap.bth_fonts_normal
    }

    fun findFragment(position: Int, fallBack: Fragment, fragmentManager: FragmentManager): Fragment {
        // For example, position 1 looks up tag "f1".
        val tagName = "f$position"
        val found = fragmentManager.findFragmentByTag(tagName)
        DbLogger2.infoTagged("zx-MainPage", "findFragmentByTag :$tagName, $found")
        return found ?: fallBack
    }
}
