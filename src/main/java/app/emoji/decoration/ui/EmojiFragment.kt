/*
 * Shows emoji groups in a vertical list alongside a horizontal tab strip of the same groups.
 * onAttach stores the context. onViewBound builds both adapters from EmojiListManager.groups and
 * wires the click, tab-select and scroll handlers. onClosed scrolls the tab strip toward the group
 * at the top of the vertical list, selects that group, and refreshes both adapters.
 */
package app.emoji.decoration.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import app.data.callback.OnClosedListener
import app.font.adapter.EmojiListAdapter
import app.font.adapter.HorizontalAdapter
import app.keyboard.model.EmojiListManager
import app.ui.fragment.BaseViewBindingFragment
import fonts.instagram.followers.databinding.FragmentEmojiBinding
import fonts.instagram.followers.main.presenter.EmojisFragmentPresenter

class EmojiFragment : BaseViewBindingFragment<FragmentEmojiBinding, EmojisFragmentPresenter>(), OnClosedListener {

    /**
     * Starts at NO_POSITION, RecyclerView's marker for no position.
     */
    var selectedIndex = NO_POSITION
    lateinit var mContext: Context

    private lateinit var adapter: EmojiListAdapter
    lateinit var horizontalRVAdapter: HorizontalAdapter

    override fun onViewBound(viewContainer: FragmentEmojiBinding) {
        adapter = EmojiListAdapter(mContext)
        // Both adapters get the same groups, so a position in the vertical list names the same
        // group in the tab strip, which onClosed relies on.
        adapter.setItems(EmojiListManager.groups)

        viewContainer.rvEmoji.adapter = adapter
        adapter.listener = ItemClickHandler(this@EmojiFragment)

        viewContainer.rvEmojiHorizontal.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        horizontalRVAdapter = HorizontalAdapter(mContext)
        horizontalRVAdapter.setItems(EmojiListManager.groups)
        viewContainer.rvEmojiHorizontal.adapter = horizontalRVAdapter
        horizontalRVAdapter.listener = EmojiSelectHandler(this@EmojiFragment, viewContainer)

        viewContainer.rvEmoji.addOnScrollListener(EmojiScrollListener(this@EmojiFragment, viewContainer))
    }

    /**
     * onViewBound builds both adapters from mContext, so it must be set before onViewBound runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onClosed() {
        // findFirstVisibleItemPosition returns NO_POSITION when nothing is laid out; the check
        // below filters that case and any position past the last group.
        val index = (binding!!.rvEmoji.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (index < EmojiListManager.groups.size && index != NO_POSITION) {
            val firstVisibleChild = binding!!.rvEmojiHorizontal

            val horizontalFirstVisibleIndex = (firstVisibleChild.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // Middle of the visible range of the horizontal tab strip
            val centerPosition = horizontalFirstVisibleIndex + ((firstVisibleChild.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() - horizontalFirstVisibleIndex) / 2

            val offsetDiff = index - centerPosition
            // Example: with center 6, index 8 and index 4 both give diff 2. The comparison with
            // centerPosition below restores the direction.
            val diff = if (offsetDiff < 0) -offsetDiff else offsetDiff

            // getChildAt(diff) needs diff below childCount, so a target this far away is handed to
            // scrollToPosition instead of scrollBy.
            if (diff >= firstVisibleChild.childCount) {
                firstVisibleChild.scrollToPosition(index)
            } else {
                if (index < centerPosition) {
                    // The negated left offset makes scrollBy move the strip toward earlier tabs.
                    val scrollX = -firstVisibleChild.run { getChildAt(diff)!!.left }
                    firstVisibleChild.scrollBy(scrollX, 0)
                } else {
                    firstVisibleChild.run {
                        val scrollX = getChildAt(diff)!!.left
                        scrollBy(scrollX, 0)
                    }
                }
            }
            horizontalRVAdapter.select(index)
        }
        // Both adapters are refreshed even when index fails the range check, so every close
        // redraws both lists.
        adapter.notifyDataSetChanged()
        horizontalRVAdapter.notifyDataSetChanged()
    }
}
