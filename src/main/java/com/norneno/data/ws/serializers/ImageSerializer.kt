package com.norneno.data.ws.serializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.norneno.data.dto.Image
import java.lang.reflect.Type

/** A URL for both layouts, or {"portrait": url, "landscape": url}; "" is no image. */
class ImageSerializer : JsonDeserializer<Image> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Image? = when {
        json.isJsonObject -> json.asJsonObject.let { Image(it.text("portrait"), it.text("landscape")) }
        else -> json.text()?.takeIf { it.isNotEmpty() }?.let { Image(it, it) }
    }
}
