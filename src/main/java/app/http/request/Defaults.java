/*
 * Stateless class with a shared static INSTANCE.
 */
package app.http.request;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
}
