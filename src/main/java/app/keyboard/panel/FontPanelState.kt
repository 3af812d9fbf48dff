package app.keyboard.panel

import android.content.Context
import fonts.instagram.followers.databinding.FragmentDecorationBinding
import fonts.instagram.followers.ime.InsFontsIMS
import app.font.adapter.DecorationListAdapter
import app.font.adapter.FontStyleAdapter

/**
 * Shared by the font panel listeners. Every lateinit field must be set before any of them fires.
 */
class FontPanelState {
    lateinit var mContext: Context
    lateinit var mInsFontsIME: InsFontsIMS
    lateinit var mContainer: FragmentDecorationBinding
    lateinit var horizontalRVAdapter: FontStyleAdapter
    lateinit var fontAdapter: DecorationListAdapter
    /**
     * Starts at -1 so the first real scroll position is always handled.
     */
    var selectedIndex = -1
}
