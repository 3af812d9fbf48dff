/*
 * Shows the owning StyleFragment's style panel while the watched field holds non-blank text, and
 * hides it when the text turns blank or is cleared; user-edit events do nothing.
 */
package app.emoji.decoration.ui

import android.content.Context
import android.text.Editable
import android.view.View
import android.widget.EditText
import app.ellefen.TextUndoHelper
import app.log.DbLogger2

class SearchTextWatcher(
    private val owner: StyleFragment,
    context: Context,
    text: EditText
) : TextUndoHelper(context, text) {

    override fun onTextChangedByUser(editable: Editable?) {
    }

    override fun onTextChanged2(editable: Editable?) {
        DbLogger2.logger.error("onTextChanged$editable")
        val b = StyleFragment.bindingOf(owner)
        // Whitespace-only text, such as two spaces, counts as blank and hides the panel.
        if (editable.isNullOrBlank()) {
            b.styleRl.visibility = View.GONE
        } else {
            b.styleRl.visibility = View.VISIBLE
        }
    }

    override fun onTextCleared() {
        StyleFragment.bindingOf(owner).styleRl.visibility = View.GONE
    }
}
