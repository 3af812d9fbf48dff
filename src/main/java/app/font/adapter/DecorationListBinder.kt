/*
 * Binds one decoration group row: a title that is localized when possible, and a nested list of
 * that group's items whose clicks are routed back to the outer adapter.
 */
package app.font.adapter

import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.ItemDecorationListBinding

class DecorationListBinder(
    val adapter: DecorationListAdapter
): (ItemDecorationListBinding, Int) -> Unit {
    override fun invoke(binding: ItemDecorationListBinding, position: Int) {
        val item = adapter.items[position]
        binding.tvDecorationType.run {
            val typeName = item.groupId
            var typeNameFinal = typeName
            val resources = Fonts.context.resources
            try {
                // If no string resource is named after groupId, getIdentifier returns 0 and
                // getString(0) throws, so the catch keeps the raw groupId as the title.
                val resId = resources.getIdentifier(typeName, "string", Fonts.context.packageName)
                typeNameFinal = resources.getString(resId)
            }catch (e: Exception) {
                // keep the raw name when no string resource matches
            }
            text = typeNameFinal
        }
        run {
            // The nested adapter is created once per row view and reused on later binds. Its items
            // and listener are reset on every bind because a recycled row may now show a different
            // group.
            if (binding.rvItemDecoration.adapter == null) {
                binding.rvItemDecoration.setHasFixedSize(false)
                binding.rvItemDecoration.adapter = DecorationAdapter(adapter.context, adapter.columnCount)
            }
            (binding.rvItemDecoration.adapter as DecorationAdapter).setItems(item.list)
            (binding.rvItemDecoration.adapter as DecorationAdapter).listener = DecorationClickBinder(this, position)
        }
    }
}
