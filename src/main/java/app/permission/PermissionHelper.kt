/*
 * Passes permission-request events from permissionCallback on to the current activity and provides
 * a main-thread coroutine scope. Events go nowhere until setActivity is called. cancelScope stops
 * the scope's work.
 */
package app.permission

import android.app.Activity
import com.syretor.android.framework.uix.permission.Permission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import permission.request.PermissionRequestBuilder
import kotlin.coroutines.CoroutineContext

class PermissionHelper : CategoryView, CoroutineScope {

    private val scope: CoroutineScope = MainScope()
    private var activity: Activity? = null

    val permissionCallback = object : Permission.Callback {
        override fun onRequestBuilt(requestCode: Int, builder: PermissionRequestBuilder) {
            (activity as? CategoryView)?.showCategory(requestCode, builder)
        }

        override fun onPermissionResult(requestCode: Int, permissionMap: Map<String, Boolean>) {
            (activity as? CategoryView)?.showSelections(requestCode, permissionMap)
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * These own CategoryView methods do nothing; events reach only the activity's implementations.
     */
    override fun showCategory(requestCode: Int, builder: PermissionRequestBuilder) {}
    override fun showSelections(requestCode: Int, permissionMap: Map<String?, Boolean>) {}

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun cancelScope() {
        try {
            // An IllegalStateException from cancel is swallowed, so this can be called without
            // failing.
            cancel()
        } catch (ignore: IllegalStateException) {
        }
    }
}
