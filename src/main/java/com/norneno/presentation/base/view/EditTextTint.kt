/*
 * Tints the text cursor of an EditText. From Android 10 it tints the public cursor drawable and
 * sets it back. Before that it loads the drawable named by a private resource-id field and stores
 * it, color-filtered, in the editor's cursor field through reflection. It returns without change
 * when no drawable or editor is found.
 */
package com.norneno.presentation.base.view

import android.graphics.PorterDuff
import android.os.Build
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * Перекрашивает курсор поля ввода
 */
object EditTextTint {

    fun setCursorColor(editText: EditText, @ColorInt color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // mutate() keeps the tint from reaching other views that share this drawable.
            val cursor = editText.textCursorDrawable?.mutate() ?: return
            cursor.setTint(color)
            editText.textCursorDrawable = cursor
            return
        }
        // До Android 10 рисунок курсора доступен только через поля TextView и Editor
        val resField = TextView::class.java.getDeclaredField("mCursorDrawableRes").apply { isAccessible = true }
        val cursor = ContextCompat.getDrawable(editText.context, resField.getInt(editText))?.mutate() ?: return
        cursor.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        val editorField = TextView::class.java.getDeclaredField("mEditor").apply { isAccessible = true }
        val editor = editorField.get(editText) ?: return
        val cursorField = editor.javaClass.getDeclaredField("mCursorDrawable").apply { isAccessible = true }
        cursorField.set(editor, arrayOf(cursor, cursor))
    }
}
