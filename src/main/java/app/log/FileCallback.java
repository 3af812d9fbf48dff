/*
 * Receives a ready file along with its log record and whether that record has a source location.
 */
package app.log;

import java.io.File;

public interface FileCallback {
    void onFileReady(final LogRecord currentLogRecord, final boolean hasSourceLocation, File file);
}
