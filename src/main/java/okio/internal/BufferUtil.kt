@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package okio.internal

import okio.Buffer
import okio.Options
import okio.Segment

/**
 * Reads a line delimited by an `LF` or `CRLF` from this buffer and returns it.
 *
 * @param newlineByteCount the index of the `LF` that ends the line.
 */
internal fun Buffer.readUtf8Line(newlineByteCount: Long): String = when {
    // The count check keeps a line that starts right at the LF from reading index -1. For "ab\r\n"
    // with LF at 3, two bytes are read and two skipped.
    newlineByteCount > 0L && this[newlineByteCount - 1] == '\r'.toByte() -> {
        // Read everything until '\r\n', then skip the '\r\n'.
        readUtf8(newlineByteCount - 1L).also {
            skip(2L)
        }
    }
    else -> {
        // Read everything until '\n', then skip the '\n'.
        readUtf8(newlineByteCount).also {
            skip(1L)
        }
    }
}

@JvmField
internal val HEX_DIGITS = "0123456789abcdef".toByteArray()

/** Performs the guts of trie searching. */
internal fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean): Int {
    // An empty buffer matches nothing; -2 reports truncation only when the caller asked for it.
    val head = this.head ?: return if (selectTruncated) -2 else -1

    val trie = options.trie
    var data = head.data
    var index = head.pos
    var limit = head.limit

    var s: Segment? = head
    var result = -1

    var i = 0
    navigate@ while (true) {
        // Each trie node starts with k, then the option index ending at this node, or -1 if none.
        val k = trie[i++]
        val prefix = trie[i++]
        if (prefix != -1) result = prefix

        // A prefix ending exactly at the last byte is still kept in result before stopping.
        if (s == null) break  // Out of data.

        val next: Int
        if (k < 0) {
            // Scan: the next -k bytes must all match the trie.
            val scanLimit = -k + i
            while (true) {
                val a = data[index++].toInt() and 0xff // Next unmatched byte of the segment.
                if (a != trie[i++]) return result // Mismatch. Prefix does not exist.
                val scanComplete = i == scanLimit
                if (index == limit) {
                    // Segments form a circular list, so coming back to head means every byte has
                    // been read.
                    s = s!!.next!! // Advance to the next segment.
                    index = s.pos
                    data = s.data
                    limit = s.limit
                    if (s === head) {
                        // A scan cut short by the end of data leaves the loop as a truncated
                        // match.
                        if (!scanComplete) break@navigate // Out of data in the middle of the scan.
                        s = null // No more data available.
                    }
                }
                if (scanComplete) {
                    next = trie[i]
                    break
                }
            }
        } else {
            // Select: the next byte picks one of the k children.
            val a = data[index++].toInt() and 0xff // Next unmatched byte of the segment.
            // The k child bytes sit at trie[i until b], and each child's target sits k slots after
            // its byte.
            val b = i + k // Index of the next child.
            while (true) {
                if (i == b) return result // No prefixes matched. Prefix does not exist.
                if (a == trie[i]) {
                    next = trie[i + k] // Keep searching.
                    if (index == limit) {
                        s = s!!.next!! // Advance to the next segment.
                        index = s.pos
                        data = s.data
                        limit = s.limit
                        if (s === head) {
                            s = null // No more data available.
                        }
                    }
                    break
                }
                i++
            }
        }

        // Did the trie indicate we have a result?
        if (next >= 0) return next
        // A negative next is the negated trie offset of the following node.
        i = -next
    }

    // There aren't enough bytes to yield a result.
    return if (selectTruncated) -2 else result
}
