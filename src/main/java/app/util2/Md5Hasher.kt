package app.util2

import java.io.InputStream
import java.security.MessageDigest
import common.stream.forEachBlock

/**
 * MD5 哈希工具类，提供字节数组和输入流的 MD5 计算。
 */
object Md5Hasher {
    @JvmField
    val HEX_DIGITS = "0123456789abcdef".toCharArray()

    /**
     * 计算输入流的 MD5 哈希值。
     * @param input 输入流
     * @param shortMd5 是否返回 16 位短 MD5
     * @return MD5 哈希字符串，失败返回空字符串
     */
    fun md5Stream(input: InputStream, shortMd5: Boolean): String {
        // Any failure, including while reading the stream, yields an empty string instead of
        // throwing.
        return try {
            val md5 = MessageDigest.getInstance("MD5")
            input.forEachBlock { buffer, len -> md5.update(buffer, 0, len) }
            val md5Value = toHex(md5.digest())
            // Keeps the middle 16 of the 32 hex characters, from index 8 up to but not including
            // 24.
            if (shortMd5) md5Value.substring(8, 24) else md5Value
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * 计算字符串的 MD5 哈希值。
     * @param str 输入字符串
     * @param shortMd5 是否返回 16 位短 MD5
     * @return MD5 哈希字符串
     */
    fun md5String(str: String, shortMd5: Boolean): String {
        // The string is always encoded as UTF-8, so the same text gives the same hash whatever the
        // platform default charset.
        val md5Value = toHex(md5Bytes(str.toByteArray(Charsets.UTF_8)))
        return if (shortMd5) md5Value.substring(8, 24) else md5Value
    }

    /**
     * 计算字节数组的 MD5 哈希值。
     * @param data 输入字节数组
     * @return MD5 字节数组，失败返回 null
     */
    fun md5Bytes(data: ByteArray): ByteArray? {
        return try {
            val md5 = MessageDigest.getInstance("MD5")
            md5.update(data)
            md5.digest()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 将字节数组转换为十六进制字符串。
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    fun toHex(bytes: ByteArray?): String {
        if (bytes == null || bytes.isEmpty()) return ""
        val builder = StringBuilder(bytes.size * 2)
        bytes.forEach { b ->
            val bint = b.toInt() and 0xff
            builder.append(HEX_DIGITS[bint shr 4])
            builder.append(HEX_DIGITS[bint and 0xf])
        }
        return builder.toString()
    }
}
