/*
 * Answers questions about the device: ids, app version, tablet size and camera. The context comes
 * from Globals on each access, so it is not held by the object.
 */
package com.norneno.domain.utility

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import com.norneno.domain.Globals
import java.util.UUID

/**
 * Сведения об устройстве и установленном приложении
 */
object DeviceInfo {
    /**
     * Returns the object itself.
     */
    val instance get() = this

    private val context: Context get() = Globals.getInstance()

    /**
     * Null when the system returns no id.
     */
    val androidId: String?
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** Постоянный идентификатор установки */
    val guid: String
        get() = UUID.nameUUIDFromBytes((androidId ?: context.packageName).toByteArray()).toString()

    /** Код версии приложения */
    @Suppress("DEPRECATION")
    fun getAppVersion(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /**
     * Smallest width does not change when the screen rotates, so the answer stays the same in both
     * orientations.
     */
    fun isTablet(): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun hasCamera(): Boolean = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    /**
     * Needs both a camera feature and an app that can handle the capture intent.
     */
    fun isCameraAvailable(): Boolean =
        hasCamera() && Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(context.packageManager) != null
}
