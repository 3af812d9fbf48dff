/*
 * Sends app events to Firebase Analytics and AppMetrica on top of a base analytics manager, and
 * records event names in a local analytics database through a DAO touch. initialize has to run
 * before the other methods. It builds the base class's database and one-thread pool, sets a global
 * parameter JSON of device and locale data, and activates AppMetrica. It also fills the shared
 * AnalyticsConfig (debug flag, channel prefix, Firebase instance), which setSessionId reads.
 * country2 resolves a country code once and caches it, and the upload methods pass batches to
 * action objects.
 */
package app.analytics

import android.app.Application
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.utils.DeviceUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import app.analytics2.AnalyticsDatabase
import app.analytics2.AnalyticsManager as BaseAnalyticsManager
import app.log.DbLogger2
import app.stats.StatsBridge
import common.util.DisplayUtils
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.analytics.test.AnalyticsDBManager
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.Executors

class AnalyticsManager : BaseAnalyticsManager(), StatsBridge {

    /**
     * Copy of the enabled argument given to initialize; false until initialize runs.
     */
    private var enabled = false
    /**
     * Cache for country2: empty means not resolved, so an empty resolved result is resolved again
     * on the next read.
     */
    private var countryCode: String = ""

    /**
     * Sends both numbers as one JSON string under f_font_item. For example, (3, 7) sends
     * {"id":3,"position":7} and touches the key f_font_item[3,7].
     */
    override fun setDimension(layerId: Int, layerCode: Int) {
        val json = JSONObject().apply {
            put("id", layerId)
            put("position", layerCode)
        }
        val eventValueStr = json.toString()
        onEvent("f_font_item", eventValueStr)
        AnalyticsDBManager.instance.analyticsDao().touch("f_font_item[$layerId,$layerCode]")
    }

    /**
     * Firebase logging happens only once initialize has stored an instance in
     * AnalyticsConfig.analytics; the DAO touch below uses the full, uncut type.
     */
    override fun setSessionId(type: String) {
        val analytics = AnalyticsConfig.analytics
        if (analytics != null) {
            val bundle = Bundle()
            bundle.putString("category", "conventional")
            // Names longer than 40 characters are cut, or rejected in debug builds
            val name = if (type.length > 40) {
                if (AnalyticsConfig.enabled) {
                    throw IllegalArgumentException("$type too long")
                }
                // A 45-character type keeps characters 0 to 39, giving an event name exactly 40
                // long.
                type.substring(0, 40)
            } else {
                type
            }
            analytics.logEvent(name, bundle)
        }
        try {
            // AnalyticsConfig.enabled holds the isDebug flag written by initialize.
            if (AnalyticsConfig.enabled) {
                AnalyticsDBManager.instance.analyticsDao().touch(type)
            }
        } catch (e: Exception) {
            System.gc()
        }
    }

    override fun initialize(
        app: Application,
        isDebug: Boolean,
        enabled: Boolean,
        channel: String,
        settings: Map<String, String>?
    ) {
        val appVersionCode = DisplayUtils.getVersionCode(app)
        // The database is keyed by version code and channel; the pool has one thread, so its tasks
        // run one at a time in submit order.
        mAnalyticsDatabase = AnalyticsDatabase(appVersionCode, channel)
        mThreadPool = Executors.newFixedThreadPool(1)
        DbLogger2.infoTagged(TAG, "AnalyticsManager init: appVersion=$appVersionCode， channel=$channel")


        this.enabled = enabled

        val sharedPreferences = SyretorApplication.appContext().run {
            (applicationContext ?: this).getSharedPreferences("Analytics_youberUp", 0)
        }


        // Global parameters: SDK level, model, device id, the language of the first configured
        // locale, and settings as a nested object only when settings is non-null and non-empty.
        val json = JSONObject().apply {
            put("os_version", Build.VERSION.SDK_INT)
            put("phone_model", Build.MODEL)
            put("device_id", DeviceUtils.deviceId)
            val configuration = Fonts.context.resources.configuration
            val locales = ArrayList<Locale>()
            // API 24 and later expose a locale list; earlier levels have only the single locale
            // field, so locales[0] exists in both cases.
            if (Build.VERSION.SDK_INT >= 24) {
                for (i in 0 until configuration.locales.size()) {
                    locales.add(configuration.locales[i])
                }
            } else {
                locales.add(configuration.locale)
            }
            put("language", locales[0].language)

            if (!settings.isNullOrEmpty()) {
                put("extra_parameters", JSONObject(settings))
            }
        }
        setGlobalParameter(json.toString())
        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
            .apply {
                // AppMetrica logging is turned on only for debug runs.
                if (isDebug) {
                    withLogs()
                }
            }
            .build()
        YandexMetrica.activate(app, config)
        YandexMetrica.enableActivityAutoTracking(app)
        AnalyticsConfig.enabled = isDebug
        var channelOverride = channel
        // In debug runs a non-blank channel file from the logger overrides the channel; a missing
        // file, or one holding only whitespace, keeps the passed value.
        if (isDebug) {
            val channelFile = DbLogger2.getLogFile("channel")
            DbLogger2.infoTagged("TDLog", "channelFile: $channelFile")
            val fileChannel =
                if (channelFile.exists()) channelFile.readText().trim() else ""
            if (fileChannel.isNotEmpty()) {
                channelOverride = fileChannel
            }
        }
        // This prefix becomes the app_channel user property below.
        AnalyticsConfig.prefix = channelOverride

        // The Firebase instance is created once and reused if initialize runs again; the !! calls
        // below depend on this assignment.
        if (AnalyticsConfig.analytics == null) {
            AnalyticsConfig.analytics = FirebaseAnalytics.getInstance(app)
        }
        // User properties use the JVM default locale, not the resource configuration read above.
        val locate = Locale.getDefault()
        AnalyticsConfig.analytics!!.setUserProperty("locate_country", locate.country)
        AnalyticsConfig.analytics!!.setUserProperty("local_language", locate.language)
        AnalyticsConfig.analytics!!.setUserProperty("app_channel", AnalyticsConfig.prefix)
        AnalyticsConfig.analytics!!.setUserProperty(
            "app_version", DisplayUtils.getVersionCode(app).toString()
        )
    }

    /**
     * Resolution order: a String locale_country in channel_prefs, then the SIM country ISO, then
     * the country of the first system locale. A non-String stored value counts as empty through
     * as?. For example, no preference and SIM "de" give "DE".
     */
    val country2: String
        get() {
            if (countryCode.isEmpty()) {
                countryCode = run {
                    val application = Fonts.context
                    val settings =
                        application.getSharedPreferences("channel_prefs", android.content.Context.MODE_PRIVATE)
                    val channel = settings.all?.get("locale_country") as? String ?: ""

                    if (channel.isNotEmpty()) {
                        channel
                    } else {
                        var sim = ""
                        val telephonyManager = DisplayUtils.getTelephonyManager(application)
                        if (telephonyManager != null) {
                            sim = telephonyManager.simCountryIso ?: ""
                        }
                        if (sim.isNotEmpty()) {
                            sim
                        } else {
                            val configuration = Resources.getSystem().configuration
                            val locales = ArrayList<Locale>()
                            if (Build.VERSION.SDK_INT >= 24) {
                                for (i in 0 until configuration.locales.size()) {
                                    locales.add(configuration.locales[i])
                                }
                            } else {
                                locales.add(configuration.locale)
                            }
                            locales[0].country
                        }
                    }
                }

                // Locale.US keeps the upper-casing the same whatever the device language is.
                countryCode = countryCode.uppercase(Locale.US)
            }
            return countryCode
        }

    /**
     * The upload interval in milliseconds from the app config; 0 when the config has none.
     */
    suspend fun getUploadInterval() = StartupReportAction()()

    /**
     * Sends one batch and waits for the answer; true when the server took it.
     */
    fun uploadAnalytics(dataStr: String): Boolean = runBlocking { UploadAnalyticsAction(this@AnalyticsManager, dataStr)() }

    companion object {
        private const val TAG = "AnalyticsManager"
        const val MAX_LOG_LENGTH = 0
    }

    override fun uploadAnalytics(immediate: Boolean) {
        if (!enabled) {
            super.uploadAnalytics(immediate)
        }
    }
}
