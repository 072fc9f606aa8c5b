package ads.functional

import lang.Function

/**
 * Function type of no parameters whose result type R is covariant.
 */
public interface Function0<out R> : Function<R>
