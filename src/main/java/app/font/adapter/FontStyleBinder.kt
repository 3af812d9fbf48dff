/*
 * Binds one font style row: its group name, localized when possible and colored by selection, plus
 * a click handler.
 */
package app.font.adapter

import androidx.core.content.ContextCompat
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.ItemHorizontalBinding

class FontStyleBinder(
    val adapter: FontStyleAdapter
) : (ItemHorizontalBinding, Int) -> Unit {
    override fun invoke(binding: ItemHorizontalBinding, position: Int) {
        val item = adapter.items[position]

        binding.tvFontType.run {
            val typeName = item.groupId
            var typeNameFinal = typeName
            val resources = Fonts.context.resources
            try {
                // If no string resource is named after groupId, getIdentifier yields 0 and
                // getString throws, so the raw groupId is shown instead.
                val resId = resources.getIdentifier(typeName, "string", Fonts.context.packageName)
                typeNameFinal = resources.getString(resId)
            }catch (e: Exception) {
                // keep the raw name when no string resource matches
            }
            text = typeNameFinal
            // Both branches set a color, so a recycled row never keeps the previous item's
            // selection color.
            if (item.isSelect) {
                setTextColor(ContextCompat.getColor(adapter.context, R.color.color_EE5988))
            } else {
                setTextColor(ContextCompat.getColor(adapter.context, R.color.color_727272))
            }
        }
        // A new handler is created on each bind and captures this row's current item and position.
        binding.root.setOnClickListener(FontStyleClickListener(this, item, position))
    }
}
