// Replacement for the uni-app x runtime's number operators and helpers (io.dcloud.uts), with
// JavaScript number semantics: Int, Long and Double compare by value, integer operands stay
// integral (Long past Int's range), division is true division, and an integral value prints
// without ".0".
package io.dcloud.uts

import kotlin.math.floor
import kotlin.math.pow

private fun integral(n: Number): Boolean = n is Int || n is Long || n is Short || n is Byte

internal fun narrow(l: Long): Number = if (l >= Int.MIN_VALUE && l <= Int.MAX_VALUE) l.toInt() else l

operator fun Number.compareTo(other: Number): Int {
    if (integral(this) && integral(other)) {
        return toLong().compareTo(other.toLong())
    }
    return toDouble().compareTo(other.toDouble())
}

fun numberEquals(a: Number, b: Number): Boolean {
    if (integral(a) && integral(b)) {
        return a.toLong() == b.toLong()
    }
    return a.toDouble() == b.toDouble()
}

operator fun Number.plus(other: Number): Number =
    if (integral(this) && integral(other)) narrow(toLong() + other.toLong()) else toDouble() + other.toDouble()

operator fun Number.minus(other: Number): Number =
    if (integral(this) && integral(other)) narrow(toLong() - other.toLong()) else toDouble() - other.toDouble()

operator fun Number.times(other: Number): Number =
    if (integral(this) && integral(other)) narrow(toLong() * other.toLong()) else toDouble() * other.toDouble()

operator fun Number.div(other: Number): Number = toDouble() / other.toDouble()

/** The remainder takes the dividend's sign; a zero divisor gives NaN, as in JavaScript. */
operator fun Number.rem(other: Number): Number =
    if (integral(this) && integral(other) && other.toLong() != 0L) narrow(toLong() % other.toLong()) else toDouble() % other.toDouble()

operator fun Number.inc(): Number = this + 1

operator fun Number.unaryMinus(): Number = if (integral(this)) narrow(-toLong()) else -toDouble()

fun toString(n: Number, radix: Number): String {
    val d = n.toDouble()
    if (integral(n) || (d == floor(d) && kotlin.math.abs(d) < 9.0E18)) {
        return java.lang.Long.toString(n.toLong(), radix.toInt())
    }
    return n.toString()
}

@JvmName("numberToString")
fun Number.toString(radix: Number): String = toString(this, radix)

/** JavaScript's substring: both ends are clamped to the string and taken in order. */
fun String.substring(start: Number, end: Number = length): String {
    val a = start.toInt().coerceIn(0, length)
    val b = end.toInt().coerceIn(0, length)
    return subSequence(kotlin.math.min(a, b), kotlin.math.max(a, b)).toString()
}

object Math {
    fun pow(x: Number, y: Number): Number = x.toDouble().pow(y.toDouble())
    fun abs(x: Number): Number = if (integral(x)) narrow(kotlin.math.abs(x.toLong())) else kotlin.math.abs(x.toDouble())
    fun exp(x: Number): Number = kotlin.math.exp(x.toDouble())
}
