/*
 * Pulls the app configuration from the config endpoint, stores the refresh and analytics intervals
 * as milliseconds, and returns the app upgrade block as a JSON string. A cached string of that
 * upgrade shape is parsed into VersionUpdate records, with per-language titles and change notes
 * plus target version, country, language and channel lists. Of those records, only ones newer than
 * the installed build are kept, and one update is chosen and its type written to RemoteConfig.
 */
package app.config.store

import app.config.ApiResult
import app.config.ApiUrls
import app.config.CommonParams
import app.config.ConnectHelper
import app.config.RemoteConfig
import app.config.model.VersionUpdate
import com.syretor.android.framework.SyretorApplication
import common.util.DisplayUtils
import fonts.instagram.followers.api.worker.AppConfigUpdateWorker
import org.json.JSONObject
import java.util.Locale

class AppConfigUpdater : ConfigUpdater<AppConfigUpdateWorker, VersionUpdate>(AppConfigUpdateWorker::class.java) {

    override val tagPrefix: String = "App"

    override suspend fun fetchRemoteConfigs(): ApiResult<String> {
        val params = CommonParams.buildParams()
        // The lambda saves both intervals before returning a value, so they are stored whenever
        // the response parses. A config_update_time of 6 becomes 21,600,000 ms, and a
        // statistics_upload_interval of 30 becomes 1,800,000 ms.
        return ConnectHelper.post(ApiUrls.CONFIG_URL, null, params, "updateAppConfig") { json ->
            val config = json.getJSONObject("config")
            // hours to milliseconds
            saveUpdateInterval(config.getLong("config_update_time") * 3600000L)
            // minutes to milliseconds
            val commitInterval = config.getLong("statistics_upload_interval") * 60000L
            RemoteConfig.store.setLong("analytics_commit_interval_time", commitInterval)
            // Only this nested object becomes the result string, since the intervals above are the
            // only other values read from the response.
            json.getJSONObject("app_upgrade_config").toString()
        }
    }

    override suspend fun processConfigs(list: List<VersionUpdate>): List<VersionUpdate>? {
        val currentVersionCode = DisplayUtils.getVersionCode(SyretorApplication.appContext())
        // Keep only updates newer than the installed version
        val compatibleUpdates = list.filter { it.versionCode > currentVersionCode }

        // Prefer an update of type 2, else the first newer one
        val selectedUpdate = compatibleUpdates.firstOrNull { it.updateType == 2 } ?: compatibleUpdates.firstOrNull()

        // Example: with installed code 100 and updates 101 (type 1) and 105 (type 2), the update
        // with code 105 is selected and type 2 is stored. If no code is above 100, nothing is
        // stored and null is returned.
        if (selectedUpdate != null) {
            // Any other selected update is stored as type 1
            RemoteConfig.setAppUpgradeType(if (selectedUpdate.updateType == 2) 2 else 1)
            return listOf(selectedUpdate)
        }
        return null
    }

    override suspend fun loadCachedConfigs(cached: String): List<VersionUpdate>? {
        // An empty cache yields null rather than an empty list. Any missing key or wrong type
        // below makes org.json throw, so one bad entry fails the whole parse instead of being
        // skipped.
        if (cached.isEmpty()) return null
        val listArray = JSONObject(cached).getJSONArray("list")
        val list = ArrayList<VersionUpdate>()
        for (i in 0 until listArray.length()) {
            val obj = listArray.getJSONObject(i)
            val code = obj.getLong("apk_version_code")
            val name = obj.getString("apk_version_name") ?: ""
            val url = obj.getString("apk_url")
            val md5 = obj.getString("apk_md5")
            val gotoGp = obj.getBoolean("goto_gp")
            val type = obj.getInt("update_type")

            // targets
            val v = obj.getJSONObject("target_version")
            val vList = v.getJSONArray("list")
            val versions = ArrayList<Long>()
            for (j in 0 until vList.length()) versions.add(vList.getLong(j))
            // Each target block pairs a list with a reversed flag, and both are copied into the
            // model as read without any filtering here.
            val inverseVer = v.getBoolean("reversed")

            val c = obj.getJSONObject("target_country")
            val cList = c.getJSONArray("list")
            val countries = ArrayList<String>()
            for (j in 0 until cList.length()) countries.add(cList.getString(j))
            val inverseCty = c.getBoolean("reversed")

            val l = obj.getJSONObject("target_language")
            val lList = l.getJSONArray("list")
            val languages = ArrayList<String>()
            for (j in 0 until lList.length()) languages.add(lList.getString(j))
            val inverseLang = l.getBoolean("reversed")

            val ch = obj.getJSONObject("target_channel")
            val chList = ch.getJSONArray("list")
            val channels = ArrayList<String>()
            for (j in 0 until chList.length()) channels.add(chList.getString(j))
            val inverseCh = ch.getBoolean("reversed")

            val wis = obj.getJSONObject("what_is_new")
            val title = HashMap<String, String>()
            val describe = wis.getJSONArray("describe")
            for (j in 0 until describe.length()) {
                val item = describe.getJSONObject(j)
                // Language codes are lowercased with Locale.US, so "EN" and "en" share one key. If
                // describe repeats a language, its last text wins.
                val lang = item.getString("lan").lowercase(Locale.US)
                val txt = item.getString("txt")
                title[lang] = txt
            }
            val contentMap = HashMap<String, MutableList<String>>()
            val contentList = wis.getJSONArray("content_list")
            // content_list is an array of arrays, and texts for the same language are appended in
            // order across every inner array, giving one list per language.
            for (j in 0 until contentList.length()) {
                val arr = contentList.getJSONArray(j)
                for (k in 0 until arr.length()) {
                    val item = arr.getJSONObject(k)
                    val lang = item.getString("lan").lowercase(Locale.US)
                    val list = contentMap.getOrPut(lang) { ArrayList() }
                    list.add(item.getString("txt"))
                }
            }

            list.add(VersionUpdate(code, name, url, md5, gotoGp, type, title, contentMap, versions, inverseVer, countries, inverseCty, languages, inverseLang, channels, inverseCh))
        }
        return list
    }
}
