/*
 * Reads and writes a week of work hours as an object from day name to an array of period strings.
 * Each period goes through the context, so the registered TimePeriod adapter parses and formats
 * it. A read week always has seven days, Monday first.
 */
package com.norneno.data.ws.serializers

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.data.dto.delivery.WorkTime
import com.norneno.data.dto.delivery.WorkTimeDay
import java.lang.reflect.Type

/** {"monday": ["10:00-14:00", "15:00-22:00"], ..., "sunday": []}; a missing or empty day is a day off. */
class WorkTimeWeekSerializer : JsonDeserializer<WorkTime>, JsonSerializer<WorkTime> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WorkTime {
        // A non-object reads as an empty week: seven days with no periods.
        val week = json as? JsonObject ?: JsonObject()
        // A day that is missing, or whose value is not an array, gets an empty period list,
        // meaning a day off.
        return WorkTime(WEEK_DAYS.map { day ->
            WorkTimeDay((week.get(day) as? JsonArray)?.map { context.deserialize<TimePeriod>(it, TimePeriod::class.java) }.orEmpty())
        })
    }

    /**
     * Every written day is an array, an empty one for a day off, matching what deserialize
     * accepts.
     */
    override fun serialize(src: WorkTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val week = JsonObject()
        // zip stops at the shorter list, so a WorkTime with fewer than seven days writes only
        // those first days, and days beyond seven are not written.
        WEEK_DAYS.zip(src.days) { day, workDay ->
            week.add(day, JsonArray().apply { workDay.periods.forEach { add(context.serialize(it)) } })
        }
        return week
    }
}
