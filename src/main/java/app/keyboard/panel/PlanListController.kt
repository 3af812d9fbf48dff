/*
 * Shows the keyboard's language and layout choices in a list inflated into a given container, and
 * saves a tap on one. init must run before anything else because it sets the lateinit binding,
 * context and adapter. The controller listens to its own adapter. Each selection therefore writes
 * MainConfig, broadcasts update and switch actions, and then calls refreshPlans to rebuild the
 * selection flags and the sections.
 */
package app.keyboard.panel

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.config2.MainConfig
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.ViewLanLayoutBinding
import app.keyboard.panel.list.LanguageGroupAdapter
import app.keyboard.model.LanLayoutGroupItem
import app.keyboard.model.LanLayoutItem
import app.keyboard.model.LanguageConfig

class PlanListController : LanguageGroupAdapter.OnLanguageSelectedListener {
    lateinit var binding: ViewLanLayoutBinding
    lateinit var context: Context
    lateinit var adapter: LanguageGroupAdapter

    fun init(context: Context, container: FrameLayout) {
        this.context = context
        // attachToRoot is true, so the inflated view is added to container right away.
        binding = ViewLanLayoutBinding.inflate(LayoutInflater.from(context), container, true)
        adapter = LanguageGroupAdapter(context)
        adapter.setOnLanguageSelectedListener(this)
        binding.rvLanLayout.adapter = adapter
        refreshPlans()
    }

    /**
     * Saves the tapped language (first section) or layout (second section), as the app's Language
     * and Layout pages do, and switches the keyboard to it.
     */
    override fun onLanguageSelected(group: LanLayoutGroupItem, item: LanLayoutItem, groupPosition: Int, itemPosition: Int) {
        // This is an identity check, not an equality check: any group other than the exact
        // languageSection object counts as a layout pick. The stored value is the item's position
        // within its section, e.g. tapping the third layout stores 2.
        val key = if (group === LanguageConfig.languageSection) "get_key_board_lan_type" else "get_key_board_lan_layout"
        MainConfig.getInstance().putInt(key, itemPosition)
        SyretorMessageManager.sendAction(Fonts.Actions.ACTION_UPDATE_LAYOUT)
        SyretorMessageManager.sendAction(Fonts.Actions.ACTION_SWITCH_KEYBOARD)
        refreshPlans()
    }

    fun refreshPlans() {
        val language = MainConfig.getInstance().keyboardType
        // Marks each item whose index equals the stored value, so an out-of-range value leaves
        // none of them selected.
        for ((i, data) in LanguageConfig.languageSection.list.withIndex()) {
            data.isSelect = i == language
        }
        val layout = MainConfig.getInstance().keyboardLayout
        for ((i, data) in LanguageConfig.layoutSection.list.withIndex()) {
            data.isSelect = i == layout
        }
        // The layout section is only offered for keyboard type 0
        val showLayoutTypes = language == 0
        // sections is a shared list changed in place. The adapter gets the same instance each
        // time, emptied and then refilled with one or two sections.
        val items = LanguageConfig.sections.apply {
            clear()
            add(LanguageConfig.languageSection)
            if (showLayoutTypes) {
                add(LanguageConfig.layoutSection)
            }
        }
        adapter.setItems(items)
    }
}
