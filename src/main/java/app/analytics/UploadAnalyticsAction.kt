/*
 * Uploads an analytics value string to the statistics endpoint and returns whether the post
 * succeeded. It reads the device locales and builds common request parameters from the manager's
 * country2 value, the first locale's language and the values. It then posts them, and failures are
 * written to both database loggers before the success flag is returned.
 */
package app.analytics

import android.os.Build
import app.config.ApiUrls
import app.config.CommonParams
import app.config.ConnectHelper
import app.config.LocaleParams
import app.log.DbLogger
import app.log.DbLogger2
import fonts.instagram.followers.Fonts
import java.util.Locale

class UploadAnalyticsAction(private val manager: AnalyticsManager, private val analyticsValues: String) {
    suspend operator fun invoke() = run {
        val configuration = Fonts.context.resources.configuration
        val locales = ArrayList<Locale>()
        // Configuration.locales exists only from API 24, while older releases expose a single
        // locale. Only the first entry's language is sent.
        if (Build.VERSION.SDK_INT >= 24) {
            for (i in 0 until configuration.locales.size()) {
                locales.add(configuration.locales.get(i))
            }
        } else {
            locales.add(configuration.locale)
        }
        val params = CommonParams.buildParams(LocaleParams(manager.country2,
            locales[0].language,
            analyticsValues))

        //上报协程
        ConnectHelper.post(ApiUrls.STATISTIC_URL,null, params,"statistic") { }.apply {
            // Only failures are logged: the same message goes to DbLogger under the "api" category
            // with a [W] AnalyticsManager prefix, and to DbLogger2 as a warning.
            if (!this.isSuccessful) {
                val joinToString = arrayOf(
                    "upload data fail. analyticsValues:$analyticsValues, response: ${this.errorMessage}"
                ).joinToString()

                val logStr = "[W]" + "AnalyticsManager" + ": " + joinToString

                DbLogger.addRecord(
                    logStr,
                    "api"
                )

                DbLogger2.warnAt(
                    DbLogger2.getStackInfo("AnalyticsManager"), joinToString
                )
            }
        }.isSuccessful
    }
}
