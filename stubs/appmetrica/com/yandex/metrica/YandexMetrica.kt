// Stand-in for AppMetrica's YandexMetrica (com.yandex.metrica), which is not served here: only the members the
// app calls. It sends nothing; it keeps the configuration it was activated with and the application whose
// activities it was asked to track, where a run or a test can read them.
package com.yandex.metrica

import android.app.Application
import android.content.Context

object YandexMetrica {
    /** The configuration of the last activation; null before the first. */
    @Volatile
    var config: YandexMetricaConfig? = null
        private set

    /** The application handed to enableActivityAutoTracking; null before. */
    @Volatile
    var trackedApplication: Application? = null
        private set

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {
        this.config = config
    }

    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {
        trackedApplication = application
    }
}
