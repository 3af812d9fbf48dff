/*
 * Gives each style tab an inflated icon view with its own click handling. A tap hides the soft
 * keyboard after 300 ms and moves the pager to that tab without animation. After the icon view is
 * added, the tab's own view is disabled.
 */
package app.emoji.decoration.ui

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fonts.instagram.follower.R

class StyleTabConfigurator(private val host: StyleFragment) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val inflater = host.getLayoutInflater()
        val customView = inflater.inflate(R.layout.style_custom_tab_item, null)
        val iconView = customView.findViewById<ImageView>(R.id.style_icon)
        iconView!!.setImageResource(host.styleTabs.getSelectedIcon(position))

        customView.setOnClickListener { v: View? ->
            val handler = Handler()
            handler.postDelayed({
                StyleFragment.hideKeyboard(host)
            }, 300)
            // Skips setCurrentItem when the tapped tab is already the selected content index.
            if (host.styleTabs.selectContentIndex != position) {
                StyleFragment.bindingOf(host).mainViewpager2.setCurrentItem(position, false)
            }
        }


        tab.view.addView(customView)
        val parent = tab.view
        parent.setEnabled(false)
    }
}
