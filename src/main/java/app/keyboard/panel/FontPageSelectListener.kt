/*
 * Handles a tap on a style group in the horizontal decoration strip, in the same way
 * EmojiSelectListener does for emoji. The decoration list jumps so the group's first row sits at
 * the top, the strip scrolls toward the tapped group, and selectPosition marks it. A tap on an
 * already selected group returns at once.
 */
package app.keyboard.panel

import androidx.recyclerview.widget.LinearLayoutManager
import app.font.adapter.FontStyleAdapter
import app.keyboard.model.DecoGroupItem

class FontPageSelectListener(private val panel: FontPanelState) :
    FontStyleAdapter.FontStyleListener {
    override fun onItemClick(item: DecoGroupItem, i: Int) {
        if (item.isSelect){return}
        val mLayoutManager = panel.mContainer.rvDecoration.layoutManager as LinearLayoutManager
        //需要将内容区域对应滚动
        mLayoutManager.scrollToPositionWithOffset(i, 0)

        // 移动字体横向选项
        val clickPos = panel.mContainer.rvDecorationHorizontal
        val lm = clickPos.layoutManager as LinearLayoutManager
        val itemFirst = lm.findFirstVisibleItemPosition()
        val itemLast = lm.findLastVisibleItemPosition()
        val pageNum = (itemLast - itemFirst + 1) / 2
        var offset = i - (itemFirst + pageNum)
        if (offset < 0) {
            offset = -offset
        }
        // Past the attached children, getChildAt has no view to measure, so scrollToPosition is
        // used instead.
        if (offset >= clickPos.childCount) {
            clickPos.scrollToPosition(i)
        } else {
            if (i < itemFirst + pageNum) {
                clickPos.scrollBy(-clickPos.getChildAt(offset).left, 0)
            } else {
                clickPos.scrollBy(clickPos.getChildAt(offset).left, 0)
            }
        }
        panel.horizontalRVAdapter.selectPosition(i)
    }
}
