package e.e.c.t;

import e.e.c.k.e0;
import e.e.c.k.o_2;
import e.e.c.k.p_2;

import java.util.Set;

/**
 * This is a factory class that provides the user agent publisher built from the registered versions.
 */
public final class a implements p_2 {

    public static final a a = new a();

    @Override
    public final Object a(o_2 componentProvider) {
        Set heartBeats = ((e0) componentProvider).b(f.class);
        // shared holder, created once
        e_2 instance = e_2.a;
        // The second read inside the lock stops two threads from each creating and storing their
        // own e_2 in the volatile field.
        if (instance == null) {
            synchronized (e_2.class) {
                instance = e_2.a;
                if (instance == null) {
                    instance = new e_2();
                    e_2.a = instance;
                }
            }
        }
        // The registered f entries are passed once here; every d_2 built by this factory shares
        // the single e_2 holder.
        return new d_2(heartBeats, instance);
    }


}
