/*
 * Edit text that can take its hint from the hintRes attribute and tints its cursor with the app's
 * default color.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import app.ui.util.getDefaultColor
import app.ui.util.getStringResource
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.enummaps.CrashReporter

class BaseEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    init {
        if (attrs != null) {
            val attributes: TypedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.BaseEditText,
                0,
                0
            )
            val hintResId = attributes.getResourceId(R.styleable.BaseEditText_hintRes, 0)
            if (hintResId != 0) {
                // The layout editor uses plain context.getString, while the running app resolves
                // the string through getStringResource.
                hint = if (!isInEditMode) {
                    getStringResource(hintResId)
                } else {
                    context.getString(hintResId)
                }
            }
            attributes.recycle()
        }
        // This runs even without attributes, so views created in code also get the tinted cursor.
        setCursorDrawableColor(getDefaultColor(context))
    }

    private fun setCursorDrawableColor(@ColorInt color: Int) {
        // A failure to set the cursor color is only reported, so construction still completes.
        try {
            EditTextTint.setCursorColor(this, color)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
