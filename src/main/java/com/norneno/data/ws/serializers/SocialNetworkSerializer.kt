/*
 * Reads one social network link from a one-entry object, its key being the network name and its
 * value the page URL.
 */
package com.norneno.data.ws.serializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.norneno.data.dto.about.SocialNetwork
import java.lang.reflect.Type

/** {"<network name>": "<page url>"}, e.g. {"instagram": "https://instagram.com/shop"}. */
class SocialNetworkSerializer : JsonDeserializer<SocialNetwork> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SocialNetwork {
        // Only the first entry is used. An empty object fails with a parse error, and a non-object
        // throws in asJsonObject.
        val (name, url) = json.asJsonObject.entrySet().firstOrNull() ?: throw JsonParseException("Empty social network")
        return SocialNetwork(name, url.asString)
    }
}
