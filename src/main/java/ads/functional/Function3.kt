/*
 * Declares a three-parameter function type; it declares no invoke member of its own.
 */
package ads.functional



public interface Function3<in P1, in P2, in P3, out R> : Function<R>
