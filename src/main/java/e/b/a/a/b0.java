/*
 * Runnable that calls e on its stored m with w.n and null.
 */
package e.b.a.a;

public final class b0 implements Runnable {
    public final m a;

    public b0(m service) {
        this.a = service;
    }

    @Override
    public final void run() {
        this.a.e(w.n, null);
    }
}
