package app.emoji.decoration.ui

import androidx.recyclerview.widget.LinearLayoutManager
import app.font.adapter.FontStyleAdapter
import app.keyboard.model.DecoGroupItem
import app.util.computePageIndex
import app.util.requireLayoutManager
import app.util.requireViewLayoutManager
import app.util.scrollByChildLeft
import fonts.instagram.followers.databinding.FragmentDecorationBinding

/**
 * Keeps rvDecoration and the horizontal group strip in step when a group is tapped.
 */
class DecorationItemSelectListener(private val host: DecorationFragment, private val binding: FragmentDecorationBinding) :
    FontStyleAdapter.FontStyleListener {

    override fun onItemClick(item: DecoGroupItem, position: Int) {
        // Tapping the group that is already selected does nothing.
        if (item.isSelect) return
        
        // 点击大的
        val horizontalLayoutManager = binding.rvDecoration.requireLayoutManager("viewContainer.rvDecoration", LinearLayoutManager::class.java)
        // Offset 0 aligns the tapped group with the start of rvDecoration.
        horizontalLayoutManager.scrollToPositionWithOffset(position, 0)
                
        binding.rvDecorationHorizontal.requireViewLayoutManager(LinearLayoutManager::class.java) { recyclerView, horizontalLayoutManager ->
            // 调整horizontalList中的选中项
            val firstVisibleItemPosition = horizontalLayoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).computePageIndex(firstVisibleItemPosition, 2)
            // The distance from the computePageIndex value, e.g. position 5 against 3 gives child
            // 2. When it reaches childCount, no child view exists for it, so scrollToPosition gets
            // the position instead.
            val index = (position - lastVisibleItemPosition).let { if (it < 0) -it else it }
            if (index >= recyclerView.childCount) {
                // 消失的
                recyclerView.scrollToPosition(position)
            } else if (position < lastVisibleItemPosition) {
                // 前面的
                recyclerView.scrollBy(-recyclerView.getChildAt(index).left, 0)
            } else {
                // 后面的
                recyclerView.scrollByChildLeft(index)
            }
            // The selection is updated in all three branches.
            host.horizontalRVAdapter.selectPosition(position)
        }
    }
}
