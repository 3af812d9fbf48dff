/*
 * Interface with one method that receives a g result.
 */
package e.b.a.a;

public interface b {

    void b(g result);
}
