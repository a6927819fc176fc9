/*
 * Helpers that drive the order form. openOrderForm loads the menu for a district, launches
 * PersonalInfoActivity from a bare host activity, and fills its basket before the form resumes.
 * fill and sendOrder type into labelled rows and press send. latestDialog and dialogTexts read the
 * dialog that is showing. chooseTime sets a day and an hour in the date-time dialog and returns
 * the Calendar it chose.
 */
package testing

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.dialog.datetime.DateTimeDialogFragment
import app.prefs.LocationPreferences
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.request2.BranchDataRequest
import com.norneno.presentation.base.view.titlelist.TitleListItemView
import com.norneno.presentation.base.view.wheelPicker.DateWheelPicker
import com.norneno.presentation.base.view.wheelPicker.TimeWheelPicker
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * Форма заказа, открытая корзиной с [parameters] (по порции каждого) в районе [districtId]:
 * меню и региональные настройки загружаются с сервера, как их загружает главный экран.
 */
fun AppTest.openOrderForm(pickup: Boolean, vararg parameters: Int, districtId: Int = 1): PersonalInfoActivity {
    chooseLocation(districtId)
    val foods = BranchDataRequest(app).execute().foods!!
    // The plain host activity is there to capture the intent that PersonalInfoActivity.start
    // issues for a result.
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    PersonalInfoActivity.start(host, 2, pickup, 0.0, 0.0)
    // Only create runs here, so the basket can be filled before the form starts.
    val controller = Robolectric.buildActivity(PersonalInfoActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).create()
    for (id in parameters) {
        // An id that no food owns throws NoSuchElementException and fails the call.
        val food = foods.first { f -> f.parameters!!.any { it.parameterId == id } }
        food.chosenParameter = food.parameters!!.first { it.parameterId == id }
        food.parameterCount = 1
        controller.get().basket.add(food)
    }
    // The rest of the lifecycle runs after the basket is set, so the form first appears with these
    // foods.
    controller.start().postCreate(null).resume().visible()
    idle()
    return controller.get()
}

/** Вводит [value] в поле формы с подписью [title] */
fun View.fill(title: String, value: String) {
    var view = findText(title) ?: throw AssertionError("no \"$title\" in ${shownTexts()}")
    // Climbs from the matching label to its TitleListItemView row. If no ancestor is one, the cast
    // of the non-View root parent throws.
    while (view !is TitleListItemView) view = view.parent as View
    (view.inputView.valueView() as EditText).setText(value)
}

fun Activity.sendOrder() = findViewById<View>(R.id.send_order).performClick()

/** Показанный диалог и его видимые тексты */
fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
/**
 * Gives an empty list when no dialog is showing.
 */
fun dialogTexts(): List<String> = latestDialog()?.window?.decorView?.shownTexts().orEmpty()

/** Выбирает в окне времени заказа (строка [title] формы) [hour] часов через [days] дней от первого дня окна */
fun AppTest.chooseTime(form: FragmentActivity, title: String, days: Int, hour: Int): Calendar {
    form.window.decorView.clickText(title)
    idle()
    // The !! fails the test if the date-time dialog fragment is not present after the click.
    val dialog = form.supportFragmentManager.findFragmentByTag(DateTimeDialogFragment.TAG)!!.requireView()
    val dateWheel = dialog.findViewById<DateWheelPicker>(R.id.personal_info_date_wheel_picker)
    val day = dateWheel.getDate()!!
    // Built in the location's time zone from the wheel's current day at hour:00:00 and then moved
    // by days. For example, day 10, days 1 and hour 12 give day 11 at 12:00.
    val time = Calendar.getInstance(LocationPreferences.timeZone).apply {
        set(day.year(), day.month(), day.day(), hour, 0, 0)
        add(Calendar.DAY_OF_MONTH, days)
    }
    dateWheel.setDate(time, true)
    dialog.findViewById<TimeWheelPicker>(R.id.personal_info_time_wheel_picker).setTime(hour, 0)
    dialog.findViewById<View>(R.id.personal_info_date_time_apply).performClick()
    idle()
    return time
}
