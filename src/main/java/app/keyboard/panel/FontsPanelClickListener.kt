/*
 * Handles a tap on an emoji in the emoji panel. An emoji with state 0 is counted through
 * StatsBridge, and its name is committed to the text field through the service's InputConnection.
 * Any other state opens MainActivity or WelcomeActivity, passing type 1 and the emoji's name,
 * state and id as extras.
 */
package app.keyboard.panel

import android.content.Intent
import app.font.adapter.EmojiListAdapter
import app.keyboard.model.EmojiItem
import app.stats.StatsBridge
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.main.MainActivity
import fonts.instagram.followers.welcome.WelcomeActivity

class FontsPanelClickListener(private val panel: EmojiPanelState) : EmojiListAdapter.OnEmojiListClickListener {
    override fun onItemClick(item: EmojiItem, i: Int) {
        if (item.emoji.state == 0) {
            StatsBridge.StatsBridgeDefaults.IMPL.setDimension(item.emoji.id, 2)
            // Unlike FontItemClickListener, this path sends no show-keyboard action and stores
            // nothing in the database.
            panel.mInsFontsIMS.currentInputConnection.commitText(item.emoji.name, 1)
        } else {
            val context = panel.mContext;
            val intent: Intent
            intent = run() {
                if (Fonts.instance.hasActivityOfClass(MainActivity::class.java)) {
                    Intent(context, MainActivity::class.java)
                } else {
                    Intent(context, WelcomeActivity::class.java)
                }
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("type", 1)
            intent.putExtra("name", item.emoji.name)
            intent.putExtra("promoteType", item.emoji.state)
            intent.putExtra("itemID", item.emoji.id)
            context.startActivity(intent)
        }
    }
}
