package e.e.c.t;

/**
 * An interface to extract strings.
 */
public interface g<T> {
    /**
     * b calls this with the Context taken from the component container.
     */
    String a(T input);

}
