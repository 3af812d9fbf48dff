/*
 * Keeps the horizontal strip in step with the vertical style list. On each scroll it reads the
 * style list's first visible group. When that differs from the fragment's selectedPosition, it
 * records it, scrolls the strip toward that group and highlights it.
 */
package app.emoji.decoration.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.model.FontListManager
import app.util.computePageIndex
import fonts.instagram.followers.databinding.FragmentFontStyleBinding

class FontStyleScrollListener(
    private val fragment: FontStyleFragment,
    private val binding: FragmentFontStyleBinding,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Update selected item
        val position = (binding.rvFontStyle.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        if (fragment.selectedPosition == position) return
        // Recorded before the range check, so a -1 or out-of-range position is still stored and is
        // not re-examined until the first visible position changes.
        fragment.selectedPosition = position

        // Update horizontal list
        if (position >= FontListManager.groups.size || position == -1) return
        val recyclerView = binding.rvHorizontal
        val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val itemDecoration = (recyclerView.layoutManager as LinearLayoutManager).computePageIndex(
            firstVisiblePosition,
            2
        )

        var index = position - itemDecoration
        if (index < 0) {
            index = -index
        }

        // Jumps when the distance reaches past the attached children. Otherwise it scrolls by that
        // child's left edge, negated when the target lies before the computePageIndex value.
        if (index >= recyclerView.childCount) {
            recyclerView.scrollToPosition(position)
        } else if (position < itemDecoration) {
            val itemView = recyclerView.getChildAt(index)
            recyclerView.scrollBy(-itemView.getLeft(), 0)
        } else {
            val itemView: View = recyclerView.getChildAt(index)
            recyclerView.scrollBy(
                itemView.getLeft(), 0
            )
        }
        fragment.horizontalRVAdapter.setSelectedPosition(position)
    }
}
