/*
 * Keeps the horizontal group strip tracking rvDecoration as it scrolls. Each onScrolled call reads
 * rvDecoration's first visible position and stores it in host.selectedPosition. When that position
 * has changed and names an existing group, the call scrolls rvDecorationHorizontal toward that
 * group and marks it selected through host.horizontalRVAdapter.
 */
package app.emoji.decoration.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.model.DecoListManager
import app.util.computePageIndex
import app.util.requireLayoutManager
import app.util.requireViewLayoutManager
import app.util.scrollByChildLeft
import fonts.instagram.followers.databinding.FragmentDecorationBinding

/**
 * While rvDecoration scrolls, the horizontal strip follows the group at its first position.
 */
class DecorationScrollListener(private val host: DecorationFragment, private val binding: FragmentDecorationBinding) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // 获取当前可见的第一个条目位置
        val firstVisibleItemPosition =
            binding.rvDecoration.requireLayoutManager("viewContainer.rvDecoration", LinearLayoutManager::class.java).findFirstVisibleItemPosition()

        // Returning when the position is unchanged stops small scrolls inside one group from
        // re-scrolling the strip on every frame. The value lives on host, so it persists between
        // calls.
        if (host.selectedPosition == firstVisibleItemPosition) return
        // The position is stored before the bounds check below. A -1 or out-of-range value is
        // therefore remembered too, and a repeat of it returns at the check above.
        host.selectedPosition = firstVisibleItemPosition

        // findFirstVisibleItemPosition gives -1 when nothing is laid out. Positions at or past
        // DecoListManager.decoGroups.size have no matching group.
        if (firstVisibleItemPosition >= DecoListManager.decoGroups.size || firstVisibleItemPosition == -1) {
            return
        }

        binding.rvDecorationHorizontal.requireViewLayoutManager(
            LinearLayoutManager::class.java
        ) { recyclerView, horizontalLayoutManager ->
            // 调整horizontalList中的选中项
            val position = horizontalLayoutManager.findFirstVisibleItemPosition()
            // The offset below is measured from this computePageIndex result, which is based on
            // the strip's first visible item rather than on the group being followed.
            val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).computePageIndex(position, 2)
            // Same rule as the tap handler, e.g. group 7 against 4 gives child 3. Distances of
            // childCount or more fall through to scrollToPosition.
            val index = (firstVisibleItemPosition - lastVisibleItemPosition).let { if (it < 0) -it else it }
            if (index >= recyclerView.childCount) {
                // 消失的
                recyclerView.scrollToPosition(firstVisibleItemPosition)
            } else if (firstVisibleItemPosition < lastVisibleItemPosition) {
                // 前面的
                recyclerView.scrollBy(-recyclerView.getChildAt(index).left, 0)
            } else {
                // 后面的
                recyclerView.scrollByChildLeft(index)
            }

            // The selection is updated in every branch, after the scroll, including the
            // scrollToPosition case.
            host.horizontalRVAdapter.selectPosition(firstVisibleItemPosition)
        }
    }
}
