/*
 * Binds one emoji group row. It sets the group title and fills the row's nested RecyclerView with
 * that group's emoji. Clicks from the nested grid are routed back through EmojiListItemListener to
 * the outer adapter.
 */
package app.font.adapter

import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.ItemEmojiListBinding

class EmojiListBinder(val adapter: EmojiListAdapter) : Function2<ItemEmojiListBinding, Int, Unit> {

    override fun invoke(viewContainer: ItemEmojiListBinding, position: Int) {
        val item = adapter.items[position]
        // The group id is used as a string resource name. getIdentifier returns 0 when no such
        // string exists, and getString(0) then throws, so the catch shows the raw group id
        // instead.
        viewContainer.tvEmojiType.text = let {
            val resources = Fonts.context.resources
            try {
                val id = resources.getIdentifier(item.groupId, "string", Fonts.context.packageName)
                resources.getString(id)
            } catch (e: Exception) {
                item.groupId
            }
        }

        // The nested adapter is created only the first time this row view is bound. After that it
        // is reused on every rebind of the recycled view.
        if (viewContainer.rvItemEmoji.adapter == null) {
            viewContainer.rvItemEmoji.setHasFixedSize(false)
            viewContainer.rvItemEmoji.adapter = EmojiItemAdapter(adapter.context, adapter.spanCount)
        }

        (viewContainer.rvItemEmoji.adapter as EmojiItemAdapter).setItems(item.list)
        (viewContainer.rvItemEmoji.adapter as EmojiItemAdapter).listener = EmojiListItemListener(this)
    }
}
