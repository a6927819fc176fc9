/*
 * Holds one day's work time periods, empty by default.
 */
package com.norneno.data.dto.delivery

class WorkTimeDay(val periods: List<TimePeriod> = emptyList())
