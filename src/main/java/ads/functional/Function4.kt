/*
 * Declares a four-parameter function type; it declares no invoke member of its own.
 */
package ads.functional



public interface Function4<in P1, in P2, in P3, in P4, out R> : Function<R>
