/*
 * Invoker that adds locale keys to a request body.
 */
package app.config

import org.json.JSONObject

class LocaleParams(val country: String, val language: String, val data: String): (JSONObject) -> Unit {
    override fun invoke(param: JSONObject) {
        param.put("country", country)
        param.put("language", language)
        // Throws unless data parses as a JSON object; a missing data member sends an empty string.
        param.put("data", JSONObject(data).opt("data") ?: "")
    }
}
