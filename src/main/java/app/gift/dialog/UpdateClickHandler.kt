/*
 * Routes update dialog clicks by type code: 0 runs updateListener if set without dismissing, 1
 * dismisses, and any other code throws.
 */
package app.gift.dialog

import android.view.View

class UpdateClickHandler(private val type: Int, private val dialog: UpdateDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0->{
                dialog.updateListener?.let { it(dialog) }
            }
            1->{
                dialog.dismiss()
            }
            else -> throw NullPointerException()
        }

    }
}
