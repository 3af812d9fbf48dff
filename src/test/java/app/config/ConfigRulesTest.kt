/*
 * Checks two rule sets. Targeting is tested through RecommendConfigWorker and ProductListSync.
 * Error mapping is tested through ConnectHelper. targeted() fills every target_ field with an
 * empty target, and each test case then overrides only the fields it needs. Replies are built as
 * okhttp responses wrapped in HttpResponse, so handleFailure and handleSuccess are checked without
 * a server. post is checked against a closed port.
 */
package app.config

import android.content.Context
import android.telephony.TelephonyManager
import app.config.store.ProductListSync
import app.config.store.RecommendConfigWorker
import app.http.response.HttpResponse
import fonts.instagram.followers.Fonts
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules the config jobs rest on: targeting (version 1, country us, language en) and error mapping. */
@RunWith(RobolectricTestRunner::class)
class ConfigRulesTest {

    /**
     * A target is a list plus a reversed flag. An empty list matches all values, and reversed
     * excludes the listed values.
     */
    private fun target(list: List<Any> = emptyList(), reversed: Boolean = false) =
        JSONObject().put("list", JSONArray(list)).put("reversed", reversed)

    /**
     * All five target_ fields default to an empty target before the given ones replace them.
     */
    private fun targeted(fields: Map<String, Any>, vararg targets: Pair<String, JSONObject>) = JSONObject(fields).apply {
        for (key in listOf("version", "country", "language", "channel", "user_type")) put("target_$key", target())
        for ((key, value) in targets) put("target_$key", value)
    }

    private fun recommend(id: Long, position: Int, vararg targets: Pair<String, JSONObject>) = targeted(mapOf(
        "id" to id, "title" to JSONArray(), "desc" to JSONArray(), "btn" to JSONArray(), "icon_url" to "", "bg_url" to "",
        "position" to position, "recommend_type" to 1, "url" to ""), *targets)

    private fun product(id: String, vararg targets: Pair<String, JSONObject>) = targeted(mapOf(
        "product_type" to 2, "subscribe_type" to 1, "product_id" to id, "product_price" to 1.5, "discount" to 0,
        "tag" to "", "is_offer" to 0, "trial_days" to 0), *targets)

    @Test
    fun targetingKeepsMatchingConfigsAndTheMostSpecificOfEachPlacement() = runBlocking {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setSimCountryIso("us")
        // Position 1 keeps 1, which is version-targeted, over 2, which has no targets. Position 2
        // drops 3 (US reversed, and the SIM is us) and 4 (fr), keeping 5. Position 3 drops 6
        // (version 1 reversed) and keeps 7 over 8. Position 4 drops 9 for user type 2 only.
        RemoteConfig.setConfig("Recommend", JSONArray(listOf(
            recommend(1, 1, "version" to target(listOf(1))),
            recommend(2, 1),
            recommend(3, 2, "country" to target(listOf("US"), true)),
            recommend(4, 2, "language" to target(listOf("fr"))),
            recommend(5, 2, "channel" to target(listOf(Fonts.instance.channel))),
            recommend(6, 3, "version" to target(listOf(1), true)),
            recommend(7, 3, "country" to target(listOf("US"))),
            recommend(8, 3),
            recommend(9, 4, "user_type" to target(listOf(2), true))
        )).toString())
        // The first argument is matched against target_user_type, so 9 appears for 1 and not for
        // 2.
        assertEquals(listOf(1L, 5L, 7L), RecommendConfigWorker().fetchConfigs(2, false)!!.map { it.id })
        assertEquals(listOf(1L, 5L, 7L, 9L), RecommendConfigWorker().fetchConfigs(1, false)!!.map { it.id })

        RemoteConfig.setConfig("Product", JSONArray(listOf(
            product("en_week", "version" to target(listOf(1))),
            product("en_year", "version" to target(listOf(5)))
        )).toString())
        // en_year targets version 5, which does not match version 1.
        assertEquals(listOf("en_week"), ProductListSync().fetchConfigs(-1, false)!!.map { it.itemName })
    }

    private fun reply(code: Int, body: String) = HttpResponse<String?>(Response.Builder()
        .request(Request.Builder().url("http://127.0.0.1/").build()).protocol(Protocol.HTTP_1_1).code(code).message("").build(), body)

    private fun error(type: String) = """{"error":{"type":"$type","message":"m"}}"""

    @Test
    fun repliesMapToTheCallersErrorTypes() = runBlocking {
        // A listed error type keeps its message. An unknown type becomes unknown_error with the
        // whole body as the message, and so does a non-JSON reply.
        assertEquals("order_expired" to "m", ConnectHelper.handleFailure<Unit>(reply(400, error("order_expired")), "t", "").let { it.errorType to it.errorMessage })
        assertEquals("unknown_error" to error("teapot"), ConnectHelper.handleFailure<Unit>(reply(400, error("teapot")), "t", "").let { it.errorType to it.errorMessage })
        assertEquals("unknown_error", ConnectHelper.handleFailure<Unit>(reply(502, "<html>"), "t", "").errorType)
        // drop(1) removes the opening brace, so the error object can be spliced into the fail
        // reply.
        assertEquals("bad_order", ConnectHelper.handleSuccess<Unit>(reply(200, """{"status":"fail",${error("bad_order").drop(1)}"""), "t", "", null).errorType)
        assertEquals(3, ConnectHelper.handleSuccess(reply(200, """{"status":"ok","data":{"n":3}}"""), "t", "") { it.getInt("n") }.data)
        // A data block that the parser cannot read gives unknown_error instead of throwing.
        assertEquals("unknown_error", ConnectHelper.handleSuccess(reply(200, """{"status":"ok","data":{}}"""), "t", "") { it.getInt("n") }.errorType)

        // Nothing listens on port 1 of this machine.
        val backend = System.clearProperty("backend.url")
        try {
            assertEquals("network_exception", ConnectHelper.post<Unit>("http://127.0.0.1:1/api/none", null, "{}", "t", null).errorType)
        } finally {
            backend?.let { System.setProperty("backend.url", it) }
        }
    }
}
