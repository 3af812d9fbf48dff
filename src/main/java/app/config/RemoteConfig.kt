/*
 * Stores API config values in one DataStoreHelper named api_config. Each key is built from a flag
 * plus a fixed suffix, so the getters and setters for one flag share the same stored entries.
 */
package app.config

import app.datastore.DataStoreHelper

class RemoteConfig {

    companion object {
        /**
         * ConfigRepository also reads long values from this store directly.
         */
        val store = DataStoreHelper("api_config")
        /**
         * 取值，无值返回 ""
         */
        suspend fun getConfig(flag: String) = store.getString(flag + "_config")

        /**
         * 存储配置项
         */
        suspend fun setConfig(flag: String, value: String) = store.setString(flag + "_config", value)

        /**
         * 获取配置项缓存有效时间，默认6小时，以毫秒保存
         */
        suspend fun getConfigUpdateInterval(flag: String) =
            store.getLong(flag + "_config_update_interval_time", 21600000L)

        /**
         * 更新配置项最近一次更新数据的时间
         */
        suspend fun setConfigLastUpdateTime(flag: String, value: Long) =
            store.setLong(flag + "_config_last_update_time", value)

        /**
         * 存储 APP 更新类型
         */
        suspend fun setAppUpgradeType(type: Int) =
            store.setInt("app_upgrade_type", type)
    }
}
