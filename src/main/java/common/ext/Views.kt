/*
 * Shows a view or sets it GONE, so it takes no layout space.
 */
package common.ext

import android.view.View

fun View.visibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
