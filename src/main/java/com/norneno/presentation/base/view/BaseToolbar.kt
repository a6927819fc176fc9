/*
 * Configures an AppCompat Toolbar from its XML attributes and sizes it to a portrait or landscape
 * height. The constructor reads the background, navigation icon tint, title colour and title once.
 * After inflation the current orientation is recorded and its height applied. Later configuration
 * changes reapply the height only when the orientation differs from the stored one.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import app.ui.util.getDefaultColor
import app.ui.util.getResString
import app.ui.util.getResolvedColor
import app.ui.util.getThemeColor
import by.NorneNo.ZhodinoSushiFresh.R

class BaseToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Toolbar(context, attrs, defStyleAttr) {

    /**
     * Resolved on first use, so each dimension is looked up only when a height is first applied.
     */
    private val landscapeHeight: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.toolbar_height_landscape)
    }
    private val portraitHeight: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.toolbar_height_portrait)
    }

    /**
     * Last orientation applied. It stays 0 until inflation finishes and is only updated when
     * layout params existed.
     */
    private var orientation: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseToolbar)
        try {
            // toolbar background
            val bgColor = typedArray.getResolvedColor(context, R.styleable.BaseToolbar_toolbarBackground, Color.WHITE)
            setBackgroundColor(bgColor)

            // icon color
            val iconColor = typedArray.getResolvedColor(context, R.styleable.BaseToolbar_toolbarIconColor, getDefaultColor(context))
            // Only an icon already set from attributes during construction is tinted here; an icon
            // assigned later gets no filter from this code.
            navigationIcon?.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY)

            // title color
            setTitleTextColor(context.getThemeColor(R.attr.colorToolbarText))

            // title
            val titleRes = typedArray.getResourceId(R.styleable.BaseToolbar_toolbarTitle, 0)
            if (titleRes != 0) {
                // In the editor's layout preview the title comes straight from the context; at
                // runtime it goes through getResString, as setTitle below does.
                val title = if (isInEditMode) context.getString(titleRes) else getResString(titleRes)
                setTitle(title)
            }
        } finally {
            typedArray.recycle()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null) {
            val newOrientation = newConfig.orientation
            // Skips the relayout when the orientation is unchanged, for example on a locale or
            // keyboard change.
            if (orientation == newOrientation) {
                return
            }
            applyOrientation(newOrientation)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // apply current orientation
        val configuration = context.resources.configuration
        orientation = configuration.orientation
        applyOrientation(orientation)
    }

    override fun setTitle(resId: Int) {
        setTitle(getResString(resId))
    }

    private fun applyOrientation(orientation: Int) {
        // With no layout params yet nothing changes and the stored orientation stays as it was, so
        // a later configuration change still applies the height.
        val params = layoutParams
        if (params != null) {
            // Anything but landscape, including an undefined orientation, takes the portrait
            // height, applied both as the minimum height and as the fixed layout height.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                setMinimumHeight(portraitHeight)
                params.height = portraitHeight
            } else {
                setMinimumHeight(landscapeHeight)
                params.height = landscapeHeight
            }
            requestLayout()
            this.orientation = orientation
        }
    }
}
