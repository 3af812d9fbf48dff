/*
 * Binds one font type row of HorizontalAdapter2 in the same way FontStyleBinder binds its rows,
 * but for FontGroupItem entries, and reports clicks through FontItemClickListener.
 */
package app.font.adapter

import androidx.core.content.ContextCompat
import app.keyboard.model.FontGroupItem
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.ItemHorizontalBinding

class FontTypeBinder(
    val adapter: HorizontalAdapter2
) : (ItemHorizontalBinding, Int) -> Unit {
    override fun invoke(binding: ItemHorizontalBinding, position: Int) {
        val item = adapter.items[position]

        binding.tvFontType.run {
            val typeName = item.groupId
            var typeNameFinal = typeName
            val resources = Fonts.context.resources
            try {
                // If no string resource matches groupId, the id is 0, getString throws, and the
                // raw groupId stays as the label.
                val resId = resources.getIdentifier(typeName, "string", Fonts.context.packageName)
                typeNameFinal = resources.getString(resId)
            } catch (e: Exception) {
                // keep the raw name when no string resource matches
            }
            text = typeNameFinal
            // Both branches set a color, so a recycled row never keeps a previous item's color.
            if (item.isSelect) {
                setTextColor(ContextCompat.getColor(adapter.context, R.color.color_EE5988))
            } else {
                setTextColor(ContextCompat.getColor(adapter.context, R.color.color_727272))
            }
        }

        // The handler is rebuilt on each bind, so it always carries the item and position now
        // shown.
        binding.root.setOnClickListener(FontItemClickListener(this, item, position))
    }
}
