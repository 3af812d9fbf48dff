/*
 * Handles a tap on a font in the keyboard font list. A font with state 0 is applied at once: the
 * choice is recorded, saved to usage history, and set as the current font. The group list is
 * refreshed, listeners get a status-update action, and the font's character is sent out. A font in
 * any other state instead switches the panel into its alternate state for that font. Both paths
 * end by scrolling the list to the tapped item.
 */
package app.keyboard.panel

import androidx.recyclerview.widget.LinearLayoutManager
import app.data.dao.RegularDetails
import app.keyboard.panel.list.FontAdapter
import app.keyboard.model.FontItem
import app.keyboard.model.FontListManager
import app.stats.StatsBridge
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.followers.main.db.DataDBManager
import common.util.DisplayUtils

/**
 * 点击回调
 */
class KeyboardFontClickHandler(private val panel: FontsIme) : FontAdapter.OnFontSelectedListener {
    /**
     * 选择字体
     * @param fontItem FontItem
     */
    override fun onFontSelected(fontItem: FontItem, index: Int) {
        if (fontItem.font.state == 0) {
            panel.changePanelState(false)

            // 获取样式并发送
            val f = FontListManager
            StatsBridge.StatsBridgeDefaults.IMPL.setDimension(fontItem.font.decoId,2);
            val db = DataDBManager.getInstance()
            val usageDao = db.usageDao
            val current = fontItem.font
            // Usage row built from the font's group id and deco id, with the group id passed twice
            // and 0 as the last field.
            usageDao.insert(
                RegularDetails(
                    current.groupId, current.decoId, current.groupId,
                    0
                )
            )
            FontListManager.currentFont = fontItem.font
            f.refreshFontGroups()
            f.syncFontSelection()
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
            panel.clearSelection()

            // Payload for the data-transfer action: type 1 plus the font's character.
            val map = LinkedHashMap<String, Any>()
            map["type"] = 1
            map["dataBase"] = fontItem.font.character

            SyretorMessageManager.sendActionWithExtras("com.syretor.android.message.event.ACTION_DATA_TRANSFER", map)
            panel.adapter.selectItem(index, false)
        } else {
            panel.changePanelState(true, fontItem)
            panel.selectFont(fontItem.font)
            panel.adapter.selectItem(index, true)
        }
        // 滚动字体列表到当前选中的 Item
        panel.binding.fontStyleList.scrollToPosition(index)
        val tempHorizontalLayoutManager = panel.binding.fontStyleList.layoutManager as LinearLayoutManager
        // The offset is half the screen width minus 50 dp, so the item's left edge lands just left
        // of centre. For example, on a 1080 px wide screen where 50 dp is 150 px, the offset is
        // 390 px.
        tempHorizontalLayoutManager.scrollToPositionWithOffset(index, DisplayUtils.getScreenSize(panel.context).x / 2 - DisplayUtils.dpToPx(panel.context, 50))
    }
}
