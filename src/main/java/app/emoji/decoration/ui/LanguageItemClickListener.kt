/*
 * Applies a language tap: it moves the single selection to the tapped index and saves that index.
 * It then sends the layout-update and keyboard-switch actions, hides the keyboard through the
 * MainActivity host and opens KeyboardActivity.
 */
package app.emoji.decoration.ui

import app.config2.MainConfig
import app.font.adapter.LanguageAdapter
import app.model.LanguageModel
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.followers.main.KeyboardActivity
import fonts.instagram.followers.main.MainActivity
import org.jetbrains.anko.startActivity

class LanguageItemClickListener(
    private val fragment: LanguageFragment,
) : LanguageAdapter.LanguageListener {

    override fun onItemClick(item: LanguageModel, position: Int) {
        // A tap on the current language returns before anything is saved or sent.
        if (item.isSelect) return

        for (l in fragment.languages.indices) {
            fragment.languages[l].isSelect = l == position
        }

        fragment.adapter.notifyDataSetChanged()
        // The list position itself is stored, so it must match the index order of
        // LanguageFragment.languages.
        MainConfig.getInstance().putInt("get_key_board_lan_type", position)

        SyretorMessageManager.apply {
            sendAction("com.syretor.android.message.event.ACTION_UPDATE_LAYOUT")
            sendAction("com.syretor.android.message.event.ACTION_SWITCH_KEYBOARD")
        }

        (fragment.activity as MainActivity).hideKeyboard()
        fragment.mContext.startActivity<KeyboardActivity>()
    }
}
