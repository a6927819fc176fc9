/*
 * Turns taps and dismissals of notifications into analytics events, and opens the locations screen
 * on a tap. The companion builds explicit intents aimed back at this receiver, each tagged with an
 * action string and a PushType extra. onReceive reads those same keys, so the action strings and
 * extra keys must match in both places.
 */
package com.norneno.domain.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import analytics.tracking.PushEvents
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.push.PushType
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.presentation.feature.locations.activity.LocationActivity

class NotificationStateChangeReceiver : BroadcastReceiver() {

    companion object {

        fun createDeleteIntent(context: Context, pushType: PushType): Intent {
            return createIntent(context, "ACTION_DELETE", pushType)
        }

        fun createOpenIntent(
            context: Context,
            menuTypeItem: MenuTypeItem,
            pushType: PushType
        ): Intent {
            val intent = createIntent(context, "ACTION_OPEN", pushType)
            intent.putExtra("KEY_ITEM_TYPE", menuTypeItem)
            return intent
        }

        /**
         * Naming the receiver class as the component means only this receiver gets the intent.
         */
        private fun createIntent(context: Context, action: String, pushType: PushType): Intent {
            val intent = Intent(context, NotificationStateChangeReceiver::class.java)
            intent.action = action
            intent.putExtra("KEY_PUSH_TYPE", pushType)
            return intent
        }
    }

    private fun openLocation(context: Context, intent: Intent) {
        // A missing item type falls back to MENU, and the activity gets the enum name as a String.
        val itemType =
            intent.getSerializableExtra("KEY_ITEM_TYPE") as MenuTypeItem? ?: MenuTypeItem.MENU
        val locationIntent = Intent(context, LocationActivity::class.java)
        locationIntent.putExtra("EXTRA_TYPE_ITEM", itemType.name)
        // NEW_TASK is needed because a receiver's context is not an activity.
        locationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(locationIntent)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null || intent.action.isNullOrEmpty()) {
            return
        }

        try {
            // A missing PushType is reported and replaced with PLAIN, so the event is still
            // tracked. An extra of another type fails the cast and ends up in the catch below.
            val pushType = intent.getSerializableExtra("KEY_PUSH_TYPE")
                ?.let { it as PushType } ?: run {
                CrashReporter.logException(IllegalArgumentException("Action without PushType"))
                PushType.PLAIN
            }
            // Any other action string is ignored.
            when (intent.action) {
                "ACTION_OPEN" -> {
                    PushEvents.trackPushAction(pushType)
                    openLocation(context, intent)
                }
                "ACTION_DELETE" -> {
                    PushEvents.trackPushSwipe(pushType)
                }
            }
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
