/*
 * Checks that ErrorMapper turns a server status answer into the exception class for its error
 * code, and that it copies the extra fields into that exception. The answer is parsed with the
 * app's own Gson. One test walks a table of codes to classes. The other reads back the fields that
 * specific exceptions carry, and the messages for codes outside the table.
 */
package com.norneno.domain.request

import app.network.ApiProvider
import app.network.response.StatusResponse
import com.norneno.domain.exception.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorMapperTest {

    /**
     * Uses the Gson from ApiProvider.buildGson rather than a plain one, so the
     * JSON-to-StatusResponse mapping is the one the app's builder sets up.
     */
    private fun map(json: String) = ErrorMapper.mapException(ApiProvider.buildGson().fromJson(json, StatusResponse::class.java))

    @Test
    fun eachServerCodeGivesItsException() {
        // Several codes share a class: 4 and 14 both give FindLocationException, 19 and 22 give
        // SessionNotFountException, and 35 and 40 give ReferralCodeRegistrationException. 99 gives
        // UnknownException.
        val expected = mapOf(
            1 to DeviceBlockedException::class, 2 to DeprecatedApiException::class, 3 to ChainNotWorkException::class,
            4 to FindLocationException::class, 5 to InfoDeliveryException::class, 7 to CartNotArrayException::class,
            9 to DebugErrorException::class, 13 to FindItemException::class, 14 to FindLocationException::class,
            15 to WorkTimeException::class, 17 to InitCaptchaException::class, 19 to SessionNotFountException::class,
            20 to WrongSmsCodeException::class, 21 to ConnectionException::class, 22 to SessionNotFountException::class,
            24 to FindOrderInLastDaysException::class, 32 to IncorrectPhoneException::class, 34 to SessionException::class,
            35 to ReferralCodeRegistrationException::class, 36 to WrongCaptchaException::class,
            37 to ClientFieldsException::class, 38 to UpdateBirthdayException::class, 39 to ReferralCodeNotFountException::class,
            40 to ReferralCodeRegistrationException::class, 99 to UnknownException::class
        )
        for ((code, type) in expected) {
            // Every body carries the same extra fields. This test compares only the resulting
            // class.
            val error = map("""{"error":{"code":$code},"name":"Ролл","stock_count":1,"need_count":3}""")
            // The code is the assertion message, so a failure names the code that mapped wrongly.
            assertEquals("code $code", type, error::class)
        }
    }

    @Test
    fun errorDetailsReachTheException() {
        // Code 25 builds FoodNotStockException from name, stock_count and need_count: here 1 in
        // stock against 3 requested.
        val stock = map("""{"error":{"code":25},"name":"Филадельфия","stock_count":1,"need_count":3}""") as FoodNotStockException
        assertEquals("Филадельфия", stock.foodName)
        assertEquals(1, stock.availableCount)
        assertEquals(3, stock.requestedCount)

        // For code 1, the id field ends up as blockTime, kept as the string "15".
        val blocked = map("""{"error":{"code":1},"id":"15","phone":"+375291112233"}""") as DeviceBlockedException
        assertEquals("15", blocked.blockTime)
        assertEquals("+375291112233", blocked.phone)

        val fields = map("""{"error":{"code":37},"fields":{"name":"Укажите имя"}}""") as ClientFieldsException
        assertEquals("Укажите имя", fields.fieldError?.errors?.get("name"))

        // Code 42 has no class in the table above. The code itself is expected as the message.
        assertEquals("42", map("""{"error":{"code":42}}""").message)
        // For code 18 with seconds, the message only has to be non-empty. Its exact text is not
        // checked.
        assertTrue(map("""{"error":{"code":18},"seconds":"90"}""").message!!.isNotEmpty())
    }
}
