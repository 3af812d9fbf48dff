package app.keyboard.panel

import androidx.recyclerview.widget.LinearLayoutManager
import app.font.adapter.HorizontalAdapter2
import app.keyboard.model.FontGroupItem
import app.util.computePageIndex
import app.util.scrollByChildLeft

/**
 * Reacts to a tap on a group tab. It scrolls the vertical font list so that group is at the top,
 * then aligns the horizontal strip and marks the tab as selected.
 */
class StyleItemClickHandler(private val panel: FontStylePanel) : HorizontalAdapter2.OnFontTypeSelectListener {

    override fun onFontTypeSelected(item: FontGroupItem, index: Int) {

        // Tapping the tab that is already selected does nothing.
        if (item.isSelect) return

        val linearLayoutManager = panel.binding.rvFontStyle.layoutManager as LinearLayoutManager

        linearLayoutManager.scrollToPositionWithOffset(index, 0)

        val layoutManager = panel.binding.rvHorizontal.layoutManager as LinearLayoutManager
        val scrollX = layoutManager.findFirstVisibleItemPosition()

        val manager = panel.binding.rvHorizontal.layoutManager as LinearLayoutManager
        val cal = manager.computePageIndex(scrollX, 2)

        // For example, index 2 with cal 5 gives 3 once the sign is dropped; the index < cal check
        // below then picks the direction.
        var targetIndex = index - cal
        if (targetIndex < 0) {
            targetIndex = -targetIndex
        }

        if (targetIndex >= panel.binding.rvHorizontal.childCount) {
            panel.binding.rvHorizontal.scrollToPosition(index)
        } else {
            // For a tab before the page index, the strip scrolls back by the left offset of the
            // child at targetIndex; otherwise scrollByChildLeft moves it.
            if (index < cal) {
                val shouldIn = panel.binding.rvHorizontal.getChildAt(targetIndex).left
                panel.binding.rvHorizontal.scrollBy(-shouldIn, 0)
            } else {
                panel.binding.rvHorizontal.scrollByChildLeft(targetIndex)
            }
        }

        panel.horizontalAdapter.setSelectedPosition(index)
    }
}
