// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): keeps the app id and name it is given.
package com.facebook

import android.content.Context

object FacebookSdk {
    private var applicationId: String? = null
    private var applicationName: String? = null
    private var initialized = false

    fun setApplicationId(applicationId: String) { this.applicationId = applicationId }
    fun setApplicationName(applicationName: String) { this.applicationName = applicationName }
    fun getApplicationId() = applicationId
    fun getApplicationName() = applicationName

    fun sdkInitialize(context: Context) { initialized = true }
    fun isInitialized() = initialized
}
