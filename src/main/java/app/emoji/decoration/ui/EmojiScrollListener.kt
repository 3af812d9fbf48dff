/*
 * Keeps the emoji group strip in step with the vertical emoji list. On each scroll it takes the
 * list's first visible position and stores it in the fragment's selectedIndex. It then scrolls
 * rvEmojiHorizontal and selects that group in the fragment's horizontalRVAdapter.
 */
package app.emoji.decoration.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.model.EmojiListManager
import fonts.instagram.followers.databinding.FragmentEmojiBinding

class EmojiScrollListener(private val holder: EmojiFragment, private val viewContainer: FragmentEmojiBinding) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = viewContainer.rvEmoji.layoutManager as LinearLayoutManager
        val index = layoutManager.findFirstVisibleItemPosition()
        // Scrolls that keep the same first item end here, so the strip only moves when the top
        // group changes.
        if (holder.selectedIndex == index) {
            return
        }
        // Stored before the checks below, so NO_POSITION is recorded too, and the next valid index
        // then counts as a change.
        holder.selectedIndex = index
        if (index >= EmojiListManager.groups.size || index == RecyclerView.NO_POSITION) {
            return
        }
        val manager = viewContainer.rvEmojiHorizontal.layoutManager as LinearLayoutManager
        val index2 = manager.findFirstVisibleItemPosition()
        // middle of the visible range of the horizontal list
        val startIndex = (index2 + manager.findLastVisibleItemPosition()) / 2
        // Distance from the middle, used as a child index of the strip; from the child count on,
        // scrollToPosition(index) is used instead.
        var indexInScreen = index - startIndex
        if (indexInScreen < 0) {
            indexInScreen = -indexInScreen
        }
        if (indexInScreen >= viewContainer.rvEmojiHorizontal.getChildCount()) {
            viewContainer.rvEmojiHorizontal.scrollToPosition(index)
        } else {
            val view = viewContainer.rvEmojiHorizontal.getChildAt(indexInScreen)
            if (index < startIndex) {
                viewContainer.rvEmojiHorizontal.scrollBy(-view.getLeft(), 0)
            } else {
                viewContainer.rvEmojiHorizontal.scrollBy(view.getLeft(), 0)
            }
        }
        holder.horizontalRVAdapter.select(index)
    }
}
