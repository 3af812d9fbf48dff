/*
 * Download listener whose success result is a File, plus progress given as bytes written against
 * file size.
 */
package app.common.download.listener;

import java.io.File;

public interface FileDownloadListener extends DownloadListener<File> {
    void onProgress(long bytesWritten, long fileSize);
}
