package com.norneno.data.dto.about

/** Work hours as shown on the about screen, one text a day, Monday first; null for a day off. */
class AboutWorkTime(val days: List<String?>)
