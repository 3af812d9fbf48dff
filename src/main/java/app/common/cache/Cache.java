/*
 * Static holder exposing one shared string-keyed map and a NONE constant set to null.
 */
package app.common.cache;

import java.util.HashMap;

public final class Cache {

    public static final Cache NONE = null;

    public static final HashMap<String, ?> entries = new HashMap<>();
}
