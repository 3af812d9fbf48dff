/*
 * A reusable function object that dismisses any Dialog passed to it.
 */
package app.billing.ui

import android.app.Dialog

class DismissDialogAction : (Dialog) -> Unit {

    companion object {
        val instance = DismissDialogAction()
    }

    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
