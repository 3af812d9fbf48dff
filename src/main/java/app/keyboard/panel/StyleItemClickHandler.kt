package app.keyboard.panel

import androidx.recyclerview.widget.LinearLayoutManager
import app.font.adapter.HorizontalAdapter2
import app.keyboard.model.FontGroupItem
import app.util.AppUtils

class StyleItemClickHandler(private val panel: FontStylePanel) : HorizontalAdapter2.FontTypeItemClickHandler {

    override fun onFontTypeSelected(vpnItem: FontGroupItem, index: Int) {

        // Tapping the group that is already selected does nothing, and nothing scrolls.
        if (vpnItem.isSelect) return

        val linearLayoutManager = AppUtils.requireLayoutManagerOf(panel.binding.rvFontStyle, "mContainer.rvFontStyle",
            "null cannot be cast to non-null type androidx.recyclerview.widget.LinearLayoutManager"
        ) as LinearLayoutManager

        // The group index is used directly as the rvFontStyle position, and offset 0 pins that
        // position to the start edge.
        linearLayoutManager.scrollToPositionWithOffset(index, 0)

        val layoutManager = AppUtils.requireLayoutManager(panel.binding.rvHorizontal, "mContainer.rvHorizontal", panel.binding.rvHorizontal, "recyclerView",
            "null cannot be cast to non-null type androidx.recyclerview.widget.LinearLayoutManager") as LinearLayoutManager
        val scrollX = layoutManager.findFirstVisibleItemPosition()

        val manager = panel.binding.rvHorizontal.layoutManager as LinearLayoutManager
        val cal = AppUtils.computePageIndex(manager, scrollX, 2)

        // This is the absolute distance between the tapped index and cal. For example, index 1
        // with cal 4 gives 3.
        var targetIndex = index - cal
        if (targetIndex < 0) {
            targetIndex = -targetIndex
        }

        // getChildAt only reaches attached children. When the distance is at least childCount, the
        // list jumps by position instead of measuring a child.
        if (targetIndex >= panel.binding.rvHorizontal.childCount) {
            panel.binding.rvHorizontal.scrollToPosition(index)
        } else {
            if (index < cal) {
                val shouldIn = AppUtils.getChildLeft(panel.binding.rvHorizontal, targetIndex, "recyclerView.getChildAt(index)")
                panel.binding.rvHorizontal.scrollBy(-shouldIn, 0)
            } else {
                AppUtils.scrollByChildLeft(panel.binding.rvHorizontal, targetIndex, "recyclerView.getChildAt(index)", 0)
            }
        }

        // The selection is updated on every path, including after a plain scrollToPosition jump.
        panel.horizontalAdapter.setSelectedPosition(index)
    }
}
