/*
 * Builds the font panel from two lists: a vertical list of font groups (rvFontStyle) and a
 * horizontal strip of group tabs (rvHorizontal), both filled from FontListManager.groups. A tap on
 * a font goes to VpnItemClickHandler and a tap on a tab goes to StyleItemClickHandler. Scrolling
 * the vertical list runs StyleScrollListener. The tab handler, the scroll listener and refresh all
 * repeat the same strip-alignment steps, and the listener also uses selectedIndex. init must be
 * called before refresh or any handler touches binding.
 */
package app.keyboard.panel

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.font.adapter.FontStyleAdapter2
import app.font.adapter.HorizontalAdapter2
import app.keyboard.model.FontListManager
import app.util.computePageIndex
import app.util.scrollByChildLeft
import fonts.instagram.followers.databinding.FragmentFontStyleBinding

/**
 * 字体面板
 * 负责展示字体项以及字体分类
 */
class FontStylePanel {
    lateinit var binding: FragmentFontStyleBinding
    lateinit var context: Context
    lateinit var adapter: FontStyleAdapter2
    lateinit var horizontalAdapter: HorizontalAdapter2
    /**
     * Last first-visible position handled by StyleScrollListener; it starts at -1, so the first
     * scroll that shows a real row is processed.
     */
    var selectedIndex = -1

    fun init(context: Context, container: FrameLayout) {
        this.context = context
        binding = FragmentFontStyleBinding.inflate(LayoutInflater.from(context), container, true)
        adapter = FontStyleAdapter2(context)
        adapter.setItems(FontListManager.groups)
        binding.rvFontStyle.adapter = adapter
        adapter.listener = VpnItemClickHandler(this)
        horizontalAdapter = HorizontalAdapter2(context)
        horizontalAdapter.setItems(FontListManager.groups)
        binding.rvHorizontal.adapter = horizontalAdapter
        horizontalAdapter.listener = StyleItemClickHandler(this)
        binding.rvFontStyle.addOnScrollListener(StyleScrollListener(this))
    }

    fun refresh() {
        val linearLayoutManager = binding.rvFontStyle.layoutManager as LinearLayoutManager
        val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
        // Skips strip syncing when nothing is visible (-1) or when the position is past the group
        // list; both adapters are still notified at the end.
        if (firstVisibleItem < FontListManager.groups.size && firstVisibleItem != -1) {
            val layoutManager = binding.rvHorizontal.layoutManager as LinearLayoutManager
            val scrollX = layoutManager.findFirstVisibleItemPosition()
            val manager = binding.rvHorizontal.layoutManager as LinearLayoutManager
            val cal = manager.computePageIndex(scrollX, 2)
            // Distance between the top group and the strip's computed page index, made positive;
            // for example, firstVisibleItem 1 and cal 4 gives 3.
            var targetIndex = firstVisibleItem - cal
            if (targetIndex < 0) {
                targetIndex = -targetIndex
            }
            // When that distance is beyond the strip's attached children, getChildAt cannot reach
            // it, so the strip jumps straight to the position.
            if (targetIndex >= binding.rvHorizontal.childCount) {
                binding.rvHorizontal.scrollToPosition(firstVisibleItem)
            } else {
                if (firstVisibleItem < cal) {
                    val shouldIn = binding.rvHorizontal.getChildAt(targetIndex).left
                    binding.rvHorizontal.scrollBy(-shouldIn, 0)
                } else {
                    binding.rvHorizontal.scrollByChildLeft(targetIndex)
                }
            }
            horizontalAdapter.setSelectedPosition(firstVisibleItem)
        }
        adapter.notifyDataSetChanged()
        horizontalAdapter.notifyDataSetChanged()
    }
}
