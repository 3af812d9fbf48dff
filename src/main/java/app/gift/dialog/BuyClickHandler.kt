/*
 * Routes buy dialog clicks by type code: 0 runs the dialog's cancelListener if set, 1 dismisses
 * it, and any other code throws.
 */
package app.gift.dialog

import android.view.View

class BuyClickHandler(private val type: Int, private val dialog: BuyDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0->{
                dialog.cancelListener?.let { it(dialog) }
            }
            1->{
                dialog.dismiss()
            }
            else -> throw NullPointerException()
        }

    }
}
