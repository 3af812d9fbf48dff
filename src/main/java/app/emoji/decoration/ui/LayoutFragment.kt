/*
 * Shows the three keyboard layouts in a RecyclerView and marks as selected the one whose position
 * matches the stored keyboard layout index. onAttach must run before onViewBound, because the
 * adapter is built from the context saved there. onRefresh redraws the list after the click
 * listener, which wraps this fragment, changes a selection.
 */
package app.emoji.decoration.ui

import android.content.Context
import app.config2.MainConfig
import app.font.adapter.LayoutAdapter
import app.model.LayoutModel
import app.data.callback.OnRefreshListener
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.FragmentLayoutBinding
import fonts.instagram.followers.main.presenter.LayoutFragmentPresenter
import app.ui.fragment.BaseViewBindingFragment

class LayoutFragment : BaseViewBindingFragment<FragmentLayoutBinding, LayoutFragmentPresenter>(), OnRefreshListener {
    lateinit var adapter: LayoutAdapter
    lateinit var mContext: Context
    /**
     * The list is built when the fragment is constructed and reads its titles through
     * Fonts.context. Positions 0, 1 and 2 are matched against the stored layout index, so
     * reordering the entries changes which one a saved value selects.
     */
    val layouts: MutableList<LayoutModel> = mutableListOf(
        LayoutModel(
            Fonts.context.resources.getString(R.string.qwerty),
            R.mipmap.layout_icon_qey_selected,
            R.mipmap.layout_icon_qey_normal,
            R.mipmap.layout_icon_qey_disable,
            true
        ),
        LayoutModel(
            Fonts.context.resources.getString(R.string.azerty),
            R.mipmap.layout_icon_aey_selected, R.mipmap.layout_icon_aey_normal,
            R.mipmap.layout_icon_aey_disable, false
        ),
        LayoutModel(
            Fonts.context.resources.getString(R.string.qwertz),
            R.mipmap.layout_icon_qez_selected, R.mipmap.layout_icon_qez_normal,
            R.mipmap.layout_icon_qez_disable, false
        )
    )

    /**
     * Rebinds every row, since any number of selection flags may have changed.
     */
    override fun onRefresh() {
        adapter.notifyDataSetChanged()
    }

    override fun onViewBound(viewContainer: FragmentLayoutBinding) {
        adapter = LayoutAdapter(mContext)
        val keyboardType = MainConfig.getInstance().keyboardType
        val keyboardLayout = MainConfig.getInstance().keyboardLayout
        // Every flag is rewritten: a stored layout of 1 selects the second entry and clears the
        // other two, while a value outside 0..2 selects none.
        layouts.forEachIndexed { index, layoutModel ->
            layoutModel.isSelect = index == keyboardLayout
        }
        adapter.setItems(layouts)
        binding!!.rvLayout.adapter = adapter
        adapter.listener = LayoutItemClickListener(this)
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }
}
