/*
 * Base class for targeting rules: version, country, language, channel and user-type lists, each
 * paired with a flag that marks the list as excluded. User-type targeting defaults to an empty
 * list that is not excluded. matchesTarget checks one string value against one list and its flag.
 */
package app.config.model

/**
 * 通用定向投放基类
 * 封装了版本、国家、语言、渠道的"黑白名单"计算逻辑
 */
open class TargetingRules(
    val targetVersions: List<Long>,
    val versionsExcluded: Boolean,
    val targetCountries: List<String>,
    val countriesExcluded: Boolean,
    val targetLanguage: List<String>,
    val languagesExcluded: Boolean,
    val targetChannel: List<String>,
    val channelsExcluded: Boolean,
    // 用户类型定向
    val targetUserType: List<Int> = ArrayList(),
    val userTypesExcluded: Boolean = false
) {
    // 名单匹配
    fun matchesTarget(list: List<String>, currentVal: String, isExcluded: Boolean): Boolean {
        if (list.isEmpty()) return true // 名单为空，全员放行
        // The match ignores case, so list ["US"] matches current value "us".
        val isInList = list.any { it.equals(currentVal, ignoreCase = true) }

        // 如果是白名单(isExcluded为false) 且 没在里面 -> 屏蔽 (false)
        if (!isExcluded && !isInList) return false
        // 如果是黑名单(isExcluded为true) 且 在里面 -> 屏蔽 (false)
        if (isExcluded && isInList) return false

        // Reached when the value is in an included list or absent from an excluded one.
        return true
    }
}
