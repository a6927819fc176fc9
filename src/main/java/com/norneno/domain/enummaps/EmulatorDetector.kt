/*
 * Treats the device as an emulator if its Android ID equals one fixed value, the manufacturer
 * contains "Genymotion", or the model contains "emulator" in any letter case.
 */
package com.norneno.domain.enummaps

import android.os.Build
import com.norneno.domain.utility.DeviceInfo
import java.util.Locale

object EmulatorDetector {
    fun isEmulator() = "9774d56d682e549c" == DeviceInfo.instance.androidId || Build.MANUFACTURER?.contains("Genymotion") == true || Build.MODEL?.lowercase(Locale.US)?.contains("emulator") == true
}
