/*
 * Runnable singleton with no state that opens the system input-method picker and shows a short
 * toast asking the user to choose a keyboard, so it can be posted any number of times.
 */
package fonts.instagram.followers.main.fragment

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts

/**
 * Shows the input method picker together with a hint toast.
 */
object InputMethodPickerTask : Runnable {
    override fun run() {
        val imm = Fonts.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showInputMethodPicker()
        Toast.makeText(Fonts.context, R.string.select_an_input_method, Toast.LENGTH_SHORT)
            .show()
    }
}
