/*
 * Invoker that adds feedback keys and a brand/model/manufacturer string to the body from
 * CommonParams.buildParams.
 */
package app.config

import android.os.Build
import org.json.JSONObject

class FeedbackParams(val requestType: Int, val email: String, val message: String): (JSONObject) -> Unit {
    override fun invoke(param: JSONObject) {
        param.put("request_type", requestType)
        param.put("email", email)
        param.put("message", message)
        param.put("device_info", Build.BRAND + "/" + Build.MODEL + "/" + Build.MANUFACTURER)
    }
}
