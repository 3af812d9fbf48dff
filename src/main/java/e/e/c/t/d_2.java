/*
 * Builds a user agent string of name/value entries. The constructor formats its own set once, and
 * a() appends whatever entries the shared e_2 holds at the time of each call. The e_2 set is read
 * while holding its lock.
 */
package e.e.c.t;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds the user agent from the versions it was created with, followed by the ones held in {@link e_2}.
 */
public class d_2 implements h {

    public final String a;
    public final e_2 b;

    /**
     * Formats each entry as a()/b() and puts a single space between entries, with nothing after
     * the last one. For example, the entries ("x","1") and ("y","2") become "x/1 y/2", and an
     * empty set gives "". The order is the set's iteration order.
     */
    public static String b(final Set<f> set) {
        final StringBuilder sb = new StringBuilder();
        final Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            final f heartBeatRecord = (f) iterator.next();
            sb.append(heartBeatRecord.a());
            sb.append('/');
            sb.append(heartBeatRecord.b());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String a() {
        final e_2 heartBeatStore = this.b;
        Set<f> heartBeats;
        synchronized (heartBeatStore.b) {
            heartBeats = Collections.unmodifiableSet(heartBeatStore.b);
        }
        // With no shared entries, the result is just the string fixed at construction, with no
        // trailing space.
        if (heartBeats.isEmpty()) {
            return this.a;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(this.a);
        sb.append(' ');
        final e_2 store = this.b;
        Set<f> currentHeartBeats;
        // The shared set is copied under its lock, so formatting works on a snapshot while other
        // threads may still change the set.
        synchronized (store.b) {
            currentHeartBeats = Collections.unmodifiableSet(new LinkedHashSet<>(store.b));
        }
        sb.append(b(currentHeartBeats));
        return sb.toString();
    }

    public d_2(final Set<f> set, final e_2 store) {
        this.a = b(set);
        this.b = store;
    }

}
