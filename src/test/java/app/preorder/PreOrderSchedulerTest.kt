package app.preorder

import app.dialog.datetime.DateTimeDialogFragment
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.utility.ServerCalendarProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.*
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PreOrderSchedulerTest : AppTest() {

    @Test
    fun deliveryTimesOutsideTheWindowAreRefusedWithTheirReason() {
        val form = openOrderForm(pickup = false, 21, 31)
        form.window.decorView.clickText(app.getString(R.string.hint_pre_order_deliver_to))
        idle()
        val dialog = form.supportFragmentManager.findFragmentByTag(DateTimeDialogFragment.TAG) as DateTimeDialogFragment
        /** Время, выбранное в окне через [minutes] от сейчас: сообщение об ошибке или null */
        fun choose(minutes: Int): String? {
            dialog.resultListener!!(ServerCalendarProvider.getCalendar().apply { add(Calendar.MINUTE, minutes) })
            idle()
            return latestDialog()?.let { shown -> dialogTexts()[1].also { shown.dismiss() } }
        }
        val day = 24 * 60
        assertEquals(app.getString(R.string.pre_order_error_time_before), choose(-5))
        assertEquals(app.getString(R.string.pre_order_error_min_interval, 60), choose(30))
        assertEquals(app.getString(R.string.pre_order_error_max_interval, 3), choose(3 * day + 90))
        // не позже 3 дней вперёд плюс время доставки (60 мин.)
        assertEquals(null, choose(3 * day + 30))
        assertTrue(form.window.decorView.shownTexts().any { it.matches(Regex("""\d\d:\d\d \d\d/\d\d/\d{4}""")) })
    }

    @Test
    fun theClosedDistrictTakesNoDeliveryNowNorOnItsDaysOff() {
        val form = openOrderForm(pickup = false, 21, 31, districtId = 2)
        form.window.decorView.apply { fill("Имя", "Пётр"); fill("Телефон", "+375 (29) 123-45-67"); fill("Улица", "ул. Мира"); fill("Дом", "5") }
        val sent = server.orders().size
        form.sendOrder()
        waitUntil("server's refusal") { app.getString(R.string.error_work_time) in dialogTexts() }
        assertEquals(sent, server.orders().size)
        latestDialog()!!.dismiss()

        chooseTime(form, app.getString(R.string.hint_pre_order_deliver_to), days = 1, hour = 12)
        assertEquals(app.getString(R.string.pre_order_error_day_off), dialogTexts()[1])
    }
}
