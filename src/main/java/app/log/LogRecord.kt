/*
 * Mutable log record recycled through a static free list. newInstance pops a record from the list
 * or allocates a new one, and recycle pushes the record back; both run under the LogRecord class
 * lock.
 */
package app.log

class LogRecord {

    var type: String = ""
    var time: String = ""
    var msg: String = ""
    var version = 0L
    var appLocale: String = ""
    var processName: String = ""
    var processId = 0
    var ext: String = ""
    var next: LogRecord? = null
    private var tag: String = ""

    /**
     * Fields are not cleared here, so a reused record keeps its old values until a caller
     * overwrites them.
     */
    fun recycle() {
        synchronized(LogRecord::class.java) {
            next = pool
            pool = this
        }
    }

    override fun toString(): String {
        // The process is passed as name-id, for example main-1234. The tag is empty, so it is
        // omitted from the header.
        return LogFormatter.format(time, msg, version, appLocale, "${processName}-${processId}", "")
    }

    companion object {

        /**
         * Takes a record from the pool, or makes a new one when the pool is empty.
         */
        fun newInstance(): LogRecord {
            synchronized(LogRecord::class.java) {
                val record = pool ?: return LogRecord()
                pool = record.next
                record.next = null
                return record
            }
        }

        /**
         * 对象池
         */
        private var pool: LogRecord? = null
    }
}
