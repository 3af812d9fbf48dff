package app.config.model

/**
 * 发版配置 (包含定向字段)
 */
class VersionUpdate(
    val versionCode: Long,
    versionName: String,
    val apkUrl: String,
    val apkMd5: String,
    val forceUpdate: Boolean,
    val updateType: Int,
    val whatIsNewDesc: Map<String, String>,
    val whatIsNewContentList: Map<String, List<String>>,

    targetVersions: List<Long>,
    versionsExcluded: Boolean,
    targetCountries: List<String>,
    countriesExcluded: Boolean,
    targetLanguage: List<String>,
    languagesExcluded: Boolean,
    targetChannel: List<String>,
    channelsExcluded: Boolean
) : TargetingRules(
    targetVersions, versionsExcluded,
    targetCountries, countriesExcluded,
    targetLanguage, languagesExcluded,
    targetChannel, channelsExcluded
)
