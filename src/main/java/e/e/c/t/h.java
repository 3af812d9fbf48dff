package e.e.c.t;

/**
 * Provides the user agent string.
 */
public interface h {

    /**
     * d_2 returns its fixed prefix, followed by the shared entries when any exist.
     */
    String a();
}
