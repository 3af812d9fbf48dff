package app.gift.dialog

import android.view.View

class TipsClickHandler(private val type: Int, private val dialog: TipsDialog) : View.OnClickListener {
    /**
     * The cancel code only calls cancelListener and does not dismiss. Only the confirm and close
     * codes dismiss.
     */
    override fun onClick(v: View) {
        when (type) {
            0-> dialog!!.dismiss()
            1-> dialog!!.cancelListener?.let { it(dialog) }
            2-> dialog!!.dismiss()
            else -> throw NullPointerException()
        }
    }
}
