/*
 * Lists the keyboard languages and marks the one matching the saved keyboard type. Taps go to
 * LanguageItemClickListener, which moves the selection, saves it and switches keyboards. The list
 * index is the value that is stored and compared, so each entry's position acts as its identifier.
 */
package app.emoji.decoration.ui

import android.content.Context
import app.font.adapter.LanguageAdapter
import app.model.LanguageModel
import app.config2.MainConfig
import app.ui.PresenterCallback
import app.ui.decor.SpacingDecoration
import app.ui.fragment.BaseViewBindingFragment
import common.util.DisplayUtils
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.FragmentLanguageBinding
import fonts.instagram.followers.main.presenter.LanguageFragmentPresenter

class LanguageFragment: BaseViewBindingFragment<FragmentLanguageBinding, LanguageFragmentPresenter>(), PresenterCallback {

    lateinit var mContext: Context

    lateinit var adapter: LanguageAdapter

    /**
     * Built when the fragment is constructed, reading strings through Fonts.context rather than
     * the fragment's context. The order here must match the saved index, since reordering would
     * change which language a stored value selects.
     */
    val languages: MutableList<LanguageModel> = mutableListOf(
        LanguageModel(Fonts.context.resources.getString(R.string.lang_english), true),
        LanguageModel(Fonts.context.resources.getString(R.string.lang_deutsch), false),
        LanguageModel(Fonts.context.resources.getString(R.string.lang_francais), false),
        LanguageModel(Fonts.context.resources.getString(R.string.lang_italiano), false),
        LanguageModel(Fonts.context.resources.getString(R.string.lang_nederlands), false),
        LanguageModel(Fonts.context.resources.getString(R.string.lang_portugues), false),
        LanguageModel(Fonts.context.resources.getString(R.string.lang_espanol), false),
    )

    override fun onViewBound(viewContainer: FragmentLanguageBinding) {
        adapter = LanguageAdapter(mContext)

        // Update the selected item
        val model = MainConfig.getInstance().keyboardType
        // Exactly one entry is selected when keyboardType is 0 to 6. Any other value leaves none
        // selected, which overrides the English default set above.
        for (l in languages.indices) {
            languages[l].isSelect = l == model
        }
        adapter.setItems(languages)

        // bind items
        binding!!.rvLanguage.adapter = adapter
        // binding is dereferenced with !!, so this must run only while the view is bound.
        binding!!.rvLanguage.addItemDecoration(
            SpacingDecoration(
                DisplayUtils.dpToPx(mContext, 7)
            )
        )
        adapter.listener = LanguageItemClickListener(this@LanguageFragment)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }
}
