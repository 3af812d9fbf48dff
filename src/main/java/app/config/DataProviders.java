/*
 * Holds the shared default implementations of the config data source and fetcher.
 */
package app.config;

public final class DataProviders {
    public static final ConfigFetcher secondary = new OrderVerifier();
    public static final DataProviders EMPTY = null;
    public static final DataSource primary = new ConfigRepository();
}
