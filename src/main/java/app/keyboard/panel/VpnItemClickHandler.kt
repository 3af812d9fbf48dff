/*
 * Handles a tap on a font in the font panel. Fonts in state 0 are sent straight to the keyboard
 * through two message actions. A font in any other state opens an app screen for that font,
 * passing its character, state and deco id as extras.
 */
package app.keyboard.panel

import android.content.Intent
import app.font.adapter.FontStyleAdapter2
import app.keyboard.model.FontItem
import app.stats.StatsBridge
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.main.MainActivity
import fonts.instagram.followers.welcome.WelcomeActivity

class VpnItemClickHandler(private val panel: FontStylePanel) : FontStyleAdapter2.OnFontStyleSelectListener {

    /**
     * 样式点击回调
     */
    override fun onStyleSelected(item: FontItem, index: Int) {
        if (item.font.state == 0) {
            StatsBridge.StatsBridgeDefaults.IMPL.setDimension(item.font.decoId,2)
            // 普通模式下：直接将被点击的字体填充到键盘
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_SHOW_KEYBOARD")
            val map = LinkedHashMap<String, Any>()
            map["type"] = 1
            map["dataBase"] = item.font.character
            SyretorMessageManager.sendActionWithExtras("com.syretor.android.message.event.ACTION_DATA_TRANSFER", map)
        } else {
            val context = panel.context
            // Opens MainActivity when Fonts.instance reports that one exists, and WelcomeActivity
            // otherwise.
            val intent: Intent = if (Fonts.instance.hasActivityOfClass(MainActivity::class.java)) {
                Intent(context, MainActivity::class.java)
            } else {
                Intent(context, WelcomeActivity::class.java)
            }
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP
            // reuses an existing instance and removes the activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("type", 0)
            intent.putExtra("name", item.font.character)
            intent.putExtra("promoteType", item.font.state)
            intent.putExtra("itemID", item.font.decoId)
            context.startActivity(intent)
        }
    }
}
