/*
 * Binds one font-group row. The title is the string resource named by the group id, falling back
 * to the raw id. The row's nested list gets a KeyboardFontAdapter, created once per view, which is
 * filled with the group's fonts and given a new selection handler for this group and position.
 */
package app.font.adapter

import android.annotation.SuppressLint
import app.font.adapter.FontStyleAdapter2
import app.log.DbLogger2
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.ItemStyleFontBinding
import kotlin.Exception

class FontTypeBinder2 (val adapter: FontStyleAdapter2) : (ItemStyleFontBinding, Int) -> Unit {

    @SuppressLint("SetTextI18n")
    override fun invoke(viewBinding: ItemStyleFontBinding, pos: Int) {
        val logger = DbLogger2
        logger.infoTagged("onCreateViewHolder", "position:${pos} ")
        val fontType = adapter.items[pos]
        val fontName = viewBinding.tvFontType
        var fontNameStr = fontType.groupId

        // 使用 Resources.getIdentifier 动态获取资源ID
        val resources = Fonts.context.getResources()

        // getIdentifier returns 0 for an unknown name, and getString(0) throws; the exception is
        // caught here, so the title keeps the group id.
        try {
            // 资源名称
            val resName = fontType.groupId

            // 获取资源ID（类型为string）
            val resId = resources.getIdentifier(
                resName,  // 资源名称
                "string", // 资源类型
                Fonts.context.getPackageName() // 包名
            )

            // 使用资源ID获取对应的string
            fontNameStr = resources.getString(resId)
        } catch (e: Exception) {
        }

        fontName.text = fontNameStr

        //设置字体列表的 Adapter
        if (viewBinding.rvFontStyle.getAdapter() == null) {
            viewBinding.rvFontStyle.setHasFixedSize(false)
            viewBinding.rvFontStyle.setAdapter(KeyboardFontAdapter(adapter.context, adapter.columnCount))
        }
        (viewBinding.rvFontStyle.getAdapter() as KeyboardFontAdapter).setItems(fontType.list)
        (viewBinding.rvFontStyle.getAdapter() as KeyboardFontAdapter).listener = FontStyleSelectHandler(this, fontType, pos)
    }
}
