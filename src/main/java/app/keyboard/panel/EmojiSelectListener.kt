/*
 * Handles a tap on a group in the horizontal emoji strip. It scrolls the emoji list so the group's
 * first row sits at the top, then scrolls the strip toward the tapped group and selects it.
 * Tapping a group that is already selected does nothing.
 */
package app.keyboard.panel

import androidx.recyclerview.widget.LinearLayoutManager
import app.font.adapter.HorizontalAdapter
import app.keyboard.model.EmojiGroupItem

class EmojiSelectListener(private val panel: EmojiPanelState) : HorizontalAdapter.OnFontClickListener {
    override fun onItemClick(item: EmojiGroupItem, i: Int) {
        if (item.isSelect) {
            return
        }
        val mLlm = panel.mContainer.rvEmoji.layoutManager as LinearLayoutManager

        //需要将内容区域对应滚动
        mLlm.scrollToPositionWithOffset(i, 0)

        // 移动字体横向选项
        val clickPos = panel.mContainer.rvEmojiHorizontal
        val lm = clickPos.layoutManager as LinearLayoutManager
        val itemFirst = lm.findFirstVisibleItemPosition()
        val itemLast = lm.findLastVisibleItemPosition()
        // With strip items 3 to 8 visible, pageNum is 3 and the midpoint is 6. Tapping item 8
        // gives an offset of 2, so the strip scrolls forward by the left edge of child 2.
        val pageNum = (itemLast - itemFirst + 1) / 2
        var offset = i - (itemFirst + pageNum)
        if (offset < 0) {
            offset = -offset
        }
        if (offset >= clickPos.childCount) {
            clickPos.scrollToPosition(i)
        } else {
            if (i < itemFirst + pageNum) {
                clickPos.scrollBy(-clickPos.getChildAt(offset).left, 0)
            } else {
                clickPos.scrollBy(clickPos.getChildAt(offset).left, 0)
            }
        }
        panel.horizontalRVAdapter.select(i)
    }
}
