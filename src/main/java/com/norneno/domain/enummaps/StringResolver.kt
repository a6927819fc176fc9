/*
 * Serves UI strings from a map downloaded through a language request, keyed by resource entry
 * name, and falls back to the app's packaged resources when a key is missing. The map is requested
 * when the object is first used, and again by any lookup that finds it empty. A loading flag keeps
 * only one request pending. getPlural rebuilds a plural key from a base name plus a suffix chosen
 * for the quantity, then applies format arguments.
 */
package com.norneno.domain.enummaps

import androidx.annotation.StringRes
import app.network.response.MapResponse
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.Globals
import com.norneno.domain.session.DefaultSessionController
import com.norneno.domain.session.SessionController
import com.norneno.domain.request.DataLoader
import com.norneno.domain.request.source.DataSource
import com.norneno.domain.request.source.DataSourceImpl
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request2.LanguageRequest

object StringResolver {
    val instance get() = this


    private val globals = Globals.getInstance()
    private val strings = mutableMapOf<String, String>()

    private val pluralSuffixes = listOf("few", "many", "one", "other", "two", "zero")

    private val localStore: DataSource = DataSourceImpl(globals)
    private val repository: SessionController = DefaultSessionController(globals, null, DataLoader(localStore), null, null, null)

    /**
     * Set while a language request is pending; both callbacks clear it, so a later lookup on an
     * empty map can retry.
     */
    private var loading = false

    /**
     * Resource names come as "package:type/name", and the part after the slash is the key, e.g.
     * "app:string/title" gives "title".
     */
    private fun getResourceEntryName(resId: Int) = globals.resources.getResourceName(resId).split("/")[1]

    init {
        loadStrings()
    }

    /**
     * Until the map is filled, or when it lacks the key, the packaged string for resId is
     * returned.
     */
    fun getString(
            @StringRes resId: Int
    ): String = (strings.apply {
        if (isEmpty()) {
            loadStrings()
        }
    })[getResourceEntryName(resId)] ?: globals.getString(resId)

    fun getPlural(
            @StringRes resId: Int,
            quantity: Int,
            vararg args: Any?
    ): String {
        strings.apply {
            if (isEmpty()) {
                loadStrings()
            }
        }

        var prefix = getResourceEntryName(resId)

        // strip a plural suffix already present in the resource name
        pluralSuffixes.forEach { suffix ->
            if (prefix.endsWith("_$suffix")) {
                prefix = prefix.removeSuffix("_$suffix")
                // This only moves on to the next suffix, so the remaining suffixes are still
                // tested against the shortened name.
                return@forEach
            }
        }

        // The quantity selects an item of the plurals resource, and its text becomes the suffix;
        // e.g. if it yields "few" for 3, "items_one" becomes the key "items_few".
        val quantitySuffix = globals.resources.getQuantityString(R.plurals.plurals, quantity)
        val resourceName = "${prefix}_$quantitySuffix"

        strings[resourceName]?.apply {
            return format(*args)
        }

        // A key missing from the map is looked up as a string resource by name, and if none
        // exists, an empty string is returned.
        val resource = globals.resources.getIdentifier(resourceName, "string", globals.packageName)

        if (resource == 0) {
            return ""
        }

        return globals.getString(resource).format(*args)
    }

    /**
     * With no arguments the text is returned untouched, so a literal percent sign is not parsed as
     * a format specifier.
     */
    private fun String.format(vararg args: Any?) = if (args.isEmpty()) this else String.format(this, *args)

    private fun loadStrings() {
        if (loading) {
            return
        }

        loading = true

        repository.execute(LanguageRequest(globals), Request<MapResponse>().setCacheable(true).onSuccess { response ->
            loading = false
            updateStrings(response)
        }.onError {
            loading = false
        })
    }

    private fun updateStrings(response: MapResponse) {
        // A response without data leaves the current map in place.
        response.data?.let {
            strings.clear()
            strings.putAll(it)
        }
    }
}
