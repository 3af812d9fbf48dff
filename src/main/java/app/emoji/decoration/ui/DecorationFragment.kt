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

/**
 * The vertical and horizontal lists are fed the same groups, so a vertical index is a valid
 * horizontal position once it passes the size check in onReady.
 */
class DecorationFragment : BaseViewBindingFragment<FragmentDecorationBinding>(), OnReadyListener {
    override fun bindViews(viewContainer: FragmentDecorationBinding) {
        // mContext is only set in onAttach, so this must run after attach or the lateinit read
        // throws.
        adapter = DecorationListAdapter(mContext)
        adapter.setItems(DecoListManager.getDecoGroups())
        viewContainer.rvDecoration.adapter = adapter
        adapter.setOnFontListClickListener(ButtonClickHandler(this))

        val layoutManagerHorizontal = LinearLayoutManager(mContext)
        layoutManagerHorizontal.B1(LinearLayoutManager.HORIZONTAL)
        viewContainer.rvDecorationHorizontal.setLayoutManager(layoutManagerHorizontal)

        horizontalRVAdapter = FontStyleAdapter(mContext)
        horizontalRVAdapter.setItems(DecoListManager.getDecoGroups())
        viewContainer.rvDecorationHorizontal.setAdapter(horizontalRVAdapter)
        horizontalRVAdapter.setOnFontClickListener(DecorationItemSelectListener(this, viewContainer))
        viewContainer.rvDecoration.h(DecorationScrollListener(this, viewContainer))
    }

    override fun onReady() {
        val layoutManager = mViewContainer.rvDecoration.layoutManager as LinearLayoutManager
        val index = layoutManager.j1()
        if (index < DecoListManager.getDecoGroups().size && index != RecyclerView.NO_POSITION) {
            val manager = mViewContainer.rvDecorationHorizontal.layoutManager as LinearLayoutManager
            val index2 = manager.j1()
            // middle of the visible range of the horizontal list
            val startIndex = (index2 + manager.findLastVisibleItemPosition()) / 2
            // Distance from the middle, used as a child index. Example: middle (3 + 9) / 2 = 6 and
            // index 2 give 4. A distance at or past the child count falls back to j0(index).
            var indexInScreen = index - startIndex
            if (indexInScreen < 0) {
                indexInScreen = -indexInScreen
            }
            if (indexInScreen >= mViewContainer.rvDecorationHorizontal.getChildCount()) {
                mViewContainer.rvDecorationHorizontal.j0(index)
            } else {
                val view = mViewContainer.rvDecorationHorizontal.getChildAt(indexInScreen)
                if (index < startIndex) {
                    mViewContainer.rvDecorationHorizontal.scrollBy(-view.getLeft(), 0)
                } else {
                    mViewContainer.rvDecorationHorizontal.scrollBy(view.getLeft(), 0)
                }
            }
            horizontalRVAdapter.select(index)
        }

        // Both adapters are refreshed even when no valid index was found.
        adapter.notifyDataSetChanged()
        horizontalRVAdapter.notifyDataSetChanged()
    }

    lateinit var adapter: DecorationListAdapter
    lateinit var horizontalRVAdapter: FontStyleAdapter
    lateinit var mContext: Context
    var selectedPosition = RecyclerView.NO_POSITION

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun z0() {
        super.z0()
    }
}
