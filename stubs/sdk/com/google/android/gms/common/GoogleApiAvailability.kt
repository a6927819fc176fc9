// Stand-in for Play services' GoogleApiAvailability (play-services-base).
package com.google.android.gms.common

import android.content.Context

class GoogleApiAvailability private constructor() {

    /**
     * 0 (ConnectionResult.SUCCESS): the only service the app checks this for is the Firebase instance id,
     * and its stand-in (com.google.firebase.iid) is always present in this process.
     */
    fun isGooglePlayServicesAvailable(context: Context): Int = 0

    companion object {
        private val instance = GoogleApiAvailability()

        fun getInstance() = instance
    }
}
