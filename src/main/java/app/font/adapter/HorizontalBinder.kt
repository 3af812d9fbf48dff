/*
 * Binds one tab in the horizontal group strip. It sets the title from a string resource named by
 * the group id, colors the text by the selection flag, and attaches a click forwarder.
 */
package app.font.adapter

import androidx.core.content.ContextCompat
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.ItemHorizontalBinding

class HorizontalBinder(
    val adapter: HorizontalAdapter
) : Function2<ItemHorizontalBinding, Int, Unit> {

    override fun invoke(viewContainer: ItemHorizontalBinding, position: Int) {
        val item = adapter.items[position]
        // When no string resource matches, getIdentifier gives 0 and getString throws. The catch
        // then falls back to showing the group id itself.
        viewContainer.tvFontType.text = let {
            val resources = Fonts.context.resources
            try {
                val id = resources.getIdentifier(item.groupId, "string", Fonts.context.packageName)
                resources.getString(id)
            } catch (e: Exception) {
                item.groupId
            }
        }

        // Both branches set a color, so a recycled tab never keeps the selected color from an
        // earlier item.
        if (item.isSelect){
            viewContainer.tvFontType.setTextColor(ContextCompat.getColor(adapter.context, R.color.color_EE5988))
        }else {
            viewContainer.tvFontType.setTextColor(ContextCompat.getColor(adapter.context, R.color.color_727272))
        }

        viewContainer.root.setOnClickListener(HorizontalItemClickListener(this, item, position))
    }
}
