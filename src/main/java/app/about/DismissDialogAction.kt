/*
 * Stateless function object that dismisses whatever dialog it is given.
 */
package app.about

import android.app.Dialog

object DismissDialogAction : (Dialog) -> Unit {
  override fun invoke(dialog: Dialog) {
    dialog.dismiss()
  }
}
