package e.e.c.t;

import android.content.Context;

import e.e.c.k.e0;
import e.e.c.k.o_2;
import e.e.c.k.p_2;

/**
 * This is a factory class that builds a version entry from the name and the string taken from the Context.
 */
public final class b implements p_2 {

    public final String a;

    public final g b;

    @Override
    public final Object a(final o_2 componentProvider) {
        final String agentName = this.a;
        final g extractor = this.b;
        final e0 componentContainer = (e0) componentProvider;
        // The extractor turns the container's Context into the string that c receives alongside
        // the stored name.
        return new c(agentName, extractor.a(componentContainer.a(Context.class)));
    }

    public b(final String s, final g extractor) {
        this.a = s;
        this.b = extractor;
    }


}
