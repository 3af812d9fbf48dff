package app.keyboard.panel

import android.content.Context
import app.config2.MainConfig
import fonts.instagram.followers.databinding.ViewLanLayoutBinding
import app.keyboard.panel.list.LanguageGroupAdapter
import app.keyboard.model.LanguageConfig

class PlanListController {
    lateinit var binding: ViewLanLayoutBinding
    lateinit var context: Context
    lateinit var adapter: LanguageGroupAdapter

    fun refreshPlans() {
        val language = MainConfig.getInstance().keyboardType
        // Exactly one entry is selected: the one whose index equals the stored type. An
        // out-of-range stored value selects none.
        for ((i, data) in LanguageConfig.languageSection.layouts.withIndex()) {
            data.isSelect = i == language
        }
        val layout = MainConfig.getInstance().keyboardLayout
        for ((i, data) in LanguageConfig.layoutSection.layouts.withIndex()) {
            data.isSelect = i == layout
        }
        // The layout section is only offered for keyboard type 0
        val showLayoutTypes = language == 0
        // Clears and refills the shared LanguageConfig.sections list in place, with the language
        // section always first.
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
