package common.stream

import java.io.InputStream

/**
 * Reads the stream to its end, handing each block read and its length to [action].
 */
inline fun InputStream.forEachBlock(action: (buffer: ByteArray, bytesRead: Int) -> Unit) {
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    while (true) {
        val bytesRead = read(buffer)
        if (bytesRead <= 0) break
        action(buffer, bytesRead)
    }
}
