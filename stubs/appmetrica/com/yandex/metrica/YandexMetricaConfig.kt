// Stand-in for AppMetrica's YandexMetricaConfig (com.yandex.metrica), which is not served here: only the members
// the app calls.
package com.yandex.metrica

class YandexMetricaConfig private constructor(val apiKey: String, val logs: Boolean) {

    class Builder internal constructor(private val apiKey: String) {
        private var logs = false

        fun withLogs(): Builder = apply { logs = true }

        fun build(): YandexMetricaConfig = YandexMetricaConfig(apiKey, logs)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String): Builder = Builder(apiKey)
    }
}
