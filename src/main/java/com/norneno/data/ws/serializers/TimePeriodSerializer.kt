/*
 * Converts a delivery time period to and from its JSON text in both directions.
 */
package com.norneno.data.ws.serializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.norneno.data.dto.delivery.TimePeriod
import java.lang.reflect.Type

/** "HH:mm-HH:mm". */
class TimePeriodSerializer : JsonDeserializer<TimePeriod>, JsonSerializer<TimePeriod> {
    /**
     * The text goes to the TimePeriod constructor unchanged, and that constructor does the
     * parsing.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
        TimePeriod(json.asString)

    /**
     * Spaces are removed from the period's text, so "10:00 - 12:00" is written as "10:00-12:00".
     */
    override fun serialize(src: TimePeriod, typeOfSrc: Type, context: JsonSerializationContext) =
        JsonPrimitive(src.toString().replace(" ", ""))
}
