/*
 * Builds the JSON request body string with the app version, device id, origin and channel keys,
 * then runs the optional invoker on the same object, so the invoker can add keys or overwrite
 * common ones.
 */
package app.config

import common.util.DisplayUtils
import com.syretor.android.framework.utils.DeviceUtils
import fonts.instagram.followers.Fonts
import org.json.JSONObject

object CommonParams {
    val deviceId = DeviceUtils.deviceId

    fun buildParams(invoker: (JSONObject) -> Unit = {}): String {
        return JSONObject().apply {
            put("app_version", DisplayUtils.getVersionName(Fonts.instance))
            put("device_id", deviceId)
            put("origin", "android")
            put("channel", Fonts.instance.channel)

        }.let {
            invoker(it)
            it
        }.toString()
    }
}
