/*
 * Shows the FontListManager font groups in two linked lists: a vertical style list (rvFontStyle)
 * and a horizontal strip (rvHorizontal). Both get the same groups, so an index in one names the
 * same group in the other. A tap on the strip goes to FontStyleItemClickListener, which scrolls
 * the style list. Scrolling the style list goes to FontStyleScrollListener, which moves and
 * highlights the strip. mContext comes from onAttach and must be set before onViewBound runs.
 */
package app.emoji.decoration.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.callback.OnErrorListener
import app.font.adapter.FontStyleAdapter2
import app.font.adapter.HorizontalAdapter2
import app.keyboard.model.FontListManager
import app.ui.fragment.BaseViewBindingFragment
import app.util.computePageIndex
import fonts.instagram.followers.databinding.FragmentFontStyleBinding
import fonts.instagram.followers.main.presenter.FontStyleFragmentPresenter

class FontStyleFragment : BaseViewBindingFragment<FragmentFontStyleBinding, FontStyleFragmentPresenter>(), OnErrorListener {
    lateinit var mContext: Context

    lateinit var adapter: FontStyleAdapter2
    lateinit var horizontalRVAdapter: HorizontalAdapter2

    /**
     * Last first-visible style position the scroll listener acted on. Starting at -1 means the
     * first scroll is skipped only when findFirstVisibleItemPosition also reports -1, that is,
     * when nothing is laid out.
     */
    var selectedPosition = -1

    override fun onViewBound(viewContainer: FragmentFontStyleBinding) {
        adapter = FontStyleAdapter2(mContext)
        adapter.setItems(FontListManager.groups)

        viewContainer.rvFontStyle.adapter = adapter
        adapter.listener = FontActionHandler(this@FontStyleFragment)

        val horizontalLayoutManager = LinearLayoutManager(mContext).apply {
            this.orientation = LinearLayoutManager.HORIZONTAL
        }
        horizontalRVAdapter = HorizontalAdapter2(mContext)
        horizontalRVAdapter.setItems(FontListManager.groups)

        viewContainer.rvHorizontal.apply {
            layoutManager = horizontalLayoutManager
            this.adapter = horizontalRVAdapter
        }

        horizontalRVAdapter.listener = FontStyleItemClickListener(this, viewContainer)
        viewContainer.rvFontStyle.addOnScrollListener(FontStyleScrollListener(this, viewContainer))
    }

    /**
     * Re-syncs the strip with the style list's first visible group. It skips -1 and positions past
     * the group list, but always redraws both adapters, even when the sync is skipped.
     */
    override fun onError() {
        // Update selected item
        val position = (binding!!.rvFontStyle.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        if (position < FontListManager.groups.size && position != -1) {
            // Update horizontal list
            val recyclerView = binding!!.rvHorizontal
            val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val itemDecoration =
                (recyclerView.layoutManager as LinearLayoutManager).computePageIndex(
                    firstVisiblePosition,
                    2
                )

            // Distance between the target group and the computePageIndex value, made non-negative.
            // For example, position 5 against 3 gives 2, and position 1 against 3 also gives 2;
            // the position < itemDecoration test below tells the two directions apart.
            val index = if (position - itemDecoration >= 0) {
                position - itemDecoration
            } else {
                itemDecoration - position
            }

            // A distance of childCount or more would make getChildAt return null, so such targets
            // are jumped to directly.
            if (index >= recyclerView.childCount) {
                recyclerView.scrollToPosition(position)
            } else if (position < itemDecoration) {
                val itemView = recyclerView.getChildAt(index)
                recyclerView.scrollBy(-itemView.getLeft(), 0)
            } else {
                val itemView = recyclerView.getChildAt(index)
                recyclerView.scrollBy(itemView.getLeft(), 0)
            }

            horizontalRVAdapter.setSelectedPosition(position)
        }

        adapter.notifyDataSetChanged()
        horizontalRVAdapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }
}
