/*
 * Handles a tap on group i in the emoji strip. It puts group i at the top of the vertical list,
 * scrolls the strip the same way EmojiScrollListener does, and selects i in the fragment's
 * horizontalRVAdapter.
 */
package app.emoji.decoration.ui

import androidx.recyclerview.widget.LinearLayoutManager
import app.font.adapter.HorizontalAdapter
import app.keyboard.model.EmojiGroupItem
import fonts.instagram.followers.databinding.FragmentEmojiBinding

class EmojiSelectHandler(private val holder: EmojiFragment,private val binding: FragmentEmojiBinding) : HorizontalAdapter.OnFontClickListener{
    override fun onItemClick(item: EmojiGroupItem, i: Int) {
        // A tap on the group that is already selected changes nothing.
        if (item.isSelect) {
            return
        }
        val layoutManager = binding.rvEmoji.layoutManager as LinearLayoutManager
        // Offset 0 lines group i up with the top edge of rvEmoji.
        layoutManager.scrollToPositionWithOffset(i, 0)
        val manager = binding.rvEmojiHorizontal.layoutManager as LinearLayoutManager
        val index2 = manager.findFirstVisibleItemPosition()
        // middle of the visible range of the horizontal list
        val startIndex = (index2 + manager.findLastVisibleItemPosition()) / 2
        // Example: middle 6 and i = 9 give 3, so child 3 sets the scroll amount. From the child
        // count on, scrollToPosition(i) is used instead.
        var indexInScreen = i - startIndex
        if (indexInScreen < 0) {
            indexInScreen = -indexInScreen
        }
        if (indexInScreen >= binding.rvEmojiHorizontal.getChildCount()) {
            binding.rvEmojiHorizontal.scrollToPosition(i)
        } else {
            val view = binding.rvEmojiHorizontal.getChildAt(indexInScreen)
            if (i < startIndex) {
                // Targets before the middle scroll left by that child's left edge; the rest scroll
                // right by it.
                binding.rvEmojiHorizontal.scrollBy(-view.getLeft(), 0)
            } else {
                binding.rvEmojiHorizontal.scrollBy(view.getLeft(), 0)
            }
        }
        holder.horizontalRVAdapter.select(i)
    }
}
