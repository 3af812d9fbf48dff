package com.syretor.android.framework.utils

import android.content.Context
import android.os.Build
import com.syretor.android.framework.SyretorApplication
import common.util.DisplayUtils
import java.util.UUID

object DeviceUtils {

    /**
     * A random id made on first use and kept for the life of the installation.
     */
    val deviceId: String by lazy {
        val preferences = SyretorApplication.appContext().getSharedPreferences("device", Context.MODE_PRIVATE)
        preferences.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("device_id", it).apply() }
    }

    /**
     * The device and app description written at the top of log files; [detailed] adds the screen and
     * the device id.
     */
    fun getDeviceInfo(detailed: Boolean = false): String {
        val context = SyretorApplication.appContext()
        val builder = StringBuilder()
            .append("brand: ").append(Build.BRAND).append("\r\n")
            .append("model: ").append(Build.MODEL).append("\r\n")
            .append("manufacturer: ").append(Build.MANUFACTURER).append("\r\n")
            .append("android: ").append(Build.VERSION.RELEASE).append(" (sdk ").append(Build.VERSION.SDK_INT).append(")\r\n")
            .append("app version: ").append(DisplayUtils.getVersionName(context))
            .append(" (").append(DisplayUtils.getVersionCode(context)).append(")\r\n")
        if (detailed) {
            val screenSize = DisplayUtils.getScreenSize(context)
            builder.append("screen: ").append(screenSize.x).append("x").append(screenSize.y)
                .append(" density ").append(context.resources.displayMetrics.density).append("\r\n")
                .append("device id: ").append(deviceId).append("\r\n")
        }
        return builder.toString()
    }
}
