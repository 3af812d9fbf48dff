/*
 * Reports a click on one language row to the listener of the binder's adapter, with the position
 * captured at bind time, if a listener is set.
 */
package app.font.adapter

import android.view.View
import app.model.LanguageModel

class LanguageClickListener(
    private val owner: LanguageItemBinder,
    private val language: LanguageModel,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.adapter.listener?.onItemClick(language, position)
    }
}
