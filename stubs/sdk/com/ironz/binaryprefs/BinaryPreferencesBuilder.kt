// Stand-in for the binaryprefs library (com.ironz.binaryprefs), the old preference store the app migrates from.
// Only the members the app calls; entries are kept one file per key under filesDir/preferences/<name>/values.
package com.ironz.binaryprefs

import android.content.Context
import java.io.File

class BinaryPreferencesBuilder(private val context: Context) {
    private var name = "default"

    fun name(name: String): BinaryPreferencesBuilder {
        this.name = name
        return this
    }

    fun allowBuildOnBackgroundThread(): BinaryPreferencesBuilder = this

    fun build(): Preferences = FilePreferences(File(context.filesDir, "preferences/$name/values"))
}
