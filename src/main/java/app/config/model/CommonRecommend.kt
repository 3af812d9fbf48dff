package app.config.model

/**
 * 推荐/推广配置 (包含定向字段)
 * [type] is the placement (server "position": 1 home popup, 2 home bar and keyboard bar, 3 drawer card,
 * 4 keyboard banner, 5 VIP-lock promotion, 6 gift); [actionType] is what a click does (server
 * "recommend_type": 1 web page, 2 download an APK, 3 store link, 4 launch an app). Text maps are keyed by
 * lowercase language.
 */
class CommonRecommend(
    val id: Long,
    val titles: Map<String, String>,
    val descriptions: Map<String, String>,
    val buttonTexts: Map<String, String>,
    val depictTexts: Map<String, String>,
    val logoUrl: String,
    val backgroundUrl: String,
    val type: Int,
    val actionType: Int,
    val webUrl: String,
    /** The apps to act on: title is the download or store url, message the package name. */
    val dialogTexts: List<DialogText>,

    targetVersions: List<Long>,
    versionsExcluded: Boolean,
    targetCountries: List<String>,
    countriesExcluded: Boolean,
    targetLanguage: List<String>,
    languagesExcluded: Boolean,
    targetChannel: List<String>,
    channelsExcluded: Boolean,
    targetUserType: List<Int>,
    userTypesExcluded: Boolean
) : TargetingRules(
    targetVersions, versionsExcluded,
    targetCountries, countriesExcluded,
    targetLanguage, languagesExcluded,
    targetChannel, channelsExcluded,
    targetUserType, userTypesExcluded
)
