/*
 * Handles a click on an emoji inside a group row. When the emoji's state is 0, it records the
 * emoji through the template DAO before passing the click on to the outer EmojiListAdapter's
 * listener.
 */
package app.font.adapter

import app.data.dao.EmojiRegularDetails
import fonts.instagram.followers.main.db.DataDBManager
import app.keyboard.model.EmojiItem

class EmojiListItemListener(
    private val binder: EmojiListBinder
) : EmojiItemAdapter.OnEmojiClickListener {

    override fun onItemClick(item: EmojiItem, position: Int) {
        // Only state 0 emoji are inserted, with id, group id and 0. Every click, whatever the
        // state, is still forwarded below.
        if (item.emoji.state == 0) {
            item.emoji.let { emoji ->
                DataDBManager.getInstance().templateDao.insert(
                    EmojiRegularDetails(emoji.id, emoji.groupId, 0)
                )
            }
        }
        binder.adapter.listener?.onItemClick(item, position)
    }
}
