// Replacement for the uni-app x runtime's collection types (io.dcloud.uts): the JavaScript Array
// and Map members the modules call.
package io.dcloud.uts

open class UTSArray<E> : ArrayList<E>() {
    val length: Number
        get() = size

    operator fun get(index: Number): E = super.get(index.toInt())

    /** Appends the items and answers the new length, as Array.prototype.push does. */
    fun push(vararg items: E): Number {
        addAll(items.asList())
        return size
    }

    fun join(separator: String): String = joinToString(separator) { it?.toString() ?: "" }
}

open class Map<K, V> : LinkedHashMap<K, V>() {
    open fun set(key: K, value: V): Map<K, V> {
        put(key, value)
        return this
    }
}
