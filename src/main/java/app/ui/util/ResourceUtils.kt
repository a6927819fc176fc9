/*
 * Resolves resource ids held as Int through the application's resources or StringResolver, and
 * adds a package-name lookup on any receiver.
 */
package app.ui.util

import androidx.annotation.DimenRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes

import com.norneno.domain.Globals
import com.norneno.domain.enummaps.StringResolver

/**
 * Gives the runtime class's package name, or its simple name when the class has no package, or an
 * empty string for a null receiver.
 */
val Any?.classPackageName get() = this?.let { it.javaClass.`package`?.name ?: ("" + it.javaClass.kotlin.simpleName) } ?: ""

fun @receiver:IntegerRes Int.getIntResource(): Int = Globals.application.resources.getInteger(this)
fun @receiver:StringRes Int.getStringResource(): String = StringResolver.instance.getString(this)
/**
 * quantity selects the plural form; args fill the format placeholders.
 */
fun @receiver:StringRes Int.getFormattedString(quantity: Int, vararg args: Any): String = StringResolver.instance.getPlural(this, quantity, *args)
fun @receiver:DimenRes Int.getDimensionPixelSize(): Int = Globals.application.resources.getDimensionPixelSize(this)
