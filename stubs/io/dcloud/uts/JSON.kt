// Replacement for the uni-app x runtime's JSON, UTSJSONObject and _uO (io.dcloud.uts). Parsing is
// handed to kotlinx.serialization's strict JSON reader; arrays become UTSArray, objects
// UTSJSONObject, integral numbers Int (Long past Int's range) and other numbers Double.
package io.dcloud.uts

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

open class UTSJSONObject : UTSObject() {
    val entries = LinkedHashMap<String, Any?>()

    open fun get(key: String): Any? = entries[key]

    /** The value under key when it is a string, else def. */
    open fun getString(key: String, def: String): String = entries[key] as? String ?: def

    override fun toString(): String = JSON.stringify(this)
}

fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject {
    val o = UTSJSONObject()
    for (p in pairs) {
        o.entries[p.first] = p.second
    }
    return o
}

object JSON {
    /** The parsed value when it is a T; null for text that is not JSON or is another type. */
    inline fun <reified T> parse(text: String): T? = parseValue(text) as? T

    fun parseValue(text: String): Any? {
        return try {
            fromJson(Json.parseToJsonElement(text))
        } catch (e: SerializationException) {
            null
        }
    }

    fun stringify(value: Any?): String = toJson(value).toString()

    private fun fromJson(e: JsonElement): Any? = when (e) {
        is JsonNull -> null
        is JsonObject -> UTSJSONObject().also { o -> e.forEach { (k, v) -> o.entries[k] = fromJson(v) } }
        is JsonArray -> UTSArray<Any?>().also { a -> e.forEach { a.add(fromJson(it)) } }
        is JsonPrimitive -> if (e.isString) e.content else e.booleanOrNull ?: number(e.content)
    }

    private fun number(text: String): Number {
        val d = text.toDouble()
        if (d != kotlin.math.floor(d) || d.isInfinite()) {
            return d
        }
        return narrow(d.toLong())
    }

    private fun toJson(v: Any?): JsonElement = when (v) {
        null -> JsonNull
        is UTSJSONObject -> JsonObject(v.entries.mapValues { toJson(it.value) })
        is List<*> -> JsonArray(v.map { toJson(it) })
        is Boolean -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        else -> JsonPrimitive(v.toString())
    }
}
