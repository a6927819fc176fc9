package app.ui.util

val Int.toHexColor: String
    get() = String.format("#%06X", 0xFFFFFF and this)
