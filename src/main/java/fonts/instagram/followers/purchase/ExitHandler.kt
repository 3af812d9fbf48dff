package fonts.instagram.followers.purchase

import android.app.Activity

/**
 * Back handling of the purchase screen: leaves it.
 */
object ExitHandler {
    fun handleExit(activity: Activity) {
        activity.finish()
    }
}
