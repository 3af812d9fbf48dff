/*
 * Applies a layout tap: it moves the single selection to the tapped index and saves that index
 * under the layout key. It then sends only the keyboard-switch action, hides the keyboard through
 * the MainActivity host and opens KeyboardActivity.
 */
package app.emoji.decoration.ui

import app.config2.MainConfig
import app.font.adapter.LayoutAdapter
import app.model.LayoutModel
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.followers.main.KeyboardActivity
import fonts.instagram.followers.main.MainActivity
import org.jetbrains.anko.startActivity

class LayoutItemClickListener(
    private val fragment: LayoutFragment,
) : LayoutAdapter.OnLayoutClickListener {

    override fun onItemClick(item: LayoutModel, position: Int) {
        if (item.isSelect) return

        // Every entry is reset, so only the tapped position stays selected.
        for (l in fragment.layouts.indices) {
            fragment.layouts[l].isSelect = l == position
        }

        fragment.adapter.notifyDataSetChanged()
        MainConfig.getInstance().putInt(
            "get_key_board_lan_layout",
            position
        )

        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_SWITCH_KEYBOARD")
        (fragment.activity as MainActivity).hideKeyboard()
        fragment.mContext.startActivity<KeyboardActivity>()
    }
}
