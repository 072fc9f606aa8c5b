/*
 * Declares a one-parameter function type, callable through the invoke operator.
 */
package ads.functional



public interface Function1<in P1, out R> : Function<R> {
    public abstract operator fun invoke(p1: P1): R
}
