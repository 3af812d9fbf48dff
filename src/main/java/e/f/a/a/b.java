/*
 * An immutable pair whose equality and hash depend on both values, and either value may be null.
 */
package e.f.a.a;

public final class b<A,B> {
    public final A a;
    public final B b;

    public b(A first, B second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else {
            final Class<?> class1 = o.getClass();
            // The exact class must match, so a pair only equals another pair, whatever the type
            // arguments.
            if (b.class != class1) {
              return false;
            }
            final b pair = (b)o;
            final Object first = this.a;
            if (first == null) {
                if (pair.a != null) {
                    return false;
                }

            }
            else if (!first.equals(pair.a)) {
                return false;
            }
            final Object second = this.b;
            if (second == null) {
                if (pair.b != null) {
                    return false;
                }
            }
            else if (!second.equals(pair.b)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        final A first = this.a;
        int n = 0;
        int hashCode;
        if (first == null) {
            hashCode = 0;

        } else {

            hashCode = first.hashCode();
        }
        // A null value hashes as 0. For example, with first hashing to 1 and second to 2:
        // (1+31)*31+2 = 994. Two nulls give 31*31 = 961.
        final int n2 = (hashCode + 31) * 31;
        final B second = this.b;
        if (second != null) {
            n = second.hashCode();
        }
        return n2 + n;
    }
}
