/*
 * Requests runtime permissions and reports the result to a callback. When all are already granted,
 * including an empty array, it reports each one as true at once. Otherwise it registers the
 * callback under a new token and starts the Permission activity with the permissions, rationale,
 * token and request code. If starting fails, the callback is removed and receives the current
 * grant state of each permission.
 */
package app.permission2

import android.content.Context
import android.content.Intent
import com.syretor.android.framework.uix.permission.Permission

internal class PermissionRequest(private val permissions: Array<String>, private val context: Context, private val callback: Permission.Callback, private val requestCode: Int, private val rationale: String?) : () -> Unit {
  override fun invoke() {
    val requestAll = permissions.all {permission -> Permission.isGranted(context, permission) }
    if (requestAll) {
      val results = mutableMapOf<String, Boolean>()
      permissions.forEach {item -> results[item] = true }
      callback.onPermissionResult(requestCode, results)
    } else {
      // Each request gets its own token so the permission activity can find its callback again
      val callbackToken = synchronized(Permission) {
        // The counter wraps to 0 before it can overflow, so tokens run from 1 to Long.MAX_VALUE.
        if (Permission.callbackTokenCounter == Long.MAX_VALUE) {
          Permission.callbackTokenCounter = 0L
        }
        Permission.callbackTokenCounter += 1L
        Permission.callbackTokenCounter.toString()
      }
      try {
        Permission.callbacks[callbackToken] = callback
        val intent = Intent(context, Permission::class.java).apply {
          // NEW_TASK is required because the context need not be an Activity.
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          putExtra("key_permissions", permissions)
          putExtra("key_rationale", rationale)
          putExtra("key_callback_token", callbackToken)
          putExtra("key_request_code", requestCode)
        }
        context.startActivity(intent)
      } catch (e: Exception) {
        e.printStackTrace()
        Permission.callbacks.remove(callbackToken)
        val results = mutableMapOf<String, Boolean>()
        permissions.forEach { permission -> results[permission] = Permission.isGranted(context, permission) }
        callback.onPermissionResult(requestCode, results)
      }
    }
  }
}
