/*
 * Runnable that passes the stored v's b and a fields to c on the owner f0's b.
 */
package e.b.a.a;

public final class e0 implements Runnable {
    public final f0 b;
    public final v a;

    public e0(f0 owner, v response) {
        this.b = owner;
        this.a = response;
    }

    @Override
    public final void run() {
        this.b.b.c(this.a.b, this.a.a);
    }
}
