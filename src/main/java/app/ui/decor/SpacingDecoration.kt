/*
 * Item decoration that adds a fixed top offset, in pixels, above RecyclerView items other than the
 * first two.
 */
package app.ui.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(var spacing: Int) : RecyclerView.ItemDecoration() {

    // Holders at adapter position 0 or 1 get no top spacing
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val isFirst = parent.getChildViewHolder(view)?.adapterPosition == 0
        val isSecond = parent.getChildViewHolder(view)?.adapterPosition == 1
        // Only top is set. A missing holder or NO_POSITION also gets spacing; for example, spacing
        // 8 puts 8 px above position 2.
        if (!isFirst && !isSecond) {
            outRect.top = spacing
        }
    }
}
