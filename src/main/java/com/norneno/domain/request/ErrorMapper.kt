/*
 * Turns a server response's error code into a typed exception, pulling extra fields from the
 * response where an exception type needs them. It also builds the user-facing wait message for
 * interval limits. mapException picks the exception by code, and unlisted codes or a missing error
 * fall through to UnknownException. formatIntervalMessage splits a seconds count into days, hours,
 * minutes and seconds, then chooses a phrasing by day count: a time today, tomorrow, the day
 * after, or a formatted date further out.
 */
package com.norneno.domain.request

import by.NorneNo.ZhodinoSushiFresh.R

import app.network.response.BaseResponse
import app.ui.util.getFormattedString
import app.ui.util.getStringResource
import com.norneno.data.dto.ServerErrorDto
import com.norneno.domain.exception.CartNotArrayException
import com.norneno.domain.exception.ChainNotWorkException
import com.norneno.domain.exception.ClientFieldsException
import com.norneno.domain.exception.ConnectionException
import com.norneno.domain.exception.DebugErrorException
import com.norneno.domain.exception.DeprecatedApiException
import com.norneno.domain.exception.DeviceBlockedException
import com.norneno.domain.exception.FindItemException
import com.norneno.domain.exception.FindLocationException
import com.norneno.domain.exception.FindOrderInLastDaysException
import com.norneno.domain.exception.FoodNotStockException
import com.norneno.domain.exception.IncorrectPhoneException
import com.norneno.domain.exception.InfoDeliveryException
import com.norneno.domain.exception.InitCaptchaException
import com.norneno.domain.exception.LimitIntervalException
import com.norneno.domain.exception.ReferralCodeNotFountException
import com.norneno.domain.exception.ReferralCodeRegistrationException
import com.norneno.domain.exception.SessionException
import com.norneno.domain.exception.SessionNotFountException
import com.norneno.domain.exception.UnknownException
import com.norneno.domain.exception.UpdateBirthdayException
import com.norneno.domain.exception.WorkTimeException
import com.norneno.domain.exception.WrongCaptchaException
import com.norneno.domain.exception.WrongSmsCodeException
import com.norneno.domain.utility.LocalizedDateFormat
import com.norneno.domain.utility.ServerCalendarProvider
import com.norneno.presentation.utils.TimeConverter

/**
 * Трансформация ошибки из ответа сервера
 */
object ErrorMapper {
    fun mapException(response: BaseResponse<*>): Exception {
        val error = response.error
        // A null error makes the subject null, which matches no branch and reaches
        // unknownException(null), producing UnknownException with the text 0.
        return when (error?.code) {
            // The blocked-device exception carries the response's objectId and phone.
            1 -> {
                val exception = DeviceBlockedException()
                exception.objectId = response.objectId
                exception.phone = response.phone
                exception
            }
            3 -> ChainNotWorkException()
            2 -> DeprecatedApiException()
            // A missing name becomes an empty string.
            13 -> FindItemException(response.name ?: "")
            15 -> WorkTimeException()
            14, 4 -> FindLocationException()
            // Codes 19 and 22 map to the same exception.
            19 -> SessionNotFountException()
            22 -> SessionNotFountException()
            5 -> InfoDeliveryException()
            7 -> CartNotArrayException()
            // These codes share DebugErrorException, which carries the numeric code as text; for
            // example, code 42 gives the message 42.
            6, 8, 10, 11, 9, 16, 12, 42 -> DebugErrorException(error!!.code.toString())
            37 -> ClientFieldsException(response.fields)
            32 -> IncorrectPhoneException()
            // Carries the item name along with the stock and needed counts.
            25 -> FoodNotStockException(response.name!!, response.stockCount, response.needCount)
            // The response's seconds string is turned into message text before the exception is
            // built.
            18 -> LimitIntervalException(formatIntervalMessage(response.seconds))
            21 -> ConnectionException()
            17 -> InitCaptchaException()
            36 -> WrongCaptchaException()
            20 -> WrongSmsCodeException()
            34 -> SessionException()
            24 -> FindOrderInLastDaysException()
            38 -> UpdateBirthdayException()
            35, 40 -> ReferralCodeRegistrationException()
            39 -> ReferralCodeNotFountException()
            else -> unknownException(error)
        }
    }

    private fun unknownException(error: ServerErrorDto?): Exception {
        val errorCode = if (error != null) error.code else 0
        return UnknownException(errorCode.toString())
    }

    private fun formatIntervalMessage(seconds: String?): String {
        // Missing or non-numeric seconds fall back to 60.
        val totalSeconds = seconds?.toLongOrNull() ?: 60L

        // These defaults of 0 remain if splitSeconds never calls the lambda, which then leads to
        // the seconds-only branch showing 0.
        var hours = 0
        var minutes = 0
        var seconds = 0
        var days = 0

        // The second lambda argument is ignored; only days, hours, minutes and seconds feed the
        // message.
        TimeConverter.splitSeconds(totalSeconds) { _days, _, _hours, _minutes, _seconds ->
            days = _days
            hours = _hours
            minutes = _minutes
            seconds = _seconds
        }


        return when (days) {
            0 -> when {
                // Hours take precedence and drop the minutes and seconds, so 0 days, 2 hours and
                // 15 minutes shows only the hours text.
                hours > 0           -> String.format(getStringResource(R.string.error_interval_access_today), String.format(getFormattedString(R.string.plurals_hours_zero, hours), hours))
                // Trace: if the split gives 0 days, 0 hours, 1 minute and 30 seconds, the minutes
                // and seconds texts are joined with a space. With 0 seconds, only the minutes text
                // is used.
                minutes > 0         -> {
                    val minutesText = String.format(getFormattedString(R.string.plurals_minutes_zero, minutes), minutes)
                    val secondsText = String.format(getFormattedString(R.string.plurals_seconds_zero, seconds), seconds)
                    String.format(getStringResource(R.string.error_interval_access_today), if (seconds > 0) "$minutesText $secondsText" else minutesText)
                }
                else                -> String.format(getStringResource(R.string.error_interval_access_today) , String.format(getFormattedString(R.string.plurals_seconds_zero, seconds), seconds))
            }
            // Day counts of 1 and 2 use fixed strings with no time.
            1       -> getStringResource(R.string.error_interval_access_tomorrow)
            2       -> getStringResource(R.string.error_interval_access_after_tomorrow)
            else    -> {
                // For 3 or more days, the full totalSeconds, not just whole days, is added to the
                // server calendar's current time and shown as a localized date.
                val calendar = ServerCalendarProvider.getCalendar()
                calendar.timeInMillis = calendar.timeInMillis + (totalSeconds * 1000)
                val date = calendar.time
                val dateFormatter = LocalizedDateFormat.getDateFormat()
                val formatedOrderDate = dateFormatter.format(date)
                String.format(getStringResource(R.string.error_interval_access_day), formatedOrderDate)
            }
        }
    }
}
