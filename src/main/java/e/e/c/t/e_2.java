package e.e.c.t;

import java.util.HashSet;
import java.util.Set;

/**
 * A shared holder of registered version entries.
 */
public class e_2 {
    public static volatile e_2 a;
    /**
     * d_2 locks on this set itself before reading it, so writers should lock on it as well.
     */
    public final Set<f> b = new HashSet<>();
}
