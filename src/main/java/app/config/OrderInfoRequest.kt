package app.config

import t.b.c

class OrderInfoRequest(val orderInfo: String): (c)->Unit {
    override fun invoke(param: c) {
        // Fixed value 1 for every request built by this class.
        param.put("order_origin", 1)
        param.put("order_info", orderInfo)
    }
}
