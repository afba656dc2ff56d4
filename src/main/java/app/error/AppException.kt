/*
 * An unchecked exception offering the four usual message and cause constructor combinations.
 */
package app.error

class AppException : RuntimeException {
    constructor():super()

    constructor(message: String): super(message)

    constructor(message: String, cause: Throwable): super(message, cause)

    constructor(cause: Throwable): super(cause)
}
