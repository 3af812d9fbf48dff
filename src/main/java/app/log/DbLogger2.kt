/*
 * Persists each record through a LogEntityWriter, appending to the crash log file, then returns
 * the record to its pool.
 */
package app.log

object DbLogger2 : Logger() {

    private var writer: FileCallback = LogEntityWriter()

    override fun persist(record: LogRecord) {
        // 保证writer是LogEntityWriter
        if (writer !is LogEntityWriter) {
            writer = LogEntityWriter()
        }

        writer.onFileReady(record, true, getCrashLogFile())
        record.recycle()
    }

}
