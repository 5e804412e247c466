/*
 * Linear-search helpers for arrays: indexOf returns the first index whose element equals the
 * target, with null matching only null slots, or -1 if there is none. contains reports whether
 * that index is non-negative.
 */
package app.util.collect

fun <T> Array<out T>.contains(o: T): Boolean {
    return indexOf(o) >= 0
}

fun <T> Array<out T>.indexOf(o: T): Int {
    if (o == null) {
        for ((i, value) in this.withIndex()) {
            if (null == value) {
                return i
            }
        }
    } else {
        for (index in this.indices) {
            if (o == this[index]) {

                return index
            }
        }
    }
    return -1
}
