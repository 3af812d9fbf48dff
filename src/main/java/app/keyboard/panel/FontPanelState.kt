/*
 * Holds the views and adapters of the decoration panel: a vertical list of decoration groups and a
 * horizontal strip of group styles. Both lists are fed DecoListManager.decoGroups, so positions
 * line up between them. onCreateView inflates the layout into the container and wires up
 * FontItemClickListener, FontPageSelectListener and FontScrollListener. It must run before any of
 * those listeners touches the lateinit fields.
 */
package app.keyboard.panel

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.keyboard.model.DecoListManager
import fonts.instagram.followers.databinding.FragmentDecorationBinding
import fonts.instagram.followers.ime.InsFontsIMS
import app.font.adapter.DecorationListAdapter
import app.font.adapter.FontStyleAdapter

class FontPanelState {
    lateinit var mContext: Context
    lateinit var mInsFontsIME: InsFontsIMS
    lateinit var mContainer: FragmentDecorationBinding
    lateinit var horizontalRVAdapter: FontStyleAdapter
    lateinit var fontAdapter: DecorationListAdapter
    /**
     * Position of the first visible group that FontScrollListener last handled; it stays -1 until
     * the first scroll.
     */
    var selectedIndex = -1

    fun onCreateView(ims: InsFontsIMS, container: FrameLayout) {
        mInsFontsIME = ims
        mContext = ims
        mContainer = FragmentDecorationBinding.inflate(LayoutInflater.from(ims), container, true)
        fontAdapter = DecorationListAdapter(ims)
        fontAdapter.setItems(DecoListManager.decoGroups)
        mContainer.rvDecoration.adapter = fontAdapter
        fontAdapter.listener = FontItemClickListener(this)
        horizontalRVAdapter = FontStyleAdapter(ims)
        horizontalRVAdapter.setItems(DecoListManager.decoGroups)
        mContainer.rvDecorationHorizontal.adapter = horizontalRVAdapter
        horizontalRVAdapter.listener = FontPageSelectListener(this)
        mContainer.rvDecoration.addOnScrollListener(FontScrollListener(this))
    }
}
