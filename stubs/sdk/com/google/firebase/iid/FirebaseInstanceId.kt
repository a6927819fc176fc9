// Stand-in for Firebase Instance ID (firebase-iid <= 21).
// There is no server to register with: a token is an id made here, kept for the life of the process.
package com.google.firebase.iid

import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseInstanceId private constructor() {

    private val tokens = mutableMapOf<String, String>()

    /** One token per sender and scope, stable within the process. */
    @Synchronized
    fun getToken(authorizedEntity: String, scope: String): String? =
        tokens.getOrPut("$authorizedEntity/$scope") { UUID.randomUUID().toString() }

    companion object {
        private val instance = FirebaseInstanceId()

        /** Like the real one, needs the default FirebaseApp. */
        fun getInstance(): FirebaseInstanceId {
            FirebaseApp.getInstance()
            return instance
        }
    }
}
