package com.norneno.data.ws.serializers

import app.prefs.LocationPreferences
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * "yyyy-MM-dd HH:mm:ss" in the city's time zone, as the app's date formats, or epoch seconds (number or text); "" is no date.
 * Written by Gson's date format.
 */
class DateSerializer(private val zone: () -> TimeZone = { LocationPreferences.timeZone }) : JsonDeserializer<Date> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
        val text = json.text()?.trim()
        if (text.isNullOrEmpty()) return null
        text.toLongOrNull()?.let { return Date(it * 1000) }
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = zone() }.parse(text)
        } catch (e: ParseException) {
            throw JsonParseException(text, e)
        }
    }
}
