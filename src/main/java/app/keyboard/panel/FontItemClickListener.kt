/*
 * Handles a tap on a decoration in the font panel. A decoration with state 0 is recorded through
 * StatsBridge and in the account table, then its character string is committed to the text field.
 * Any other state opens the app instead, passing the decoration's details as intent extras.
 */
package app.keyboard.panel

import android.content.Intent
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import app.data.dao.DecorationRegularDetails
import app.font.adapter.DecorationListAdapter
import app.keyboard.model.DecoItem
import app.stats.StatsBridge
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.main.MainActivity
import fonts.instagram.followers.main.db.DataDBManager
import fonts.instagram.followers.welcome.WelcomeActivity

class FontItemClickListener(private val panel: FontPanelState) : DecorationListAdapter.OnDecorationClickListener {
    override fun onItemClick(item: DecoItem, i: Int) {
        if (item.deco.state == 0) {
            StatsBridge.StatsBridgeDefaults.IMPL.setDimension(item.deco.decoId, 2)
            DataDBManager.getInstance().accountDao
                .insert(DecorationRegularDetails(item.deco.decoId, item.deco.groupId, 0))
            // A template containing the <text> placeholder is committed whole, and then the
            // placeholder itself is selected so that typing replaces it.
            if (item.deco.character.contains("<text>")) {
                val startIndex = item.deco.character.indexOf("<text>")
                // 6 is the length of "<text>", so endIndex points just past the placeholder; for
                // "[<text>]", startIndex is 1 and endIndex is 7.
                val endIndex = startIndex + 6
                val e: ExtractedText? = panel.mInsFontsIME.currentInputConnection.getExtractedText(ExtractedTextRequest(),0)
                //此处是输入框中之前已有文字的截止选中位置
                val cursorStart = if (e != null) e.startOffset + e.selectionStart else null
                panel.mInsFontsIME.currentInputConnection.commitText(item.deco.character, 1)
                if (cursorStart != null) {
                    panel.mInsFontsIME.currentInputConnection.setSelection(cursorStart + startIndex, cursorStart + endIndex)
                }
            } else {
                panel.mInsFontsIME.currentInputConnection.commitText(item.deco.character, 1)
            }
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_SHOW_KEYBOARD")
        } else {
            val context = panel.mContext
            val intent: Intent
            intent = run() {
                // The target is MainActivity when Fonts.instance.hasActivityOfClass returns true
                // for it, otherwise WelcomeActivity.
                if (Fonts.instance.hasActivityOfClass(MainActivity::class.java)) {
                    Intent(context, MainActivity::class.java)
                } else {
                    Intent(context, WelcomeActivity::class.java)
                }
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // type is 2 for decorations, while FontsPanelClickListener sends 1 for emoji.
            intent.putExtra("type", 2)
            intent.putExtra("name", item.deco.character)
            intent.putExtra("promoteType", item.deco.state)
            intent.putExtra("itemID", item.deco.decoId)

            // mContext is the input method service rather than an activity, so the intent must
            // carry FLAG_ACTIVITY_NEW_TASK for this start.
            context.startActivity(intent)
        }
    }
}
