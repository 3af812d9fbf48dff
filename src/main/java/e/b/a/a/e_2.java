/*
 * Two-method listener: d receives a g result, and h takes no arguments.
 */
package e.b.a.a;

public interface e_2 {

    void d(g billingResult);

    void h();
}
