/*
 * Reads a shop's weekly hours from an object keyed by day name into seven entries, Monday first.
 */
package com.norneno.data.ws.serializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.norneno.data.dto.about.AboutWorkTime
import java.lang.reflect.Type

/** {"monday": "10:00-22:00", ..., "sunday": null}; a missing, null or empty day is a day off. */
class AboutWorkTimeWeekSerializer : JsonDeserializer<AboutWorkTime> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AboutWorkTime {
        // Any non-object, e.g. an array, is read as an empty week, so all seven days become days
        // off.
        val week = json as? JsonObject ?: JsonObject()
        // A day whose value is blank, missing, or an object or array gives null.
        return AboutWorkTime(WEEK_DAYS.map { day -> week.text(day)?.takeIf { it.isNotBlank() } })
    }
}
