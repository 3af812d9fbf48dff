/*
 * Runnable that handles one log entity in one of two phases, chosen by its type. Type 0 writes the
 * formatted entry to the entity's file through a FileChannel cached in writer.channels. It then
 * records the entity in writer.pending under the file path and sends a delayed main-thread message
 * carrying it. Type 1 closes the cached channel only if this entity is still the one pending for
 * its file. It then pushes the entity onto writer.pool, a linked free list guarded by the
 * LogEntity class lock.
 */
package app.logging

import app.log.LogEntityWriter
import app.log.LogFormatter
import com.syretor.android.framework.utils.DeviceUtils
import java.io.FileOutputStream
import java.nio.ByteBuffer

internal class LogWriteTask(val writer: LogEntityWriter, private val task: LogEntityWriter.LogEntity) :
    Runnable {
    override fun run() {
        val key = this@LogWriteTask.task.logFile.absolutePath
        when (this@LogWriteTask.task.type) {
            0 -> {
                val file = this@LogWriteTask.task.logFile
                file.parentFile?.apply {
                    if (!exists()) mkdirs()
                }
                // Appends only to an existing, non-empty file under 2 * 1024 * 1024 = 2,097,152
                // bytes; a missing, empty or 3 MB file is started over.
                var shouldAppend =
                    task.append && file.exists() && file.length() >= 1 && file.length() < 2 * 1024 * 1024
                if (!shouldAppend) {
                    // Closing and dropping the cached channel before deleting keeps the getOrPut
                    // below from reusing a handle to the deleted file.
                    writer.channels.remove(file.absolutePath)?.apply {
                        runCatching { close() }
                    }
                    file.delete()
                }
                try {
                    val channel =
                        writer.channels.getOrPut(file.absolutePath) {
                            FileOutputStream(
                                file, true
                            ).channel
                        }
                    val logContent = buildString {
                        // Only a fresh file gets the device-info header and separator.
                        if (!shouldAppend) append("${DeviceUtils.getDeviceInfo()}--------------------------------\r\n\r\n")
                        append(
                            LogFormatter.format(
                                time = this@LogWriteTask.task.time,
                                msg = this@LogWriteTask.task.msg,
                                version = this@LogWriteTask.task.version,
                                appLocale = this@LogWriteTask.task.appLocale,
                                process = "${this@LogWriteTask.task.processName}-${this@LogWriteTask.task.processId}",
                                tag = "LoggerWriter"
                            )
                        )
                    }.toByteArray(charset("UTF-8"))
                    channel.write(ByteBuffer.wrap(logContent))
                    channel.force(true)
                } catch (ex: Exception) {
                }
                writer.pending[key] = this@LogWriteTask.task
                // Post the entity to the main-thread handler so it is processed after a delay
                val message = LogDispatcher.handler.obtainMessage(7902305, this@LogWriteTask.task)
                LogDispatcher.handler.sendMessageDelayed(message, 10000L)
            }

            1 -> {
                // Comparing with the entity last recorded for this path keeps an older entity from
                // closing a channel that a newer write to the same file still uses.
                if (this@LogWriteTask.task == writer.pending[key]) {
                    writer.channels.remove(key)?.apply {
                        runCatching { close() }
                    }
                }
                // Links this entity in as the new head of the pool list.
                synchronized(LogEntityWriter.LogEntity::class.java) {
                    this@LogWriteTask.task.next = this@LogWriteTask.writer.pool
                    this@LogWriteTask.writer.pool = this@LogWriteTask.task
                }
            }
        }
    }
}
