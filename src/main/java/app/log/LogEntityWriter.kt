/*
 * Turns log records into LogEntity work items and submits each as a LogWriteTask to the executor
 * of its TaskExecutor base. Entities are reused from an intrusive free list headed by pool,
 * guarded by the LogEntity class lock; a new one is built only when that list is empty. The writer
 * registers itself with LogDispatcher when constructed. It resubmits with type 1 any LogEntity
 * that arrives in a dispatcher message carrying the expected what code.
 */
package app.log

import android.os.Message
import app.logging.LogDispatcher
import app.logging.LogWriteTask
import app.logging.TaskExecutor
import java.io.File
import java.nio.channels.FileChannel

internal class LogEntityWriter : TaskExecutor<LogEntityWriter.LogEntity>(1), FileCallback,
    LogDispatcher.MessageCallback {

    internal val channels = linkedMapOf<String, FileChannel>()
    internal val pending = linkedMapOf<String, LogEntity>()
    /**
     * Head of a free list of entities, chained through each entity's next field.
     */
    internal var pool: LogEntity? = null

    init {
        LogDispatcher.addCallback(this)
    }

    override fun onFileReady(record: LogRecord, append: Boolean, logFile: File) {
        val time = record.time
        val msg = record.msg
        val version = record.version
        val appLocale = record.appLocale
        val processName = record.processName
        val processId = record.processId

        // Pops the list head under the class lock and clears its next link, so the taken entity no
        // longer points into the list. A null result means the pool was empty and a new LogEntity
        // is constructed.
        val entity = synchronized(LogEntity::class.java) {
            val e: LogEntity? = pool
            pool = pool?.next
            e?.next = null
            e
        }?.let {
            // Type 0 marks an entity built from a record; handleMessage changes it to 1 before
            // resubmitting.
            it.type = 0
            it.time = time
            it.msg = msg
            it.version = version
            it.appLocale = appLocale
            it.processName = processName
            it.processId = processId
            it.append = append
            it.logFile = logFile
            it
        } ?: LogEntity(
            type = 0,
            time = time,
            msg = msg,
            version = version,
            appLocale = appLocale,
            processName = processName,
            processId = processId,
            append = append,
            logFile = logFile
        )
        executor.submit(LogWriteTask(this, entity))
    }

    override fun handleMessage(msg: Message) {
        // Messages with any other what code are ignored.
        if (7902305 != msg.what) {
            return
        }

        // A message object that is not a LogEntity is dropped without effect.
        if(msg.obj !is LogEntity)
        {
            return
        }
        val logEntity = msg.obj as LogEntity
        logEntity.type = 1
        executor.submit(LogWriteTask(this, logEntity))
    }

    /**
     * Every field is var, so a pooled instance can be refilled for each new record.
     */
    class LogEntity(
        var type: Int,
        var time: String,
        var msg: String,
        var version: Long,
        var appLocale: String,
        var processName: String,
        var processId: Int,
        var append: Boolean,
        var logFile: File
    ) {

        var next: LogEntity? = null

        /**
         * Compares all fields, including next, so two entities are equal only if the chains that
         * follow them also compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LogEntity) return false

            if (type != other.type) return false
            if (time != other.time) return false
            if (msg != other.msg) return false
            if (version != other.version) return false
            if (appLocale != other.appLocale) return false
            if (processName != other.processName) return false
            if (processId != other.processId) return false
            if (append != other.append) return false
            if (logFile != other.logFile) return false
            if (next != other.next) return false

            return true
        }

        /**
         * Uses the usual 31-multiplier fold over the same fields as equals, recursing through
         * next.
         */
        override fun hashCode(): Int {
            var result = type
            result = 31 * result + time.hashCode()
            result = 31 * result + msg.hashCode()
            result = 31 * result + version.hashCode()
            result = 31 * result + appLocale.hashCode()
            result = 31 * result + processName.hashCode()
            result = 31 * result + processId
            result = 31 * result + (if (append) 1 else 0)
            result = 31 * result + logFile.hashCode()
            result = 31 * result + (next?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "LogEntity(type=$type, time=$time, msg=$msg, version=$version, appLocale=$appLocale, processName=$processName, processId=$processId, append=$append, logFile=$logFile, next=$next)"
        }

    }

}
