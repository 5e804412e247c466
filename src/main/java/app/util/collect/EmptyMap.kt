/*
 * A single shared, always-empty read-only map, where every lookup finds nothing and every view is
 * empty.
 */
package app.util.collect

import java.io.Serializable

internal object EmptyMap : Serializable, Map<Any?, Nothing> {

    /**
     * Equal to any empty Map of any class, which agrees with the hash code of 0 that all empty
     * maps share.
     */
    override fun equals(other: Any?): Boolean =
        other is Map<*, *> && other.isEmpty()

    override fun hashCode(): Int = 0

    override fun toString(): String = "{}"

    override val size: Int get() = 0

    override fun isEmpty(): Boolean = true

    override fun containsKey(key: Any?): Boolean = false

    override fun containsValue(value: Nothing): Boolean = false

    override fun get(key: Any?): Nothing? = null

    override val keys: Set<Any?> get() = emptySet()

    override val values: Collection<Nothing> get() = emptyList()

    override val entries: Set<Map.Entry<Any?, Nothing>> get() = emptySet()

    private const val serialVersionUID: Long = 8246714829545688274L

    /**
     * Replaces any deserialized copy with the one shared object, so identity comparisons keep
     * working.
     */
    private fun readResolve(): Any = EmptyMap
}
