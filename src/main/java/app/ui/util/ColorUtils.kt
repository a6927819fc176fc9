/*
 * Formats an ARGB int as #RRGGBB with alpha dropped, so 0xFF336699 gives #336699.
 */
package app.ui.util

fun Int.toHexColor(): String =
    String.format("#%06X", 0xFFFFFF and this)
