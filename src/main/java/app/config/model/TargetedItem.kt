package app.config.model

/**
 * 定向商品属性类 (包含商品信息与定向字段)
 */
class TargetedItem(
    val itemId: Int,
    val itemType: Int,
    val itemName: String,
    val price: Double,
    val discount: Int,
    val currency: String,
    val sortOrder: Int,
    val rank: Int,

    // 将定向参数传递给父类处理
    targetVersions: List<Long>,
    versionsExcluded: Boolean,
    targetCountries: List<String>,
    countriesExcluded: Boolean,
    targetLanguages: List<String>,
    languagesExcluded: Boolean,
    targetChannels: List<String>,
    channelsExcluded: Boolean
) : TargetingRules(targetVersions, versionsExcluded, targetCountries, countriesExcluded, targetLanguages, languagesExcluded, targetChannels, channelsExcluded)
