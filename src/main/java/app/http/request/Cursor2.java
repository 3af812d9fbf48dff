/*
 * Closeable cursor that steps with moveToNext and exposes the current item, a string and any
 * DownloadException.
 */
package app.http.request;

import java.io.Closeable;

public interface Cursor2<E> extends Closeable {

    E getItem();

    DownloadException getError();

    boolean moveToNext();

    String getString();
}
