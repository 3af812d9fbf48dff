/*
 * Decrypts one file into another with a DES cipher whose key bytes, IV and transformation come
 * from Abc. The input is streamed in 1 KB chunks through a CipherOutputStream. The destination and
 * its parent directories are created when missing, and an existing destination is overwritten
 * because the output stream opens without append. No failure is caught here, so every IO or crypto
 * exception reaches the caller.
 */
package deco.store

import fonts.instagram.followers.api.Abc
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

// Decrypts srcFile into destFile using the DES key, IV and transformation supplied by Abc.
@Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
    NoSuchAlgorithmException::class, InvalidKeySpecException::class, NoSuchPaddingException::class)
fun decryptFile(srcFile: File, destFile: File): File {
    // Parent directories must exist before FileOutputStream can open the path.
    if (!destFile.exists()) {
        destFile.parentFile?.mkdirs()
        destFile.createNewFile()
    }
    val ivParameterSpec = IvParameterSpec(Abc.nativeCBytes)
    val cipher = Cipher.getInstance(Abc.nativeB)
    val bytes = Abc.nativeA.toByteArray()
    val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(bytes))
    cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
    val fileInputStream = FileInputStream(srcFile)
    try {
        val fileOutputStream = FileOutputStream(destFile)
        val cipherOutputStream = CipherOutputStream(fileOutputStream, cipher)
        try {
            val buffer = ByteArray(1024)
            while (true) {
                val read = fileInputStream.read(buffer)
                if (read != -1) {
                    cipherOutputStream.write(buffer, 0, read)
                } else {
                    // Closing the cipher stream runs the final cipher step, which writes the last
                    // block before the file is returned.
                    cipherOutputStream.close()
                    fileInputStream.close()
                    return destFile
                }
            }
        } finally {
            // These closes also run after the early return, and the inner finally closes the file
            // stream even if closing the cipher stream throws.
            try {
                cipherOutputStream.close()
            } finally {
                fileOutputStream.close()
            }
        }
    } finally {
        // Closes the input even when opening the output or wrapping it in the cipher stream fails.
        fileInputStream.close()
    }
}
