/*
 * Loads cached remote configs and keeps those whose targeting rules fit this device and user, and
 * keeps the cache refreshed on a schedule. fetchConfigs can first run updateConfigs, or wait for
 * one already running. It then reads the stored config string through the subclass's
 * loadCachedConfigs and filters by version, country, language, channel and user type. The result
 * is narrowed by filterConfigs and passed to processConfigs. updateConfigs throttles fetches by
 * the stored last-update time, saves fetched data through RemoteConfig.setConfig and schedules the
 * next run as a WorkManager job of workerClass, while a one-permit semaphore keeps updates from
 * overlapping.
 */
package app.config.store

import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import android.text.format.DateUtils
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.config.ApiResult
import app.config.RemoteConfig
import app.config.model.TargetingRules
import app.log.DbLogger
import app.log.DbLogger2
import fonts.instagram.followers.Fonts
import kotlinx.coroutines.sync.Semaphore
import common.util.DisplayUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Base class for loading, filtering and updating remote configs.
 * [T] is the worker scheduled for delayed updates.
 */
abstract class ConfigUpdater<T : ListenableWorker, Config : TargetingRules>(val workerClass: Class<T>) {

    /**
     * One permit, so at most one updateConfigs runs at a time per instance; fetchConfigs also uses
     * it to wait for a running update before reading the cache.
     */
    private val mutex = Semaphore(1)

    /**
     * Keys the stored config, the stored times, the unique work name and the log tags, so each
     * subclass needs its own prefix to keep its state apart.
     */
    abstract val tagPrefix: String

    /**
     * Fetches remote configs.
     */
    abstract suspend fun fetchRemoteConfigs(): ApiResult<String>

    /**
     * Loads configs from the stored config string.
     */
    abstract suspend fun loadCachedConfigs(appStoreKey: String): List<Config>?

    /**
     * Optional: Override to add custom processing (e.g., sorting, advanced filtering).
     * Called after standard filtering. Default implementation returns configs as-is.
     */
    open suspend fun processConfigs(configs: List<Config>): List<Config>? = configs

    /**
     * Returns null when loading fails or yields nothing, otherwise the matching configs after
     * processConfigs; a negative userType turns off user-type matching, and curversionResult true
     * makes the cache fresh before it is read.
     */
    suspend fun fetchConfigs(userType: Int, curversionResult: Boolean): List<Config>? {
        if (curversionResult) {
            // A free permit means no update is running, so it is handed back at once because
            // updateConfigs acquires it itself; passing true skips the interval throttle and
            // always fetches.
            if (mutex.tryAcquire()) {
                try { mutex.release() } catch (ignored: InterruptedException) {}
                updateConfigs(true)
            } else {
                // Waits for a running update to finish
                try {
                    // Suspends until the running update releases the permit and then returns it at
                    // once, so the cache read below sees that update's result.
                    mutex.acquire()
                    mutex.release()
                } catch (ignored: InterruptedException) {}
            }
        }

        // Any exception from loading is logged to both loggers and turned into null, so callers
        // never see it thrown.
        val configStr = try {
            loadCachedConfigs(RemoteConfig.getConfig(tagPrefix))
        } catch (t: Exception) {
            val stackTraceInfo = DbLogger2.logger.run {
                stackTraceToString(t)
            }
            DbLogger.addRecord(
                "[W]${tagPrefix}-ConfigUpdater: $stackTraceInfo", type = "api"
            )
            DbLogger2.logger.errorAt(DbLogger2.logger.getStackInfo("$tagPrefix-ConfigUpdater"), stackTraceInfo)
            null
        }

        if (configStr.isNullOrEmpty()) return null

        // Filter by device attributes (common for all configs)
        val currentVersion = DisplayUtils.getVersionCode(Fonts.instance)
        val telephonyManager: TelephonyManager? = DisplayUtils.getTelephonyManager(Fonts.instance)
        // SIM country comes first; when it is missing or empty, the country of the first system
        // locale is used instead.
        var countryCode = telephonyManager?.simCountryIso ?: ""
        if (countryCode.isEmpty()) {
            val configuration = Resources.getSystem().configuration
            countryCode = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = configuration.locales
                val countryList = ArrayList<Locale>()
                for (index in 0 until localeList.size()) {
                    countryList.add(localeList.get(index))
                }
                countryList.get(0)
            } else {
                configuration.locale
            }).country
        }
        val currentLanguage = getCurrentLanguage()
        val channel = Fonts.instance.channel

        // A check is skipped when the device value is empty or, for userType, negative, so such a
        // config passes on that rule; version is always checked. Target numbers go through toLong
        // or toInt and then toString to compare as strings, e.g. userType 2 is matched as "2".
        val filtered = configStr.filter { config ->
            val versionMatch = config.matchesTarget(
                config.targetVersions.map { it.toLong().toString() },
                currentVersion.toString(),
                config.versionsExcluded
            )
            val countryMatch = countryCode.isNullOrEmpty() || config.matchesTarget(
                config.targetCountries,
                countryCode,
                config.countriesExcluded
            )
            val languageMatch = currentLanguage.isNullOrEmpty() || config.matchesTarget(
                config.targetLanguage,
                currentLanguage,
                config.languagesExcluded
            )
            val channelMatch = channel.isNullOrEmpty() || config.matchesTarget(
                config.targetChannel,
                channel,
                config.channelsExcluded
            )
            val userTypeMatch = userType < 0 || config.matchesTarget(
                config.targetUserType.map { it.toInt().toString() },
                userType.toString(),
                config.userTypesExcluded
            )

            versionMatch && countryMatch && languageMatch && channelMatch && userTypeMatch
        }

        val sorted = filterConfigs(filtered)
        return processConfigs(sorted)
    }

    /**
     * Standard filtering logic with exclusion support.
     * Filters in order: version -> language -> country -> channel
     */
    open fun filterConfigs(configs: List<Config>): List<Config> {
        // Narrows by version, then language, country and channel; since each step only narrows
        // when something matches, a non-empty list never comes out empty.
        return filterBy(configs, ConfigRuleFilter.fourthListNotFlagged, ConfigRuleFilter.fourthListFlagged).let {
            filterBy(it, ConfigRuleFilter.firstListNotFlagged, ConfigRuleFilter.firstListFlagged)
        }.let {
            filterBy(it, ConfigRuleFilter.secondListNotFlagged, ConfigRuleFilter.secondListFlagged)
        }.let {
            filterBy(it, ConfigRuleFilter.thirdListNotFlagged, ConfigRuleFilter.thirdListFlagged)
        }
    }

    // Helper function for filtering with exclusion support
    fun filterBy(
        configs: List<Config>,
        notExcluded: Config.() -> Boolean,
        excluded: Config.() -> Boolean
    ): List<Config> {
        // Prefers configs whose non-excluded rule applies, then those with an excluded rule, else
        // all unchanged; e.g. of three configs where only one has a non-excluded language list,
        // just that one is kept.
        return configs
            .filter(notExcluded)
            .takeIf { it.isNotEmpty() }
            ?: configs.filter(excluded)
                .takeIf { it.isNotEmpty() }
                ?: configs
    }

    open fun getCurrentLanguage(): String {
        val config = Fonts.instance.resources.configuration
        // Takes the language of the first locale in the app's resources.
        var isoLanguage = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = config.locales;
            val languageList = ArrayList<Locale>();
            for (index in 0 until localeList.size()) {
                languageList.add(localeList.get(index));
            }
            languageList.get(0)
        } else {
            config.locale
        }).language
        // An empty language falls back to the first system locale, and the result may still be
        // empty, which disables language matching in fetchConfigs.
        if (isoLanguage.isEmpty()) {
            val configuration = Resources.getSystem().configuration
            isoLanguage = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = configuration.locales;
                val languageList = ArrayList<Locale>();
                for (index in 0 until localeList.size()) {
                    languageList.add(localeList.get(index));
                }
                languageList.get(0)
            } else {
                configuration.locale
            }).language
        }
        return isoLanguage
    }

    /**
     * Stores the given interval in milliseconds under a key tied to tagPrefix.
     */
    suspend fun saveUpdateInterval(timeInMills: Long) {
        RemoteConfig.store.setLong("${tagPrefix}_config_update_interval_time", timeInMills)
    }

    /**
     * Returns success when data was stored or the fetch was skipped by the throttle; failures
     * carry the error type and message from the fetch, or "unknown_error".
     */
    suspend fun updateConfigs(newInstall: Boolean): ApiResult<Unit> {
        try { mutex.acquire() } catch (ignored: InterruptedException) {
            return ApiResult<Unit>(false, null, "unknown_error", "")
        }

        val lastUpdateTime = RemoteConfig.store.getLong("${tagPrefix}_config_last_update_time", 0L)
        val now = System.currentTimeMillis()

        // The throttle applies only to a known, past last-update time; a zero or future time falls
        // through to a fetch. E.g. interval 6h and last update 2h ago queues a run in 4h and skips
        // fetching.
        if (!newInstall && lastUpdateTime > 0L && lastUpdateTime < now) {
            val configTime = RemoteConfig.getConfigUpdateInterval(tagPrefix)
            if (now - lastUpdateTime < configTime) {
                enqueueDelayedUpdate(configTime - (now - lastUpdateTime))
                try { mutex.release() } catch (ignored: InterruptedException) {
                    return ApiResult<Unit>(false, null, "unknown_error", "")
                }
                return ApiResult<Unit>(true, null, "", "")
            }
        }

        try {
            val result = try {
                val r = fetchRemoteConfigs()
                if (r.isSuccessful) {
                    // A successful result is expected to carry data, which replaces the stored
                    // config string for this prefix.
                    RemoteConfig.setConfig(tagPrefix, r.data!!)
                    ApiResult<Unit>(true, null, "", "")
                } else {
                    ApiResult<Unit>(false, null, r.errorType, r.errorMessage)
                }


            } catch (t: Exception) {
                val stackTraceInfo = DbLogger2.logger.run {
                    stackTraceToString(t)
                }
                DbLogger.addRecord("[W]${tagPrefix}-ConfigUpdater: $stackTraceInfo", type = "api")
                DbLogger2.logger.errorAt(DbLogger2.logger.getStackInfo("$tagPrefix-ConfigUpdater"), stackTraceInfo)
                ApiResult<Unit>(false, null, "unknown_error", t.message ?: "")
            }

            return result
        } finally {
            // Runs after both success and failure, so the last-update time is recorded even when
            // the fetch failed and the next run is queued at least one hour out.
            try { mutex.release() } catch (ignored: InterruptedException) {
                return ApiResult<Unit>(false, null, "unknown_error", "")
            }

            RemoteConfig.setConfigLastUpdateTime(tagPrefix, System.currentTimeMillis())
            enqueueDelayedUpdate(maxOf(RemoteConfig.getConfigUpdateInterval(tagPrefix), DateUtils.HOUR_IN_MILLIS))
        }
    }

    /**
     * Schedules workerClass to run after timeInMills, only with a network connection and battery
     * not low; scheduling errors are logged and not thrown.
     */
    fun enqueueDelayedUpdate(timeInMills: Long) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true).build()

        val request = OneTimeWorkRequest.Builder(workerClass)
            .setConstraints(constraints)
            .setInitialDelay(timeInMills, TimeUnit.MILLISECONDS)
            .build()

        try {
            // REPLACE under one name per prefix means each call cancels any pending run, so only
            // the latest delay counts.
            WorkManager.getInstance(Fonts.context)
                .beginUniqueWork("${tagPrefix}ConfigUpdater", ExistingWorkPolicy.REPLACE, request)
                .enqueue()
            DbLogger.addRecord(
                "[I]$tagPrefix-ConfigUpdater: updateDelayed: OK($timeInMills)",
                type = "api"
            )
            DbLogger2.logger.infoAt(DbLogger2.logger.getStackInfo("$tagPrefix-ConfigUpdater"), "updateDelayed: OK($timeInMills)")
        } catch (t: Throwable) {
            val stackTraceInfo = DbLogger2.logger.run {
                stackTraceToString(t)
            }
            DbLogger.addRecord(
                "[W]$tagPrefix-ConfigUpdater: $stackTraceInfo",
                type = "api"
            )
            DbLogger2.logger.errorAt(DbLogger2.logger.getStackInfo("$tagPrefix-ConfigUpdater"), stackTraceInfo)
        }
    }

    /**
     * Pairs of predicates for each targeting dimension: NotFlagged means a non-empty target list
     * not marked excluded, and Flagged means a non-empty list marked excluded. They are typed on
     * TargetingRules, so they serve as Config predicates in filterBy.
     */
    object ConfigRuleFilter {
        val firstListNotFlagged: TargetingRules.() -> Boolean = {
            (targetLanguage.isNotEmpty() && !languagesExcluded)
        }
        val firstListFlagged: TargetingRules.() -> Boolean = {
            (targetLanguage.isNotEmpty() && languagesExcluded)
        }
        val secondListNotFlagged: TargetingRules.() -> Boolean = {
            (targetCountries.isNotEmpty() && !countriesExcluded)
        }
        val secondListFlagged: TargetingRules.() -> Boolean = {
            (targetCountries.isNotEmpty() && countriesExcluded)
        }

        val thirdListNotFlagged: TargetingRules.() -> Boolean = {
            (targetChannel.isNotEmpty() && !channelsExcluded)
        }
        val thirdListFlagged: TargetingRules.() -> Boolean = {
            (targetChannel.isNotEmpty() && channelsExcluded)
        }

        val fourthListNotFlagged: TargetingRules.() -> Boolean = {
            (targetVersions.isNotEmpty() && !versionsExcluded)
        }
        val fourthListFlagged: TargetingRules.() -> Boolean = {
            (targetVersions.isNotEmpty() && versionsExcluded)
        }
    }
}
