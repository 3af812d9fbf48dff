/*
 * Holds the views and adapters of the emoji panel, which pairs a vertical list of emoji groups
 * with a horizontal group strip. onCreateView fills every lateinit field, so it must run before
 * any listener reads them. Both adapters receive the same EmojiListManager.groups, so a group has
 * the same position in both lists.
 */
package app.keyboard.panel

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.keyboard.model.EmojiListManager
import fonts.instagram.followers.databinding.FragmentEmojiBinding
import fonts.instagram.followers.ime.InsFontsIMS
import app.font.adapter.EmojiListAdapter
import app.font.adapter.HorizontalAdapter

class EmojiPanelState {
    lateinit var mContext: Context
    lateinit var mInsFontsIMS: InsFontsIMS
    lateinit var mContainer: FragmentEmojiBinding
    lateinit var horizontalRVAdapter: HorizontalAdapter
    lateinit var fontAdapter: EmojiListAdapter
    /**
     * Position of the first visible group that EmojiScrollListener last handled; -1 means no
     * scroll has been seen yet.
     */
    var selectedIndex = -1

    fun onCreateView(ims: InsFontsIMS, container: FrameLayout) {
        mInsFontsIMS = ims
        mContext = ims
        mContainer = FragmentEmojiBinding.inflate(LayoutInflater.from(ims), container, true)
        fontAdapter = EmojiListAdapter(ims)
        fontAdapter.setItems(EmojiListManager.groups)
        mContainer.rvEmoji.adapter = fontAdapter
        fontAdapter.listener = FontsPanelClickListener(this)
        horizontalRVAdapter = HorizontalAdapter(ims)
        horizontalRVAdapter.setItems(EmojiListManager.groups)
        mContainer.rvEmojiHorizontal.adapter = horizontalRVAdapter
        horizontalRVAdapter.listener = EmojiSelectListener(this)
        mContainer.rvEmoji.addOnScrollListener(EmojiScrollListener(this))
    }
}
