/*
 * Handles a tap on a group in the horizontal strip. It jumps the vertical style list to that
 * group, scrolls the strip toward the tapped entry and marks it selected in the fragment's
 * horizontalRVAdapter. Tapping the group that is already selected does nothing.
 */
package app.emoji.decoration.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.font.adapter.HorizontalAdapter2
import app.util.computePageIndex
import app.keyboard.model.FontGroupItem
import fonts.instagram.followers.databinding.FragmentFontStyleBinding

class FontStyleItemClickListener(
    private val fragment: FontStyleFragment,
    private val binding: FragmentFontStyleBinding,
) : HorizontalAdapter2.OnFontTypeSelectListener {
    override fun onFontTypeSelected(item: FontGroupItem, position: Int) {
        if (item.isSelect) return

        // Update normal list
        val fontStyleList = binding.rvFontStyle
        val layoutManager = fontStyleList.layoutManager as LinearLayoutManager
        // Offset 0 pins the tapped group's item to the top edge of the style list.
        layoutManager.scrollToPositionWithOffset(position, 0)

        // Update horizontal list
        val horizontalList = binding.rvHorizontal
        val firstVisiblePosition = (horizontalList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val itemDecoration = (horizontalList.layoutManager as LinearLayoutManager).computePageIndex(
            firstVisiblePosition,
            2
        )

        val currentIndex = position - itemDecoration
        val absoluteIndex = if (currentIndex >= 0) currentIndex else -currentIndex

        // A distance of at least childCount cannot be used with getChildAt, so the
        // scrollToPosition branch handles it.
        if (absoluteIndex >= horizontalList.childCount) {
            horizontalList.scrollToPosition(position)
        } else if (position < itemDecoration) {
            val itemView = horizontalList.getChildAt(absoluteIndex)
            horizontalList.scrollBy(-itemView.getLeft(), 0)
        } else {
            val itemView: View = horizontalList.getChildAt(absoluteIndex)
            horizontalList.scrollBy(
                itemView.getLeft(), 0
            )
        }

        fragment.horizontalRVAdapter.setSelectedPosition(position)
    }
}
