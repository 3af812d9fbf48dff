/*
 * Checked exception for downloads; the wrapping constructor uses the cause's toString as its
 * message.
 */
package app.http.request;

public final class DownloadException extends Exception {
    public DownloadException() {

    }

    public DownloadException(Throwable throwable) {
        // A null cause gives a null message.
        super(throwable == null ? null : throwable.toString(), throwable);
    }
}
