package app.gift.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * Base of the app's dialogs: a plain Dialog in the given theme. Its layouts hold every view the
 * dialogs look up, so a lookup gives the view itself.
 */
open class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!
}
