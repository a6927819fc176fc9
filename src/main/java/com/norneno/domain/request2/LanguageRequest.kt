/*
 * Fetches the translation map from defaultApi using the cache time and returns it unchanged.
 */
package com.norneno.domain.request2

import android.content.Context
import app.network.response.MapResponse
import java.io.IOException
import java.util.Locale

class LanguageRequest(context: Context) : BaseCommand<MapResponse>(MapResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): MapResponse {
        return defaultApi.getTranslations(timestamp = cacheTime).execute().body()!!
    }

    /**
     * Keyed by the device language code, so switching from en to de uses a separate cache entry.
     */
    override val cacheKey: String
        get() = Locale.getDefault().language
}
