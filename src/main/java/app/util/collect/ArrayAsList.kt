package app.util.collect

/**
 * A read-only collection over an array, for copying it into a list: toArray hands back the array
 * itself where toObjectArray allows, else an Object[] copy.
 */
internal class ArrayAsList<T>(private val values: Array<out T>, private val isVarargs: Boolean) : Collection<T> {
    /**
     * The size is the array's length, and null elements count.
     */
    override val size: Int get() = values.size

    override fun isEmpty(): Boolean = values.isEmpty()

    override fun contains(element: T): Boolean = values.indexOf(element) >= 0

    override fun containsAll(elements: Collection<T>): Boolean = elements.all { contains(it) }

    override fun iterator(): Iterator<T> = values.iterator()

    /**
     * isVarargs goes on as reuseArray, and only then may the backing array itself be returned.
     */
    @Suppress("UNCHECKED_CAST")
    fun toArray(): Array<out Any?> = toObjectArray(values as Array<Any?>, isVarargs)
}
