/*
 * Closeable object that can also report a path string.
 */
package app.common.download;

import java.io.Closeable;

public interface Resource extends Closeable {
    String getPath();
}
