/*
 * Declares a two-parameter function type, callable through the invoke operator.
 */
package ads.functional



public interface Function2<in P1, in P2, out R> : Function<R> {
    public abstract operator fun invoke(p1: P1, p2: P2): R
}
