/*
 * Forwards a layout row click to LayoutAdapter's listener, with the model and position captured at
 * bind time.
 */
package app.font.adapter

import android.view.View
import app.model.LayoutModel

class LayoutItemClickListener(
    private val binder: LayoutBinder,
    private val item: LayoutModel,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        binder.adapter.listener?.onItemClick(item, position)
    }
}
