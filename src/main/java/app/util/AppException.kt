/*
 * An unchecked exception that carries either no message or a given one.
 */
package app.util

class AppException : RuntimeException {

    constructor() : super()

    constructor(message: String) : super(message)

}
