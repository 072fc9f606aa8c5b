/*
 * Declares a single check of whether a given model object is accepted.
 */
package data.loader;

public interface ModelFilter {
    boolean handles(Object model);
}
