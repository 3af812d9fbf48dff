/*
 * Writes files and whole directory trees into one zip archive. zipFiles opens a zip stream over a
 * buffered, CRC32-checked file stream, adds each source at the archive root through addToZip, and
 * closes the stream even on failure. addToZip recurses through directories and names each entry by
 * its path of parent directory names, so empty directories still appear as entries.
 */
package app.util2

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.zip.CRC32
import java.util.zip.CheckedOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {
    /**
     * 压缩文件
     *
     * @param srcFiles 需要压缩的文件列表
     * @param zipFile  压缩后的文件
     */
    fun zipFiles(srcFiles: ArrayList<File>, zipFile: File) {
        val cos =
            ZipOutputStream(BufferedOutputStream(CheckedOutputStream(FileOutputStream(zipFile), CRC32())))
        try {
            for (srcFile in srcFiles) {
                addToZip(srcFile, cos, "")
                cos.flush()
            }
        } finally {
            // Closing writes the archive's central directory, and without it the zip is
            // unreadable.
            cos.close()
        }
    }

    /**
     * 压缩文件
     *
     * @param file      待压缩的文件，可为单个文件或目录
     * @param zipOut    压缩文件的输出流
     * @param base      压缩文件内的相对路径
     */
    fun addToZip(file: File, zipOut: ZipOutputStream, base: String) {
        if (!file.isDirectory) {
            // The entry name is the prefix plus the file name; for example, base "docs/" and a.txt
            // give "docs/a.txt".
            zipOut.putNextEntry(ZipEntry("${base}${file.name}"))
            var len: Int
            val input = BufferedInputStream(FileInputStream(file))
            val buf = ByteArray(4096)
            try {
                // read returns -1 at end of stream, which ends the loop.
                while (input.read(buf).also { len = it } >= 0) {
                    zipOut.write(buf, 0, len)
                }
            } finally {
                input.close()
            }
            zipOut.closeEntry()
        } else {
            // A null listing is treated as empty, so that directory is stored as an empty entry.
            val fileList = file.listFiles() ?: arrayOf()
            if (fileList.isEmpty()) {
                // The trailing separator marks the entry as a directory.
                zipOut.putNextEntry(ZipEntry("${base}${file.name}${File.separator}"))
                zipOut.closeEntry()
            }
            for (entry in fileList) {
                // Children get this directory's path as their prefix, e.g. "docs/img/".
                addToZip(entry, zipOut, "${base}${file.name}${File.separator}")
            }
        }
    }
}
