/*
 * Builds each tab's custom view for a TabLayoutMediator. It inflates a layout, sets the icon from
 * mainActivity.tabManager and a label by position, and adds a click listener. The listener
 * switches the view pager, hides the keyboard and updates the main title.
 */
package app.sidebar

import android.widget.ImageView
import android.widget.TextView
import app.config2.MainConfig
import app.keyboard.model.FontListManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fonts.instagram.follower.R
import fonts.instagram.followers.main.MainActivity

class TabSetupListener(private val mainActivity: MainActivity) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val customView = mainActivity.layoutInflater.inflate(R.layout.custom_tab_item, null)
        val iconImageView = customView.findViewById<ImageView>(R.id.icon)!!

        val iconResId = mainActivity.tabManager.getTabIcon(position)
        iconImageView.setImageResource(iconResId)
        // The label depends only on the position: position 0 shows fonts and any other position
        // shows keyboard, whatever tabManager.types holds.
        customView.findViewById<TextView>(R.id.tv_tab_name)!!.setText(if (position == 0) R.string.fonts else R.string.keyboard)

        customView.setOnClickListener {
            // Clicking the tab that is already current does nothing, and this listener does not
            // update currentPosition itself.
            if (mainActivity.tabManager.currentPosition != position) {
                // Passing false switches the page without a smooth-scroll animation.
                mainActivity.mViewContainer.viewpager.setCurrentItem(position, false)
                mainActivity.hideKeyboard()

                // 首页标题随当前字体变化
                if (position == 0) {
                    val currentFont = FontListManager.currentFont

                    // The title is "Fonts" when there is no current font or its character is
                    // "Normal", and otherwise the "main_title" string stored in MainConfig.
                    if (currentFont != null) {
                        val fontName = currentFont.character

                        if (fontName == "Normal") {
                            mainActivity.mViewContainer.tvMainTitle.setText("Fonts")
                        } else {
                            mainActivity.mViewContainer.tvMainTitle.setText(MainConfig.getInstance().getString("main_title"))
                        }
                    } else {
                        mainActivity.mViewContainer.tvMainTitle.setText("Fonts")
                    }

                } else {
                    mainActivity.mViewContainer.tvMainTitle.setText(mainActivity.getString(R.string.keyboard))
                }
            }
        }

        tab.view.addView(customView)
        // This disables the tab's own view, so page changes rely on the custom view's click
        // listener set above.
        tab.view.isEnabled = false
    }
}
