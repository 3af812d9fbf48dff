/*
 * Holds runtime-permission state: a concurrent map from string keys to request callbacks, a
 * counter beside it, and a check of whether the app holds a permission.
 */
package com.syretor.android.framework.uix.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import permission.request.PermissionRequestBuilder
import java.util.concurrent.ConcurrentHashMap

/**
 * Runtime permission state and the callbacks of the requests in flight, by token.
 */
object Permission {

    interface Callback {
        fun onRequestBuilt(requestCode: Int, builder: PermissionRequestBuilder)

        /**
         * permissionMap tells, per permission name, whether it was granted.
         */
        fun onPermissionResult(requestCode: Int, permissionMap: Map<String, Boolean>)
    }

    val callbacks = ConcurrentHashMap<String, Callback>()

    var callbackTokenCounter = 0L

    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
