/*
 * Invoker that adds order keys, with order_origin fixed at 1, to a request body.
 */
package app.config

import org.json.JSONObject

class OrderInfoRequest(val orderInfo: String): (JSONObject)->Unit {
    override fun invoke(param: JSONObject) {
        param.put("order_origin", 1)
        param.put("order_info", orderInfo)
    }
}
