/*
 * Defines an exception type that carries only a message, with no cause.
 */
package unnamed

class AppException(message: String) : Exception(message)
