/*
 * Declares a generic function type that takes no parameters and returns R.
 */
package ads.functional



public interface Function0<out R> : Function<R>
