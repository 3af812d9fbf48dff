/*
 * A click listener that consumes the click and does nothing. LayoutBinder uses it to make rows
 * inert when keyboardType is not 0.
 */
package app.font.adapter

import android.view.View

class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Do nothing
    }
}
