package com.norneno.data.dto.feedback

import java.util.Locale

/** Whose reviews are listed. */
enum class FeedbackFor {
    ALL, CLIENT;

    val lowerName: String
        get() = name.lowercase(Locale.US)
}
