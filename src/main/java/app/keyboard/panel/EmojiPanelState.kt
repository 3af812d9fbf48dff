package app.keyboard.panel

import android.content.Context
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
     * Starts at -1 so the first real scroll position is always handled.
     */
    var selectedIndex = -1
}
