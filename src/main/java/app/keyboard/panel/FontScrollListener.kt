/*
 * Keeps the horizontal style strip in step with the decoration list while the list scrolls. When
 * the first visible group changes, the strip scrolls to put that group near its middle, and
 * selectPosition marks it.
 */
package app.keyboard.panel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.model.DecoListManager

class FontScrollListener(private val panel: FontPanelState) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val mLlm = panel.mContainer.rvDecoration.layoutManager as LinearLayoutManager
        val curPos = mLlm.findFirstVisibleItemPosition()

        // 位置未变化时不处理
        if (panel.selectedIndex == curPos) {
            return
        }

        // The position is stored before the range check, so -1 or a position beyond decoGroups is
        // remembered and skipped on later scrolls until it changes.
        panel.selectedIndex = curPos
        if (curPos >= DecoListManager.decoGroups.size || curPos == -1) {
            return
        }

        // 移动字体横向选项
        val clickPos = panel.mContainer.rvDecorationHorizontal
        val lm = clickPos.layoutManager as LinearLayoutManager
        val itemFirst = lm.findFirstVisibleItemPosition()
        val itemLast = lm.findLastVisibleItemPosition()
        val pageNum = (itemLast - itemFirst + 1) / 2
        var diff = curPos - (itemFirst + pageNum)
        if (diff < 0) {
            diff = -diff
        }
        // Within the attached children, the strip is nudged by that child's left edge, toward the
        // start when the group lies before the midpoint.
        if (diff >= clickPos.childCount) {
            clickPos.scrollToPosition(curPos)
        } else {
            if (curPos < itemFirst + pageNum) {
                clickPos.scrollBy(-clickPos.getChildAt(diff).left, 0)
            } else {
                clickPos.scrollBy(clickPos.getChildAt(diff).left, 0)
            }
        }
        panel.horizontalRVAdapter.selectPosition(curPos)
    }
}
