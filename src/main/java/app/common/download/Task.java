/*
 * Cancellable task, typed by its download listener and that listener's result type.
 */
package app.common.download;

import app.common.download.listener.DownloadListener;

public interface Task<Listener extends DownloadListener<Result>, Result> {
    void cancel();
}
