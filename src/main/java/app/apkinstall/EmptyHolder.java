/*
 * Final class with no fields or methods, so instances carry no state.
 */
package app.apkinstall;

public final class EmptyHolder {}
