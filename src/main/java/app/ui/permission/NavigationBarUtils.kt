package app.ui.permission

import android.app.Activity
import android.os.Build
import android.view.WindowInsets
import androidx.annotation.RequiresApi

/**
 * The navigation bar at the bottom of an activity's window, from its window insets.
 */
@RequiresApi(Build.VERSION_CODES.R)
object NavigationBarUtils {
    fun hasNavigationBar(activity: Activity): Boolean = getNavigationBarHeight(activity) > 0

    fun getNavigationBarHeight(activity: Activity): Int {
        val insets = activity.window.decorView.rootWindowInsets ?: return 0
        return insets.getInsets(WindowInsets.Type.navigationBars()).bottom
    }
}
