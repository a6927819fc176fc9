/*
 * Turns a server's per-field validation errors into a map from field name to one message text.
 */
package com.norneno.data.ws.serializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.norneno.data.dto.FieldError
import java.lang.reflect.Type

/** {"<field>": "message"} or {"<field>": ["message", ...]}; anything else ([]) is no errors. */
class FieldErrorSerializer : JsonDeserializer<FieldError> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FieldError {
        // A non-object gives no entries and so an empty map.
        val errors = (json as? JsonObject)?.entrySet().orEmpty().mapNotNull { (field, value) ->
            val message = if (value.isJsonArray) value.asJsonArray.mapNotNull { it.text() }.joinToString("\n") else value.text()
            // Values that are neither text nor an array, e.g. an object, are dropped. An array of
            // messages is joined with newlines, e.g. ["too short", "digits only"] becomes two
            // lines.
            message?.let { field to it }
        }
        return FieldError(errors.toMap())
    }
}
