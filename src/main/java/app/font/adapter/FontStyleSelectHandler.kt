/*
 * Handles taps in one group's nested font list. Tapping an unselected font reports it to the outer
 * adapter's listener. If that font's state is 0, its usage is also stored, and it becomes the only
 * selected font across all groups. Tapping an already selected font toggles the soft keyboard
 * instead.
 */
package app.font.adapter

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.data.dao.RegularDetails
import app.keyboard.model.FontGroupItem
import app.keyboard.model.FontItem
import app.keyboard.model.FontListManager
import app.log.DbLogger2
import fonts.instagram.followers.main.db.DataDBManager

class FontStyleSelectHandler(
    private val binder: FontTypeBinder2,
    private val fontType: FontGroupItem,
    private val groupPosition: Int
) : KeyboardFontAdapter.KeyboardFontListener {

    override fun onItemClick(item: FontItem, position: Int) {
        if (!item.isSelect) {
            // Fonts with any other state are only reported; they are not stored or selected.
            if (item.font.state == 0) {
                val font = item.font
                val usage = RegularDetails(
                    fontType.groupId, font.decoId,font.groupId, 0
                )
                DataDBManager.getInstance().usageDao.insert(usage)
                FontListManager.updateSelect(item.font)

                // 更新选中状态（单选）
                val adapter = binder.adapter
                DbLogger2.info("updateSelect mList:${adapter.items.size} ")
                // The group index captured at bind time is checked against the current list size;
                // if it is out of range, the selection flags are left untouched.
                if (groupPosition >= 0 && adapter.items.size > groupPosition) {
                    adapter.items.forEachIndexed { groupIndex, group ->
                        if (groupIndex != groupPosition) {
                            group.list.forEach { it.isSelect = false }
                        } else {
                            group.list.forEachIndexed { fontIndex, item ->
                                item.isSelect = fontIndex == position
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }

            binder.adapter.listener?.onStyleSelected(item, groupPosition)
        } else {
            val context = binder.adapter.context
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                0, InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }
}
