/*
 * Checks an order with the checkout endpoint by posting its number in common params, then maps the
 * reply's "order_info" object into a VersionRecord.
 */
package app.config

import app.config.model.VersionRecord

class OrderVerifier : ConfigFetcher {
    override suspend fun fetchConfig(orderNo: String): ApiResult<VersionRecord> {
        val params = CommonParams.buildParams(OrderInfoRequest(orderNo))
        return ConnectHelper.post(ApiUrls.CHECKOUT_URL, null, params, "orderVerification") {
            val orderInfo = it.getJSONObject("order_info")
            // Both times are scaled by 1000, so 1700 becomes 1700000; a missing key throws and
            // handleSuccess returns "unknown_error".
            VersionRecord(orderInfo.getInt("product_type"),
                orderInfo.getInt("subscribe_type"),
                orderInfo.getInt("order_state"),
                orderInfo.getLong("expire_time") * 1000,
                orderInfo.getLong("server_time") * 1000,
                orderInfo.getString("order_number"))
        }
    }
}
