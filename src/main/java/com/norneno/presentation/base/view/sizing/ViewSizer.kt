/*
 * Sets the root view's width to MATCH_PARENT in portrait. In any other orientation it uses two
 * thirds of the screen width, so 1920 px becomes 1280 px.
 */
package com.norneno.presentation.base.view.sizing

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import app.ui.util.getScreenWidthPx
import app.ui.util.setWidth
import com.norneno.domain.Globals

object ViewSizer {
	fun apply(rootView: View) {
		val orientation = Globals.getInstance().resources.configuration.orientation
		if (orientation != Configuration.ORIENTATION_PORTRAIT) {
			val screenWidth = Globals.getInstance().getScreenWidthPx().toDouble()
			rootView.setWidth((screenWidth / 1.5).toInt())
		} else {
			rootView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
		}
	}
}
