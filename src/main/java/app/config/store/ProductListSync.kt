/*
 * Fetches a product list from a remote endpoint, saves its refresh interval, and parses the cached
 * JSON text into targeted items. fetchRemoteConfigs posts the common parameters and returns only
 * the "list" array as text, and loadCachedConfigs later turns that same text into TargetedItem
 * objects. Each item carries version, country, language and channel lists, each paired with a
 * reversed flag. getCurrentLanguage supplies a language code, and two JSONArray helpers handle
 * iteration and typed list conversion.
 */
package app.config.store

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import app.config.ApiResult
import app.config.CommonParams
import app.config.ConnectHelper
import app.config.model.TargetedItem
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.api.worker.ProductConfigUpdateWorker
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * 从远程服务器同步商品列表
 */
class ProductListSync : ConfigUpdater<ProductConfigUpdateWorker, TargetedItem>(ProductConfigUpdateWorker::class.java) {

    override suspend fun fetchRemoteConfigs(): ApiResult<String> {
        return ConnectHelper.post(
            "https://api.example/api/product/list",
            null, CommonParams.buildParams(), "getProductList"
        ) {
            // 保存更新间隔（小时换算为毫秒）
            saveUpdateInterval(it.getLong("update_interval") * 3600000L)
            // The array is serialized back to a string, which is the format loadCachedConfigs
            // expects as its packed input.
            it.getJSONArray("list").toString()
        }
    }

    override fun getCurrentLanguage(): String {
        // Takes the first locale of the system configuration; on API 24 and above that is the top
        // entry of the locale list.
        var result = Resources.getSystem().configuration.localeList()[0].language
        // An empty system language falls back to the app's own resources, and that result may
        // still be empty.
        if (result.length <= 0) {
            val app = Fonts.instance
            result = app.resources.configuration.localeList()[0].language
        }
        return result
    }

    /**
     * 列出配置中的全部语言区域，旧系统版本只有单个区域
     */
    @Suppress("DEPRECATION")
    private fun Configuration.localeList(): List<Locale> {
        val list = ArrayList<Locale>()
        // API 24 added the locales list; older versions offer only the single deprecated locale
        // field.
        if (Build.VERSION.SDK_INT >= 24) {
            for (i in 0 until locales.size()) {
                list.add(locales[i])
            }
        } else {
            list.add(locale)
        }
        return list
    }

    override val tagPrefix = "Product"

    override suspend fun loadCachedConfigs(packed: String): List<TargetedItem>? {
        // An empty string means there is no cache, and it is reported as null rather than as an
        // empty list.
        if (packed.isEmpty()) return null
        val array = JSONArray(packed)
        val result = ArrayList<TargetedItem>()
        // A missing key or wrong type throws JSONException out of this method, so one malformed
        // item fails the whole list.
        array.forEachObject<JSONObject> {
            // 处理商品属性
            val productType = it.getInt("product_type")
            val subscribeType = it.getInt("subscribe_type")
            val productId = it.getString("product_id")
            val productPrice = it.getDouble("product_price")
            val discount = it.getInt("discount")
            val tag = it.getString("tag")
            val isOffer = it.getInt("is_offer")
            val trialDays=it.getInt("trial_days")

            // 处理版本号目标
            val rawVersions = it.getJSONObject("target_version")
            // Versions are read through getLong, so JSON ints become Long values.
            val versions = rawVersions.getJSONArray("list").asList<Long>()
            val versionsReversed = rawVersions.getBoolean("reversed")

            // 处理国家目标
            val rawCountries = it.getJSONObject("target_country")
            val countries = rawCountries.getJSONArray("list").asList<String>()
            val countriesReversed = rawCountries.getBoolean("reversed")

            // 处理语言目标
            val rawLanguages = it.getJSONObject("target_language")
            val languages = rawLanguages.getJSONArray("list").asList<String>()
            val languagesReversed = rawLanguages.getBoolean("reversed")

            // 处理渠道目标
            val rawChannels = it.getJSONObject("target_channel")
            val channels = rawChannels.getJSONArray("list").asList<String>()
            val channelsReversed = rawChannels.getBoolean("reversed")

            result.add(
                TargetedItem(
                    productType, subscribeType, productId, productPrice, discount, tag,isOffer,trialDays,
                    versions, versionsReversed,
                    countries, countriesReversed,
                    languages, languagesReversed,
                    channels, channelsReversed
                )
            )
        }
        return result
    }

}

/** Calls [action] with each element of this array, cast to [T]. */
private inline fun <reified T> JSONArray.forEachObject(action: (T) -> Unit) {
    // Because T is reified, the cast is checked, and an element of another type throws
    // ClassCastException.
    for (i in 0 until length()) action(get(i) as T)
}

/** The elements as a list of [T]; numbers are converted, so a JSON int gives a Long for asList<Long>(). */
private inline fun <reified T> JSONArray.asList(): List<T> = (0 until length()).map {
    // Branching on the reified type routes the known types through JSONArray's converting getters;
    // any other type falls back to the raw element and a checked cast.
    when (T::class) {
        Long::class -> getLong(it)
        Int::class -> getInt(it)
        String::class -> getString(it)
        else -> get(it)
    } as T
}
