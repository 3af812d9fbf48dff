/*
 * Lists the class names that the debug formatter skips when looking for the caller. The
 * constructor only creates a d_2 and does not use its arguments.
 */
package com.yandex.metrica.k;

import java.util.Arrays;
import java.util.List;

public class k {

    public static final List<String> a = Arrays.asList(
            k.class.getName(),
            e_2.class.getName(),
            i.class.getName(),
            f.class.getName(),
            h.class.getName(),
            g.class.getName(),
            c.class.getName()
    );

    public k(final a logger, final boolean enabled) {
        new d_2();
    }
}
