/*
 * Runnable that calls the i listener's f with w.n and the h result's a field.
 */
package e.b.a.a;

public final class d0 implements Runnable {
    public final i a;

    public final h b;

    public d0(i listener, h result) {
        this.a = listener;
        this.b = result;
    }

    @Override
    public final void run() {
        this.a.f(w.n, this.b.a);
    }
}
