/*
 * Holds a lazily created singleton list of dialog entries, each a type and a status, and removes
 * entries by type with a debug log line.
 */
package app.update

import app.log.DbLogger2

class DialogManager {
    val typeList = ArrayList<DialogInfo>()

    fun removeDialog(type: Int) {
        DbLogger2.logger.apply {
            debug("onCheckDialog", "removeDialogList type: $type")
        }
        for (info in typeList) {
            if (type == info.type) {
                // Breaking right after the removal stops the for-loop before its iterator can see
                // the changed list, so only the first entry with that type is dropped.
                typeList.remove(info)
                break
            }
        }
        val hasDialog = typeList.isNotEmpty()
    }

    data class DialogInfo(val type: Int, val status: Int)

    companion object {
        private val INSTANCE: DialogManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DialogManager() }

        fun getInstance(): DialogManager {
            return INSTANCE
        }
    }

}
