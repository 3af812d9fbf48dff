/*
 * Shows the groups in DecoListManager.decoGroups twice: once as the list in rvDecoration and once
 * as a horizontal strip in rvDecorationHorizontal, each with its own adapter. onViewBound builds
 * both adapters from mContext, so onAttach must have run first. It also hands this fragment and
 * the binding to the strip's select listener and to a scroll listener on the list. onReady brings
 * the strip in line with the first visible list item, marks that item selected and redraws both
 * adapters.
 */
package app.emoji.decoration.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.callback.OnReadyListener
import app.font.adapter.DecorationListAdapter
import app.font.adapter.FontStyleAdapter
import app.keyboard.model.DecoListManager
import app.ui.fragment.BaseViewBindingFragment
import fonts.instagram.followers.databinding.FragmentDecorationBinding
import fonts.instagram.followers.main.presenter.DecorationFragmentPresenter

class DecorationFragment : BaseViewBindingFragment<FragmentDecorationBinding, DecorationFragmentPresenter>(), OnReadyListener {
    override fun onViewBound(viewContainer: FragmentDecorationBinding) {
        adapter = DecorationListAdapter(mContext)
        adapter.setItems(DecoListManager.decoGroups)
        viewContainer.rvDecoration.adapter = adapter
        adapter.listener = VpnItemClickHandler(this)

        // Only the strip gets a layout manager here, but onReady also casts the list's manager to
        // LinearLayoutManager, so that one must be a LinearLayoutManager as well.
        val layoutManagerHorizontal = LinearLayoutManager(mContext)
        layoutManagerHorizontal.setOrientation(LinearLayoutManager.HORIZONTAL)
        viewContainer.rvDecorationHorizontal.setLayoutManager(layoutManagerHorizontal)

        horizontalRVAdapter = FontStyleAdapter(mContext)
        horizontalRVAdapter.setItems(DecoListManager.decoGroups)
        viewContainer.rvDecorationHorizontal.setAdapter(horizontalRVAdapter)
        horizontalRVAdapter.listener = DecorationItemSelectListener(this, viewContainer)
        viewContainer.rvDecoration.addOnScrollListener(DecorationScrollListener(this, viewContainer))
    }

    override fun onReady() {
        // binding!! throws if the view is gone when this runs.
        val layoutManager = binding!!.rvDecoration.layoutManager as LinearLayoutManager
        val index = layoutManager.findFirstVisibleItemPosition()
        // NO_POSITION means nothing is visible, for instance when the list is empty; in that case,
        // or when the index is past the group count, the strip is left alone and only the redraw
        // below happens.
        if (index < DecoListManager.decoGroups.size && index != RecyclerView.NO_POSITION) {
            val manager = binding!!.rvDecorationHorizontal.layoutManager as LinearLayoutManager
            val index2 = manager.findFirstVisibleItemPosition()
            // middle of the visible range of the horizontal list
            val startIndex = (index2 + manager.findLastVisibleItemPosition()) / 2
            // Distance from the middle, used as a child index. Example: middle (3 + 9) / 2 = 6 and
            // index 2 give 4. A distance at or past the child count falls back to
            // scrollToPosition(index).
            var indexInScreen = index - startIndex
            if (indexInScreen < 0) {
                indexInScreen = -indexInScreen
            }
            if (indexInScreen >= binding!!.rvDecorationHorizontal.getChildCount()) {
                binding!!.rvDecorationHorizontal.scrollToPosition(index)
            } else {
                val view = binding!!.rvDecorationHorizontal.getChildAt(indexInScreen)
                if (index < startIndex) {
                    // The scroll amount is the left edge of the child found above, negated when
                    // the target lies before the middle.
                    binding!!.rvDecorationHorizontal.scrollBy(-view.getLeft(), 0)
                } else {
                    binding!!.rvDecorationHorizontal.scrollBy(view.getLeft(), 0)
                }
            }
            horizontalRVAdapter.selectPosition(index)
        }

        // Runs whether or not the strip was moved, rebinding every row of both lists.
        adapter.notifyDataSetChanged()
        horizontalRVAdapter.notifyDataSetChanged()
    }

    /**
     * Both adapters are set only in onViewBound; reading them earlier, for instance from onReady,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: DecorationListAdapter
    lateinit var horizontalRVAdapter: FontStyleAdapter
    lateinit var mContext: Context
    var selectedPosition = RecyclerView.NO_POSITION

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }
}
