/*
 * Exceptions the request layer raises for server error codes and loading failures. Most carry no
 * data, and only their type tells the case apart.
 */
package com.norneno.domain.exception

import com.norneno.data.dto.FieldError

/**
 * Ошибки, которые приходят от сервера (коды в ErrorMapper) и ошибки загрузки
 */
class NoInternetException : Exception()

/**
 * blockTime just returns objectId, so both read the same value.
 */
class DeviceBlockedException : Exception() {
    /** минуты блокировки (поле "id" ответа) */
    var objectId: String? = null
    var phone: String? = null
    val blockTime: String?
        get() = objectId
}

class DeprecatedApiException : Exception()
class ChainNotWorkException : Exception()
class FindLocationException : Exception()
class InfoDeliveryException : Exception()
/**
 * The error code becomes the exception message, as it does in UnknownException.
 */
class DebugErrorException(code: String) : Exception(code)
class CartNotArrayException : Exception()
class FindItemException(name: String) : Exception(name)
class WorkTimeException : Exception()
class InitCaptchaException : Exception()
/**
 * The given text becomes the exception message.
 */
class LimitIntervalException(message: String) : Exception(message)
class SessionNotFountException : Exception()
class WrongSmsCodeException : Exception()
class ConnectionException : Exception()
class FindOrderInLastDaysException : Exception()

/**
 * The food name is also the message; the two counts hold the stock available and the amount
 * requested.
 */
class FoodNotStockException(val foodName: String, val availableCount: Int, val requestedCount: Int) : Exception(foodName)

class IncorrectPhoneException : Exception()
class SessionException : Exception()
class ReferralCodeRegistrationException : Exception()
class WrongCaptchaException : Exception()
/**
 * Carries the per-field messages, which may be null.
 */
class ClientFieldsException(val fieldError: FieldError?) : Exception()
class UpdateBirthdayException : Exception()
class ReferralCodeNotFountException : Exception()
class UnknownException(code: String) : Exception(code)
class ClientNoFoundException : Exception()
class EmptyFoodException : Exception()
