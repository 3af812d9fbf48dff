/*
 * Pulls recommendation settings from the promotion endpoint and turns cached recommendation JSON
 * into CommonRecommend objects for the ConfigUpdater base class. fetchRemoteConfigs writes scalar
 * settings into RemoteConfig.store and records the refresh interval as a side effect. It then
 * yields only the recommendation list as JSON text, the same array shape that loadCachedConfigs
 * parses. filterConfigs reuses the base filtering, but applies it to each recommendation type on
 * its own.
 */
package app.config.store

import app.config.ApiResult
import app.config.ApiUrls
import app.config.CommonParams
import app.config.ConnectHelper
import app.config.RemoteConfig
import app.config.model.CommonRecommend
import app.config.model.DialogText
import fonts.instagram.followers.api.worker.RecommendConfigUpdateWorker
import org.json.JSONArray
import java.util.Locale

class RecommendConfigWorker : ConfigUpdater<RecommendConfigUpdateWorker, CommonRecommend>(RecommendConfigUpdateWorker::class.java){

    override suspend fun fetchRemoteConfigs(): ApiResult<String> {
        // The block reads fields from the response object and ends with the list JSON text as its
        // last expression.
        return ConnectHelper.post(ApiUrls.PROMOTION_URL,null, CommonParams.buildParams(), "getRecommendList"){
            // The server sends update_interval in hours and it is stored in milliseconds, so 6
            // becomes 6 × 3,600,000 = 21,600,000. The Int factor is widened to Long by getLong, so
            // large values do not overflow at Int size.
            saveUpdateInterval(
                1000 * 60 * 60 * it.getLong("update_interval")
            )
            // Each get call throws if its key is missing. A response without
            // style_unlock_product_id still keeps the values already written above it, but no list
            // is returned.
            RemoteConfig.store.setLong("main_page_recommend_show_interval",
                it.getLong("main_page_show_interval"))
            RemoteConfig.store.setLong("main_page_recommend_show_times",
                it.getLong("main_page_show_times"))
            RemoteConfig.store.setLong("style_unlock_time",
                it.getLong("style_unlock_time"))
            RemoteConfig.store.setString("style_unlock_product_id",
                it.getString("style_unlock_product_id"))

            // Only the nested list array is passed on; the settings above never reach the cached
            // string.
            it.getJSONObject("common_recommend").getJSONArray("list").toString()
        }
    }

    // Filters each group of recommendations separately, keeping the group order
    override fun filterConfigs(l: List<CommonRecommend>): List<CommonRecommend> {
        // groupBy keeps types in the order they first appear. For types [A, B, A] the result holds
        // both A items (after filtering) and then the B item.
        val list = ArrayList<CommonRecommend>()
        l.groupBy {
            it.type
        }.forEach {
            // Each type group goes through the base filter separately, so whatever that filter
            // limits or drops is judged within one type, not across the whole list.
            list.addAll(super.filterConfigs(it.value))
        }
        return list
    }


    override suspend fun loadCachedConfigs(s: String): List<CommonRecommend>? {
        val result = s
        // An empty string yields null rather than an empty list. A non-empty string that is not a
        // JSON array throws from the JSONArray constructor.
        if (result.isNotEmpty()){
            val recommendList = ArrayList<CommonRecommend>()
            val jsonArray = JSONArray(result)
            for (i in 0 until jsonArray.length()) {
                val configObject = jsonArray.getJSONObject(i)

                val id = configObject.getLong("id")

                val title = HashMap<String, String>()
                val txtArray = configObject.getJSONArray("title")
                for (j in 0 until txtArray.length()){
                    val txtObject = txtArray.getJSONObject(j)
                    // Language codes are lowercased with Locale.US, so "EN" and "en" share one
                    // key. If a language appears twice, the later text wins.
                    title[txtObject.getString("lan").lowercase(Locale.US)] = txtObject.getString("txt")
                }

                val desc = HashMap<String, String>()
                val descArray = configObject.getJSONArray("desc")
                for (j in 0 until descArray.length()){
                    val descObject = descArray.getJSONObject(j)
                    desc[descObject.getString("lan").lowercase(Locale.US)] = descObject.getString("txt")
                }

                val btn = HashMap<String, String>()
                val btnArray = configObject.getJSONArray("btn")
                for (j in 0 until btnArray.length()){
                    val btnObject = btnArray.getJSONObject(j)
                    btn[btnObject.getString("lan").lowercase(Locale.US)] = btnObject.getString("txt")
                }

                val tipTitle = HashMap<String, String>()
                // The tip and app_list arrays are optional and leave empty collections when
                // absent. The title, desc and btn arrays are required and throw if missing.
                val tipArray = configObject.optJSONArray("tip")
                tipArray?.let { array ->
                    for (j in 0 until array.length()){
                        val txtObject = array.getJSONObject(j)
                        tipTitle[txtObject.getString("lan").lowercase(Locale.US)] = txtObject.getString("txt")
                    }
                }

                val iconUrl = configObject.getString("icon_url")
                val bgUrl = configObject.getString("bg_url")
                val position = configObject.getInt("position")
                val recommendType = configObject.getInt("recommend_type")
                val url = configObject.getString("url")

                val appList = ArrayList<DialogText>()
                val appListArray = configObject.optJSONArray("app_list")
                appListArray?.let { array ->
                    for (i1 in 0 until array.length()) {
                        val appObject = array.getJSONObject(i1)
                        val appUrl = appObject.getString("url")
                        val appId = appObject.getString("app_id")
                        appList.add(DialogText(appUrl, appId))
                    }
                }

                // Each targeting block holds a list plus a reversed flag. Both are passed to
                // CommonRecommend unchanged; no matching against the device happens here.
                val targetVersions = configObject.getJSONObject("target_version")
                val v = targetVersions.getJSONArray("list")
                val versions = ArrayList<Long>()
                for (i in 0 until v.length()) {
                    versions.add(v.getLong(i))
                }
                // getBoolean throws when reversed is missing, so every targeting block must
                // include it.
                val versionsReversed = targetVersions.getBoolean("reversed")

                val targetCountries = configObject.getJSONObject("target_country")
                val c = targetCountries.getJSONArray("list")
                val countries = ArrayList<String>()
                for (i in 0 until c.length()) {
                    countries.add(c.getString(i))
                }
                val countriesReversed = targetCountries.getBoolean("reversed")

                val targetLanguages = configObject.getJSONObject("target_language")
                val l = targetLanguages.getJSONArray("list")
                val languages = ArrayList<String>()
                for (i in 0 until l.length()) {
                    languages.add(l.getString(i))
                }
                val languagesReversed = targetLanguages.getBoolean("reversed")

                val targetChannels = configObject.getJSONObject("target_channel")
                val ch = targetChannels.getJSONArray("list")
                val channels = ArrayList<String>()
                for (i in 0 until ch.length()) {
                    channels.add(ch.getString(i))
                }
                val channelsReversed = targetChannels.getBoolean("reversed")

                val targetUserTypes = configObject.getJSONObject("target_user_type")
                val u = targetUserTypes.getJSONArray("list")
                val userTypes = ArrayList<Int>()
                for (i in 0 until u.length()) {
                    userTypes.add(u.getInt(i))
                }
                val userTypesReversed = targetUserTypes.getBoolean("reversed")

                val recommend = CommonRecommend(
                    id,
                    title, desc, btn,
                    tipTitle,
                    iconUrl,
                    bgUrl,
                    position,
                    recommendType,
                    url,
                    appList,
                    versions,
                    versionsReversed,
                    countries,
                    countriesReversed,
                    languages,
                    languagesReversed,
                    channels,
                    channelsReversed,
                    userTypes,
                    userTypesReversed)
                // Items keep the order of the JSON array, which is the order filterConfigs later
                // groups by.
                recommendList.add(recommend)
            }
            // A valid but empty array returns an empty list, not null.
            return recommendList
        }
        return null
    }

    override val tagPrefix: String = "Recommend"
}
