package com.norneno.data.ws.serializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.norneno.data.dto.settings.FBSettings
import java.lang.reflect.Type

/** {"id": app id, "name": app name}; anything else ("", []) is no settings. */
class FBSettingsSerializer : JsonDeserializer<FBSettings> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
        (json as? JsonObject)?.let { FBSettings(it.text("id"), it.text("name")) }
}
