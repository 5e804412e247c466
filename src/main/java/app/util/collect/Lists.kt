package app.util.collect

import java.util.Arrays

/**
 * The result is always typed Object[]; when reuseArray is false it is a copy and never os itself.
 */
internal fun toObjectArray(os: Array<Any?>, reuseArray: Boolean): Array<Any?> {
    return copyOfAnyArray(os, reuseArray)
}


/**
 * Empty input skips the wrapper and returns a fresh empty list.
 */
fun <T> arrayListOf(vararg elements: T): ArrayList<T> =
    if (elements.isEmpty()) ArrayList() else ArrayList(ArrayAsList(elements, true))


// Reuses the array only when allowed and it is already a plain Object[]; otherwise copies into an Object[].
private fun copyOfAnyArray(os: Array<Any?>, reuseArray: Boolean): Array<Any?> {
    if (reuseArray) {
        // Exact class check: a subtype array such as String[] is copied, so later Any stores
        // cannot throw ArrayStoreException.
        if (os.javaClass == Array<Any?>::class.java) {
            return os
        }
    }
    // The copy keeps length and order, but the elements themselves are shared, not copied.
    return Arrays.copyOf(os, os.size, Array<Any?>::class.java)
}
