// Stand-in for Firebase core (firebase-common): the default FirebaseApp.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        private var default: FirebaseApp? = null

        /** Keeps the first app, like the real call; the stand-in needs no google-services options. */
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp =
            default ?: FirebaseApp(context.applicationContext ?: context).also { default = it }

        @Synchronized
        fun getInstance(): FirebaseApp =
            checkNotNull(default) { "Default FirebaseApp is not initialized in this process" }
    }
}
