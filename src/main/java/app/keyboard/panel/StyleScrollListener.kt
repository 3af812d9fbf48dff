/*
 * Keeps the horizontal group strip in step with the vertical font list while it scrolls. Whenever
 * the first visible group changes, the strip moves toward that group and its tab is selected. The
 * listener is attached to rvFontStyle in FontStylePanel.init, so it reads that list through the
 * panel's binding and not through the recyclerView argument.
 */
package app.keyboard.panel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.model.FontListManager
import app.util.computePageIndex
import app.util.scrollByChildLeft

class StyleScrollListener(private val panel: FontStylePanel) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val linearLayoutManager = panel.binding.rvFontStyle.layoutManager as LinearLayoutManager
        val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

        // onScrolled fires many times during one fling; the work runs only when the top group
        // changes.
        if (panel.selectedIndex == firstVisibleItem) return

        // Stored before the range checks, so a -1 or out-of-range position is also remembered and
        // is not checked again until it changes.
        panel.selectedIndex = firstVisibleItem
        if (firstVisibleItem >= FontListManager.groups.size) return

        if (firstVisibleItem == -1) return

        val layoutManager = panel.binding.rvHorizontal.layoutManager as LinearLayoutManager
        val scrollX = layoutManager.findFirstVisibleItemPosition()

        val manager = panel.binding.rvHorizontal.layoutManager as LinearLayoutManager
        val cal = manager.computePageIndex(scrollX, 2)

        var targetIndex = firstVisibleItem - cal
        if (targetIndex < 0) {
            targetIndex = -targetIndex
        }

        if (targetIndex >= panel.binding.rvHorizontal.childCount) {
            // Target tab is beyond the attached strip children, so the strip jumps to it directly.
            panel.binding.rvHorizontal.scrollToPosition(firstVisibleItem)
        } else {
            if (firstVisibleItem < cal) {
                val shouldIn = panel.binding.rvHorizontal.getChildAt(targetIndex).left
                panel.binding.rvHorizontal.scrollBy(-shouldIn, 0)
            } else {
                panel.binding.rvHorizontal.scrollByChildLeft(targetIndex)
            }
        }

        panel.horizontalAdapter.setSelectedPosition(firstVisibleItem)
    }
}
