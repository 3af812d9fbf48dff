package app.analytics.local

/**
 * Time and count are mutable so touch() can refresh an existing entry in place.
 */
class CacheEntry(var time: String, val key: String, var count: Int)
