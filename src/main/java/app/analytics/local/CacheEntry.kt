/*
 * Mutable record of a key's last access time and touch count.
 */
package app.analytics.local

class CacheEntry(@JvmField var time: String, @JvmField val key: String, @JvmField var count: Int)
