/*
 * Provides one shared instance of a class with no members.
 */
package app.stats;

public final class SharedInstance {
    public static final SharedInstance INSTANCE = new SharedInstance();
}
