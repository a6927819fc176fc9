// Stand-in for binaryprefs' Preferences and PreferencesEditor: reads the stored entries and clears them.
package com.ironz.binaryprefs

import java.io.File
import java.io.ObjectInputStream

interface Preferences {
    val all: Map<String, Any?>

    fun edit(): PreferencesEditor
}

interface PreferencesEditor {
    fun clear(): PreferencesEditor

    fun commit(): Boolean
}

/** Each entry is a file named by its key, holding the value as a serialized Java object. */
internal class FilePreferences(private val dir: File) : Preferences {
    override val all: Map<String, Any?>
        get() = dir.listFiles().orEmpty().associate { file ->
            file.name to ObjectInputStream(file.inputStream()).use { it.readObject() }
        }

    override fun edit(): PreferencesEditor = object : PreferencesEditor {
        private var clear = false

        override fun clear(): PreferencesEditor {
            clear = true
            return this
        }

        override fun commit(): Boolean = !clear || dir.listFiles().orEmpty().all { it.delete() }
    }
}
