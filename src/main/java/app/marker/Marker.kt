package app.marker

/**
 * Generic marker interface without members.
 */
interface Marker<T>
