/*
 * Defines a no-argument lambda that does nothing when invoked.
 */
package unnamed

val openPlaceholderCallback = {}
