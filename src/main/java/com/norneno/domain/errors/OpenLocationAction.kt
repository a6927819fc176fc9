/*
 * Callback that starts LocationActivity from the given Context, used for location lookup errors.
 */
package com.norneno.domain.errors

import android.content.Context
import com.norneno.presentation.feature.locations.activity.LocationActivity

object OpenLocationAction : (Context) -> Unit {
    override fun invoke(context: Context) {
        LocationActivity.start(context)
    }
}
