/*
 * Helpers shared by the deserializers: the week's day keys and null-tolerant text reading.
 */
package com.norneno.data.ws.serializers

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Keys of a week object, Monday first. */
internal val WEEK_DAYS = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")

/**
 * Null, JSON null, arrays and objects give null; a number or boolean comes back as its text, e.g.
 * 5 as "5".
 */
internal fun JsonElement?.text(): String? = this?.takeIf { it.isJsonPrimitive }?.asString

internal fun JsonObject.text(key: String): String? = get(key).text()
