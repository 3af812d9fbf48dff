/*
 * Handles clicks from a nested decoration list. Items with state 0 are first stored through the
 * account DAO, and then the click is passed to the outer list's listener.
 */
package app.font.adapter

import app.data.dao.DecorationRegularDetails
import app.keyboard.model.DecoItem
import fonts.instagram.followers.main.db.DataDBManager

class DecorationClickBinder(
    private val owner: DecorationListBinder,
    private val position: Int
) : DecorationAdapter.DecorationListener {
    override fun onItemClick(item: DecoItem, position: Int) {
        if (item.deco.state == 0) {
            val deCorInfo = item.deco
            DataDBManager.getInstance().accountDao.insert(DecorationRegularDetails(deCorInfo.decoId,deCorInfo.groupId,0))
        }
        // Sends the group row's position, captured at bind time, instead of the position argument
        // of the clicked item.
        owner.adapter.listener?.onItemClick(item, this@DecorationClickBinder.position)
    }
}
