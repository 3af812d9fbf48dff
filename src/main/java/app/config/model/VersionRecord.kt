/*
 * Serializable value holding type, subscription and order states, a time span and text.
 */
package app.config.model

import java.io.Serializable

class VersionRecord(
    val type: Int,
    val subscribeType: Int,
    val orderState: Int,
    val startTime: Long,
    val endTime: Long,
    val text: String
) : Serializable
