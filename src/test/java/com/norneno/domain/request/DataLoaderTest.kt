/*
 * Drives DataLoader against the test server through one scenario: a first fetch, a repeat answered
 * from the stored response, a request the server rejects, and a request while the server is down.
 * Every answer, success or error, lands in one slot that fetch polls, so each step finishes before
 * the next one starts.
 */
package com.norneno.domain.request

import app.network.response.AboutResponse
import app.network.response.BaseResponse
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.exception.SessionNotFountException
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request.source.DataSourceImpl
import com.norneno.domain.request2.AboutCommand
import com.norneno.domain.request2.AddressesCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import com.norneno.domain.request2.Request as Command

@RunWith(RobolectricTestRunner::class)
class DataLoaderTest : AppTest() {

    /**
     * Lazy, so DataLoader and its data source are built on first use inside the test, not when the
     * test class is constructed.
     */
    private val loader by lazy { DataLoader(DataSourceImpl(app)) }

    /**
     * Returns whatever the callback delivered: the response on success, or the exception object on
     * error. The caller casts or type-checks it. waitUntil blocks until one of the two has
     * arrived.
     */
    private fun <T : BaseResponse<*>> fetch(command: Command<T>): Any {
        var result: Any? = null
        loader.fetch(command, Request<T>().onSuccess { result = it }.onError { result = it })
        waitUntil("answer") { result != null }
        return result!!
    }

    @Test
    fun freshThenFromCacheThenServerErrorThenNoServer() {
        chooseLocation()
        val text = "Жодино Суши Фреш: роллы и сеты с доставкой по Жодино."
        val fresh = fetch(AboutCommand(app)) as AboutResponse
        assertEquals(text, fresh.about!!.text)

        // данные не менялись: сервер отвечает только {"system":"cache"}, текст берётся из сохранённого ответа
        assertEquals(text, (fetch(AboutCommand(app)) as AboutResponse).about!!.text)
        // The last request is the assertion message, so a failure shows the query that went out
        // without the first answer's timestamp.
        assertTrue(server.requests.last(), server.requests.last().contains("timestamp=${fresh.timestamp}"))

        // The error reaches onError as an exception object, so fetch returns it instead of a
        // response.
        assertTrue(fetch(AddressesCommand(app)) is SessionNotFountException)

        withServerDown { assertTrue(fetch(AboutCommand(app)) is NoInternetException) }
    }
}
