/*
 * Labels each settings tab with the string that the fragment's titleResIds holds at that tab's
 * position, passing two zero format arguments.
 */
package app.emoji.decoration.ui

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fonts.instagram.followers.main.fragment.SettingFragment

internal class SettingTabConfigurator(private val fragment: SettingFragment):
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // position must be a valid index into titleResIds.
        tab.setText(fragment.resources.getString(fragment.titleResIds.get(position), 0, 0))
    }
}
